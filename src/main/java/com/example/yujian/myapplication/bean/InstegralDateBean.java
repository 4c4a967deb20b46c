package com.example.yujian.myapplication.bean;

/**
 * Section label (year and month) of one e-points record.
 */
public class InstegralDateBean {

    private String dateTime;

    /**
     * Null until setDateTime is called. Nothing is parsed here.
     */
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
