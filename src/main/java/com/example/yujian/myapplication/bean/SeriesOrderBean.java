/*
 * Holds a wrapper with name, message and result strings plus a list of items, each item kept in
 * the nested ListdataBean. The wrapper hands its list through the getter and setter without
 * copying, so all callers share the same List object and see each other's changes. Only the nested
 * item class implements Serializable, so a single item can be serialized without the wrapper.
 */
package com.example.yujian.myapplication.bean;

import java.io.Serializable;
import java.util.List;

public class SeriesOrderBean {

    private String name;
    private String message;
    private String result;
    /**
     * The list stays null until it is set, and the getter returns it as is, so callers must check
     * for null before iterating.
     */
    private List<ListdataBean> listdata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    /**
     * As a static nested class, an item needs no wrapper instance to exist, which lets it be
     * serialized on its own. Each of its fields is a primitive or a String, so Java serialization
     * writes it whole.
     */
    public static class ListdataBean implements Serializable{

        private int expendState;
        private int expendType;
        private String expendid;
        private int id;
        private long downTime;
        /**
         * money and paymoney are floats, which hold binary fractions. A value such as 0.1 is
         * stored only approximately, and sums over many items can drift by small amounts.
         */
        private float money;
        private float paymoney;
        private long expendcomTime;
        private String lessname;
        private String lesscover;
        private String companyname;

        public int getExpendState() {
            return expendState;
        }

        public void setExpendState(int expendState) {
            this.expendState = expendState;
        }

        public int getExpendType() {
            return expendType;
        }

        public void setExpendType(int expendType) {
            this.expendType = expendType;
        }

        public String getExpendid() {
            return expendid;
        }

        public void setExpendid(String expendid) {
            this.expendid = expendid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getDownTime() {
            return downTime;
        }

        public void setDownTime(long downTime) {
            this.downTime = downTime;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public float getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(float paymoney) {
            this.paymoney = paymoney;
        }

        public long getExpendcomTime() {
            return expendcomTime;
        }

        public void setExpendcomTime(long expendcomTime) {
            this.expendcomTime = expendcomTime;
        }

        public String getLessname() {
            return lessname;
        }

        public void setLessname(String lessname) {
            this.lessname = lessname;
        }

        public String getLesscover() {
            return lesscover;
        }

        public void setLesscover(String lesscover) {
            this.lesscover = lesscover;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }
    }
}
