/*
 * Holds the details of one training class as plain fields: its name, schedule, seat counts,
 * teacher, place, contact number and fee. Getters and setters store each value unchanged. It
 * implements Serializable, and each field is a primitive or a String, so Java serialization can
 * write an instance whole.
 */
package com.example.yujian.myapplication.bean;

import java.io.Serializable;

public class PxlessonBean implements Serializable{

    private int id;
    private String PXName;
    private String Way;
    /**
     * As in the order record, begin and end are longs, with no check on their order.
     */
    private long PXTimeBegin;
    private long PXTimeEnd;
    /**
     * The capacity and the paid count are independent ints, and nothing here keeps the paid count
     * at or below the capacity. A caller working out free places as 30 minus 12 gets 18, but it
     * must handle a negative result on its own.
     */
    private int MostNumber;
    private int PayedNumber;
    private String PXIntroduce;
    private String TeacherPicture;
    private String TeacherName;
    private String TeacherIntroduce;
    private String City;
    private String PXAddress;
    private String KefuPhone;
    /**
     * The fee is an int here, unlike the String amount on the order record, so values from the two
     * classes need converting before they are compared.
     */
    private int PXPay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPXName() {
        return PXName;
    }

    public void setPXName(String PXName) {
        this.PXName = PXName;
    }

    public String getWay() {
        return Way;
    }

    public void setWay(String Way) {
        this.Way = Way;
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

    public int getMostNumber() {
        return MostNumber;
    }

    public void setMostNumber(int MostNumber) {
        this.MostNumber = MostNumber;
    }

    public int getPayedNumber() {
        return PayedNumber;
    }

    public void setPayedNumber(int PayedNumber) {
        this.PayedNumber = PayedNumber;
    }

    public String getPXIntroduce() {
        return PXIntroduce;
    }

    public void setPXIntroduce(String PXIntroduce) {
        this.PXIntroduce = PXIntroduce;
    }

    public String getTeacherPicture() {
        return TeacherPicture;
    }

    public void setTeacherPicture(String TeacherPicture) {
        this.TeacherPicture = TeacherPicture;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getTeacherIntroduce() {
        return TeacherIntroduce;
    }

    public void setTeacherIntroduce(String TeacherIntroduce) {
        this.TeacherIntroduce = TeacherIntroduce;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getPXAddress() {
        return PXAddress;
    }

    public void setPXAddress(String PXAddress) {
        this.PXAddress = PXAddress;
    }

    public String getKefuPhone() {
        return KefuPhone;
    }

    public void setKefuPhone(String KefuPhone) {
        this.KefuPhone = KefuPhone;
    }

    public int getPXPay() {
        return PXPay;
    }

    public void setPXPay(int PXPay) {
        this.PXPay = PXPay;
    }
}
