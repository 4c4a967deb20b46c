/*
 * Holds one membership record as plain fields read through accessors: user name, ids, level,
 * telephone and three times stored as longs. The two time fields with setters each have an extra
 * int overload that writes the same long field.
 */
package com.example.yujian.myapplication.bean;

public class UserVIPBean {

    private String username;
    private int uid;
    private int id;
    private int level;
    private String telephone;
    private long gettime;
    private long opentime;
    private long expiretime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getGettime() {
        return gettime;
    }

    public void setGettime(long gettime) {
        this.gettime = gettime;
    }

    public long getOpentime() {
        return opentime;
    }

    public void setOpentime(long opentime) {
        this.opentime = opentime;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    /**
     * This overload takes an int and widens it to long, so a call with an int such as 1500 stores
     * 1500L in the same field the long setter writes. A long argument picks the long version
     * instead, and only that version can take values beyond the int range.
     */
    public void setExpiretime(int time) {
        this.expiretime = time;
    }

    /**
     * Works like the int expiretime setter: an int argument is widened and stored in the opentime
     * long.
     */
    public void setOpentime(int time) {
        this.opentime = time;
    }
}
