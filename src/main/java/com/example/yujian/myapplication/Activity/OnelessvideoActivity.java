package com.example.yujian.myapplication.Activity;

/**
 * 公开课详情：课程页与播放入口就是 OneopenclassActivity（extra classId）
 */
public class OnelessvideoActivity extends OneopenclassActivity {
}
