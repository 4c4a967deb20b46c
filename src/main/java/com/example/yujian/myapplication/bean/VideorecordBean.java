/*
 * Holds one record of eight plain fields: three ids, two strings for a cover and a name, and three
 * time counters. The fields are set and read only through accessors, with no checks and no derived
 * values.
 */
package com.example.yujian.myapplication.bean;

public class VideorecordBean {


    /**
     * alltime and overtime are ints while watchtime is a long. Nothing here relates them or keeps
     * overtime within alltime, so any pair the caller sets is stored as given.
     */
    private int alltime;
    /**
     * cid is a String while id and uid are ints, so comparisons against cid need equals rather
     * than ==.
     */
    private String cid;
    private String classcover;
    private String classname;
    private int id;
    private int overtime;
    private int uid;
    private long watchtime;

    public int getAlltime() {
        return alltime;
    }

    public void setAlltime(int alltime) {
        this.alltime = alltime;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClasscover() {
        return classcover;
    }

    public void setClasscover(String classcover) {
        this.classcover = classcover;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getWatchtime() {
        return watchtime;
    }

    public void setWatchtime(long watchtime) {
        this.watchtime = watchtime;
    }
}
