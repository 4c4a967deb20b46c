/*
 * Holds one record of two int ids, a money amount and a text, through plain getters and setters.
 * mmoney is a long, wider than the int money fields in the order beans, so storing it in one of
 * those needs an explicit narrowing cast. That cast loses high bits for values above 2147483647.
 */
package com.example.yujian.myapplication.bean;

public class PxDifMoneysBean {

    private int cid;
    private int id;
    private long mmoney;
    private String mtext;

    public int getCid() {
        return cid;
    }

    public int getId() {
        return id;
    }

    public long getMmoney() {
        return mmoney;
    }

    public String getMtext() {
        return mtext;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMmoney(long mmoney) {
        this.mmoney = mmoney;
    }

    public void setMtext(String mtext) {
        this.mtext = mtext;
    }
}
