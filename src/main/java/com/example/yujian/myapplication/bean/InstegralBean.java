/*
 * Holds a reply with three top-level strings and a list of ListdataBean records. Each record is
 * eight ints, one string and one long behind plain getters and setters. It differs from
 * HomeEPointBean in shape: listdata is a List here rather than one object, and the records lack
 * orderid, mess and money. The record fields are primitives, so an unset number reads 0 instead of
 * null.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class InstegralBean {

    private String result;
    private String message;
    private String name;
    /**
     * Null until set, so callers iterating it need a null check; an empty list that is set stays
     * empty.
     */
    private List<ListdataBean> listdata;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    /**
     * Static nested type, so records can be created on their own, without an outer InstegralBean.
     */
    public static class ListdataBean {

        private int id;
        private int uid;
        private int escore;
        private int signsate;
        private int signtype;
        private String signtypename;
        private int signcount;
        private int signday;
        /**
         * Declared long, so values past the int limit of 2147483647 are held exactly.
         */
        private long signtime;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public int getEscore() {
            return escore;
        }

        public int getSignsate() {
            return signsate;
        }

        public int getSigntype() {
            return signtype;
        }

        public String getSigntypename() {
            return signtypename;
        }

        public int getSigncount() {
            return signcount;
        }

        public int getSignday() {
            return signday;
        }

        public long getSigntime() {
            return signtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setEscore(int escore) {
            this.escore = escore;
        }

        public void setSignsate(int signsate) {
            this.signsate = signsate;
        }

        public void setSigntype(int signtype) {
            this.signtype = signtype;
        }

        public void setSigntypename(String signtypename) {
            this.signtypename = signtypename;
        }

        public void setSigncount(int signcount) {
            this.signcount = signcount;
        }

        public void setSignday(int signday) {
            this.signday = signday;
        }

        public void setSigntime(long signtime) {
            this.signtime = signtime;
        }
    }
}
