/*
 * Holds one lesson entry as plain values read and written through getters and setters: cover,
 * teacher, prices, discount and counts. It implements Serializable, and every field is a primitive
 * or a String, so Java serialization can write it whole.
 */
package com.example.yujian.myapplication.bean;

import java.io.Serializable;

public class SerieslessBean implements Serializable {

    /**
     * applynum is a String, so sorting or comparing it as a number needs parsing first; compared
     * as Strings, "9" sorts after "10".
     */
    private String applynum;
    private String videoplug;
    private String teachername;
    private String lesscover;
    /**
     * Both money fields are Strings, so totals need parsing, and the caller must handle an empty
     * or null value.
     */
    private String lessonmoney;
    private String paymoney;
    private int classPower;
    private int escorediscount;
    private int jpkid;
    /**
     * id and jpkid are separate ints, and no link between them is kept here.
     */
    private int id;
    private String lessname;

    public String getApplynum() {
        return applynum;
    }

    public void setApplynum(String applynum) {
        this.applynum = applynum;
    }

    public String getVideoplug() {
        return videoplug;
    }

    public void setVideoplug(String videoplug) {
        this.videoplug = videoplug;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getLesscover() {
        return lesscover;
    }

    public void setLesscover(String lesscover) {
        this.lesscover = lesscover;
    }

    public String getLessonmoney() {
        return lessonmoney;
    }

    public void setLessonmoney(String lessonmoney) {
        this.lessonmoney = lessonmoney;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public int getClassPower() {
        return classPower;
    }

    public void setClassPower(int classPower) {
        this.classPower = classPower;
    }

    public int getEscorediscount() {
        return escorediscount;
    }

    public void setEscorediscount(int escorediscount) {
        this.escorediscount = escorediscount;
    }

    public int getJpkid() {
        return jpkid;
    }

    public void setJpkid(int jpkid) {
        this.jpkid = jpkid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLessname() {
        return lessname;
    }

    public void setLessname(String lessname) {
        this.lessname = lessname;
    }
}
