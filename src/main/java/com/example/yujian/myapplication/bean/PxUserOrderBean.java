/*
 * Holds one order record for a training class as plain fields, read and written through getters
 * and setters with no checks, no links between fields and no defaults beyond Java's zero and null.
 */
package com.example.yujian.myapplication.bean;

public class PxUserOrderBean {

    private int expendState;
    private String expendid;
    private int classid;
    private String PXName;
    /**
     * The begin and end times are longs, and the setters do not check that the begin comes before
     * the end.
     */
    private long PXTimeBegin;
    private long PXTimeEnd;
    /**
     * The amount is a String rather than a number, so any arithmetic needs the caller to parse it
     * and to handle a null or non-numeric value first.
     */
    private String money;
    private String City;

    public int getExpendState() {
        return expendState;
    }

    public void setExpendState(int expendState) {
        this.expendState = expendState;
    }

    public String getExpendid() {
        return expendid;
    }

    public void setExpendid(String expendid) {
        this.expendid = expendid;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getPXName() {
        return PXName;
    }

    public void setPXName(String PXName) {
        this.PXName = PXName;
    }

    public long getPXTimeBegin() {
        return PXTimeBegin;
    }

    public void setPXTimeBegin(long PXTimeBegin) {
        this.PXTimeBegin = PXTimeBegin;
    }

    public long getPXTimeEnd() {
        return PXTimeEnd;
    }

    public void setPXTimeEnd(long PXTimeEnd) {
        this.PXTimeEnd = PXTimeEnd;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }
}
