/*
 * Holds two strings, adaddr and adurl, behind plain getters and setters; both stay null until set.
 */
package com.example.yujian.myapplication.bean;

public class HomeadBean {
    private String adaddr;
    private String adurl;

    public String getAdaddr() {
        return adaddr;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdaddr(String adaddr) {
        this.adaddr = adaddr;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }
}
