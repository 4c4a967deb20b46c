package com.example.yujian.myapplication.bean;

/**
 * One row of the local push table: id, the time a prompt was dismissed and a version.
 */
public class PushLogBean {

    /**
     * id is write-only in this class. time is a long, so millisecond timestamps fit.
     */
    private int id;
    private long time;
    private int version;

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
