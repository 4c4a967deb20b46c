/*
 * Holds one player episode's two int ids, a title and a play code as a Serializable value with
 * plain accessors and a toString that lists every field.
 */
package com.example.yujian.myapplication.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a member makes earlier serialized instances fail to deserialize.
 */
public class GSPlayerEpisodeBean implements Serializable {
    private int mEpisodeID;
    private String mTitle;
    private String mPlayCode;
    private int id;

    public int getmEpisodeID() {
        return mEpisodeID;
    }

    public void setmEpisodeID(int mEpisodeID) {
        this.mEpisodeID = mEpisodeID;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmPlayCode() {
        return mPlayCode;
    }

    public void setmPlayCode(String mPlayCode) {
        this.mPlayCode = mPlayCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "GSPlayerEpisodeBean{" +
                "mEpisodeID=" + mEpisodeID +
                ", mTitle='" + mTitle + '\'' +
                ", mPlayCode='" + mPlayCode + '\'' +
                ", id=" + id +
                '}';
    }
}
