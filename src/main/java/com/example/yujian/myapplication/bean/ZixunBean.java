/*
 * Holds one flat record of twenty-two fields covering text content, author details, counters and
 * status codes, with a getter and a setter for each field and no logic between them. Strings start
 * as null and numbers as 0, including the two long times. Each setter overwrites its field with
 * whatever it is given, so any defaults or range checks must come from the code that fills the
 * object.
 */
package com.example.yujian.myapplication.bean;

public class ZixunBean {


    /**
     * anonymous, isjingpin and ispdf are stored as ints rather than booleans, so any integer is
     * accepted and kept, not just 0 or 1.
     */
    private int anonymous;
    private int approvetype;
    private String avatar;
    private int blogerid;
    private int commend;
    private String content;
    /**
     * draftime and puttime are longs that stay 0 until set. A 0 read back means either that the
     * setter was never called or that it was passed 0.
     */
    private long draftime;
    /**
     * goodnum and looknum are plain counters with no increment method. A caller who wants to add
     * one must read, add and set again, and that sequence is not atomic if two threads share the
     * bean.
     */
    private int goodnum;
    private int id;
    private int isjingpin;
    private int ispdf;
    private int looknum;
    /**
     * nopass is a String, not a numeric code like status, so it can hold free text. No code here
     * links it to status.
     */
    private String nopass;
    private long puttime;
    private String realname;
    private int reprint;
    /**
     * smallcontent and content are independent fields; setting content does not shorten or refresh
     * smallcontent.
     */
    private String smallcontent;
    private int status;
    private int style;
    private String title;
    private String username;
    private String workaddr;

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getApprovetype() {
        return approvetype;
    }

    public void setApprovetype(int approvetype) {
        this.approvetype = approvetype;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBlogerid() {
        return blogerid;
    }

    public void setBlogerid(int blogerid) {
        this.blogerid = blogerid;
    }

    public int getCommend() {
        return commend;
    }

    public void setCommend(int commend) {
        this.commend = commend;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDraftime() {
        return draftime;
    }

    public void setDraftime(long draftime) {
        this.draftime = draftime;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(int goodnum) {
        this.goodnum = goodnum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsjingpin() {
        return isjingpin;
    }

    public void setIsjingpin(int isjingpin) {
        this.isjingpin = isjingpin;
    }

    public int getIspdf() {
        return ispdf;
    }

    public void setIspdf(int ispdf) {
        this.ispdf = ispdf;
    }

    public int getLooknum() {
        return looknum;
    }

    public void setLooknum(int looknum) {
        this.looknum = looknum;
    }

    public String getNopass() {
        return nopass;
    }

    public void setNopass(String nopass) {
        this.nopass = nopass;
    }

    public long getPuttime() {
        return puttime;
    }

    public void setPuttime(long puttime) {
        this.puttime = puttime;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getReprint() {
        return reprint;
    }

    public void setReprint(int reprint) {
        this.reprint = reprint;
    }

    public String getSmallcontent() {
        return smallcontent;
    }

    public void setSmallcontent(String smallcontent) {
        this.smallcontent = smallcontent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWorkaddr() {
        return workaddr;
    }

    public void setWorkaddr(String workaddr) {
        this.workaddr = workaddr;
    }
}
