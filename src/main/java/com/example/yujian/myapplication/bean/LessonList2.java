/*
 * Holds a class entry of two strings, three ints and an Android Bitmap. All are supplied through
 * the single six-argument constructor and can be changed afterwards through setters. There is no
 * no-argument constructor, so each instance must be built with every value at once.
 */
package com.example.yujian.myapplication.bean;

import android.graphics.Bitmap;

public class LessonList2 {
    private String className;
    private String classcover;
    private int KQ;
    private int startTime;
    /**
     * Accessed as getBitmap and setBitmap, without the m prefix. The object passed in is stored as
     * is and returned to every caller, so all of them share the same Bitmap.
     */
    private Bitmap mBitmap;
    private int infactEnrollNum;

    /**
     * Argument order matters: the ints KQ and startTime come before the Bitmap and infactEnrollNum
     * comes last, so swapping two ints still compiles but stores each value in the wrong field.
     */
    public LessonList2(String className, String classcover, int KQ, int startTime,Bitmap mBitmap,int infactEnrollNum) {
        this.className = className;
        this.classcover = classcover;
        this.KQ = KQ;
        this.startTime = startTime;
        this.mBitmap=mBitmap;
        this.infactEnrollNum=infactEnrollNum;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getClassName() {
        return className;
    }

    public String getClasscover() {
        return classcover;
    }

    public int getKQ() {
        return KQ;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClasscover(String classcover) {
        this.classcover = classcover;
    }

    public void setKQ(int KQ) {
        this.KQ = KQ;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getInfactEnrollNum() {
        return infactEnrollNum;
    }

    public void setInfactEnrollNum(int infactEnrollNum) {
        this.infactEnrollNum = infactEnrollNum;
    }
}
