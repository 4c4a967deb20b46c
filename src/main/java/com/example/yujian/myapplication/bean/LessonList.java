/*
 * Holds a lesson entry of a title, an Android Drawable and three ints. All five are set together
 * through the only constructor and can be changed afterwards through setters. There is no
 * no-argument constructor, so each instance starts with all five values supplied by the caller.
 */
package com.example.yujian.myapplication.bean;

import android.graphics.drawable.Drawable;

public class LessonList {

    private String lessonTitle;
    /**
     * Keeps the reference passed in, and getTeacherImg returns that same object, so every caller
     * shares one Drawable.
     */
    private Drawable teacherImg;
    private int lessonVal;
    private int timeStamp;
    private int appNum;

    public LessonList(String lessonTitle, Drawable teacherImg, int lessonVal, int timeStamp, int appNum) {
        this.lessonTitle = lessonTitle;
        this.teacherImg = teacherImg;
        this.lessonVal = lessonVal;
        this.timeStamp = timeStamp;
        this.appNum = appNum;
    }

    public int getAppNum() {
        return appNum;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public int getLessonVal() {
        return lessonVal;
    }

    public Drawable getTeacherImg() {
        return teacherImg;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setAppNum(int appNum) {
        this.appNum = appNum;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public void setLessonVal(int lessonVal) {
        this.lessonVal = lessonVal;
    }

    public void setTeacherImg(Drawable teacherImg) {
        this.teacherImg = teacherImg;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
}
