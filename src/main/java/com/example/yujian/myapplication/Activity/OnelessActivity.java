package com.example.yujian.myapplication.Activity;

/**
 * 直播课详情：同一个课程详情页（/Livelessdetail 取课程，extra classId），见 OneopenclassActivity
 */
public class OnelessActivity extends OneopenclassActivity {
}
