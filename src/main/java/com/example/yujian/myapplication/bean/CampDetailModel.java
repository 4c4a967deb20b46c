/*
 * Pairs result, message and name strings with one nested detail record, where
 * CampDetailOutLineModel and AddrBean hold a list. The nested record holds nineteen text and int
 * fields, each behind a plain getter and setter with no validation. No constructor is declared in
 * either class, so new instances hold nulls and zeros until set.
 */
package com.example.yujian.myapplication.bean;

public class CampDetailModel {

    /**
     * Holds a single object rather than a list. It is null until setListdata runs, so calling
     * getListdata().getId() on a fresh model throws NullPointerException.
     */
    private ListdataBean listdata;
    private String message;
    private String result;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This field is declared after its getter and setter. Field position within a Java class does
     * not affect access, so the methods above work normally.
     */
    private String name;

    public ListdataBean getListdata() {
        return listdata;
    }

    public void setListdata(ListdataBean listdata) {
        this.listdata = listdata;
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

    /**
     * The nested class is static, so it can be created without an outer model, as new
     * CampDetailModel.ListdataBean().
     */
    public static class ListdataBean {

        private int id;
        private String studytitle;
        private String studyinfo;
        private String teachname;
        private String teachimg;
        /**
         * puttime, starttime and endtime are ints, each capped at 2147483647. Nothing here checks
         * that starttime comes before endtime.
         */
        private int puttime;
        private int status;
        private int endtime;
        /**
         * applynum and studynum are separate counters with no link between them, so setting one
         * leaves the other unchanged.
         */
        private int applynum;
        private int studynum;
        private String kefu;
        /**
         * serviceids is a single String that this class stores and returns whole, without
         * splitting it.
         */
        private String serviceids;
        private String studyqun;
        private String studyquntext;
        /**
         * studymoney is an int, so only whole amounts fit, and the setter accepts negatives.
         */
        private int studymoney;
        private int starttime;
        private String studycover;
        private String assistantname;
        private String assistantimg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStudytitle() {
            return studytitle;
        }

        public void setStudytitle(String studytitle) {
            this.studytitle = studytitle;
        }

        public String getStudyinfo() {
            return studyinfo;
        }

        public void setStudyinfo(String studyinfo) {
            this.studyinfo = studyinfo;
        }

        public String getTeachname() {
            return teachname;
        }

        public void setTeachname(String teachname) {
            this.teachname = teachname;
        }

        public String getTeachimg() {
            return teachimg;
        }

        public void setTeachimg(String teachimg) {
            this.teachimg = teachimg;
        }

        public int getPuttime() {
            return puttime;
        }

        public void setPuttime(int puttime) {
            this.puttime = puttime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public int getApplynum() {
            return applynum;
        }

        public void setApplynum(int applynum) {
            this.applynum = applynum;
        }

        public int getStudynum() {
            return studynum;
        }

        public void setStudynum(int studynum) {
            this.studynum = studynum;
        }

        public String getKefu() {
            return kefu;
        }

        public void setKefu(String kefu) {
            this.kefu = kefu;
        }

        public String getServiceids() {
            return serviceids;
        }

        public void setServiceids(String serviceids) {
            this.serviceids = serviceids;
        }

        public String getStudyqun() {
            return studyqun;
        }

        public void setStudyqun(String studyqun) {
            this.studyqun = studyqun;
        }

        public String getStudyquntext() {
            return studyquntext;
        }

        public void setStudyquntext(String studyquntext) {
            this.studyquntext = studyquntext;
        }

        public int getStudymoney() {
            return studymoney;
        }

        public void setStudymoney(int studymoney) {
            this.studymoney = studymoney;
        }

        public int getStarttime() {
            return starttime;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public String getStudycover() {
            return studycover;
        }

        public void setStudycover(String studycover) {
            this.studycover = studycover;
        }

        public String getAssistantname() {
            return assistantname;
        }

        public void setAssistantname(String assistantname) {
            this.assistantname = assistantname;
        }

        public String getAssistantimg() {
            return assistantimg;
        }

        public void setAssistantimg(String assistantimg) {
            this.assistantimg = assistantimg;
        }
    }
}
