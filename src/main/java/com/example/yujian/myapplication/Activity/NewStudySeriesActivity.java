package com.example.yujian.myapplication.Activity;

/**
 * 系列课列表, opened from the home page.
 */
public class NewStudySeriesActivity extends SerieslistActivity {
}
