/*
 * Pairs a String point value with an int status, stored and returned unchanged by plain getters
 * and setters.
 */
package com.example.yujian.myapplication.bean;

public class SignPointBean {

    private String point;
    private int status;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
