/*
 * Carries a user id, a video path and an int overtime value through plain accessors, plus a
 * toString that lists all three.
 */
package com.example.yujian.myapplication.bean;

/**
 * 记录播放视频的进度
 */
public class GSPlayerRecord {

    /**
     * uid : 14
     * videoUrl : upload/img/misc.jpg
     * overtime : 4144
     */



    private int uid;
    private String videoUrl;
    /**
     * Defaults to 0 until set, so an unset record cannot be told apart from one explicitly set to
     * 0.
     */
    private int overtime;

    public int getOvertime() {
        return overtime;
    }

    public int getUid() {
        return uid;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    @Override
    public String toString() {
        return "GSPlayerRecord{" +
                "uid=" + uid +
                ", videoUrl='" + videoUrl + '\'' +
                ", overtime=" + overtime +
                '}';
    }
}
