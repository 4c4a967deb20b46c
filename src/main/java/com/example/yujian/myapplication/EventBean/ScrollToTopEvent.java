package com.example.yujian.myapplication.EventBean;

/**
 * Marker event asking a list to scroll back to the top, carrying no data.
 */
public class ScrollToTopEvent {
}
