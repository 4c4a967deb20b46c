/*
 * Holds one detailed notification of nineteen fields behind plain getters and setters. It
 * implements Serializable, so instances can be written and read back with Java object
 * serialization. Every field is a String, an int or a long, all of which serialize, so the whole
 * object travels as one value. Unset Strings read null and unset numbers read 0.
 */
package com.example.yujian.myapplication.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes it, so bytes written before the change no longer read back.
 */
public class NotificationInfoBean implements Serializable {

    private String listname;
    private String content;
    private long puttime;
    /**
     * Its getter is named getGetmessuid because the usual get prefix is added in front of the
     * field name.
     */
    private int getmessuid;
    private String sconect;
    private int wid;
    private int messagetype;
    private String smallcontent;
    private String title;
    private int usernum;
    private int isread;
    private int martid;
    private int isapprove;
    private int isarticle;
    private String avatar;
    private int id;
    private int muid;
    private String url;
    private int mcomid;

    public String getListname() {
        return listname;
    }

    public String getContent() {
        return content;
    }

    public long getPuttime() {
        return puttime;
    }

    public int getGetmessuid() {
        return getmessuid;
    }

    public String getSconect() {
        return sconect;
    }

    public int getWid() {
        return wid;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public String getSmallcontent() {
        return smallcontent;
    }

    public String getTitle() {
        return title;
    }

    public int getUsernum() {
        return usernum;
    }

    public int getIsread() {
        return isread;
    }

    public int getMartid() {
        return martid;
    }

    public int getIsapprove() {
        return isapprove;
    }

    public int getIsarticle() {
        return isarticle;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public int getMuid() {
        return muid;
    }

    public String getUrl() {
        return url;
    }

    public int getMcomid() {
        return mcomid;
    }

    public void setListname(String listname) {
        this.listname = listname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPuttime(long puttime) {
        this.puttime = puttime;
    }

    public void setGetmessuid(int getmessuid) {
        this.getmessuid = getmessuid;
    }

    public void setSconect(String sconect) {
        this.sconect = sconect;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public void setSmallcontent(String smallcontent) {
        this.smallcontent = smallcontent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsernum(int usernum) {
        this.usernum = usernum;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public void setMartid(int martid) {
        this.martid = martid;
    }

    public void setIsapprove(int isapprove) {
        this.isapprove = isapprove;
    }

    public void setIsarticle(int isarticle) {
        this.isarticle = isarticle;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMuid(int muid) {
        this.muid = muid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMcomid(int mcomid) {
        this.mcomid = mcomid;
    }
}
