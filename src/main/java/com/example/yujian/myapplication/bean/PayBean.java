/*
 * Holds two values, isold as a String and realmoney as an int, with one getter and one setter each
 * and no other logic. realmoney reads 0 until set.
 */
package com.example.yujian.myapplication.bean;

public class PayBean {
    private String isold;
    private int realmoney;

    public String getIsold() {
        return isold;
    }

    public int getRealmoney() {
        return realmoney;
    }

    public void setIsold(String isold) {
        this.isold = isold;
    }

    public void setRealmoney(int realmoney) {
        this.realmoney = realmoney;
    }
}
