/*
 * Holds one notification summary of six fields behind plain getters and setters. Unlike
 * NotificationInfoBean it is not Serializable, so it cannot go through Java serialization as is.
 * Ints read 0 and Strings read null until set.
 */
package com.example.yujian.myapplication.bean;

public class NotificationBean {

    private String username;
    private String sconect;
    /**
     * A long, so values past the int limit of 2147483647 are held exactly.
     */
    private long puttime;
    private int messagetype;
    private int isread;
    private int mcomid;

    public String getUsername() {
        return username;
    }

    public String getSconect() {
        return sconect;
    }

    public long getPuttime() {
        return puttime;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public int getIsread() {
        return isread;
    }

    public int getMcomid() {
        return mcomid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSconect(String sconect) {
        this.sconect = sconect;
    }

    public void setPuttime(long puttime) {
        this.puttime = puttime;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public void setMcomid(int mcomid) {
        this.mcomid = mcomid;
    }
}
