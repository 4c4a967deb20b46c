/*
 * Pairs result, message and name strings with a list of outline entries. Each entry is a nested
 * record of fourteen fields behind plain getters and setters. No field is derived from another,
 * and no setter checks its input, so the values read back are exactly those last set.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class CampDetailOutLineModel {

    private String message;
    private String name;
    private String result;
    /**
     * Null until setListdata runs, so a fresh model reports null, not an empty list. getListdata
     * returns the stored reference, so changes made through it show up here.
     */
    private List<ListdataBean> listdata;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
     * The nested class is static and declares no constructor, so new
     * CampDetailOutLineModel.ListdataBean() yields ints at 0 and strings at null.
     */
    public static class ListdataBean {

        private int id;
        private String outlineinfo;
        private String outlinename;
        private int nowtime;
        private String videoplug;
        private int videotype;
        /**
         * isstudy is an int rather than a boolean, so any value is accepted, not only 0 and 1.
         */
        private int isstudy;
        /**
         * studytimea, studytimeb and studytimealu are three separate ints. None is computed from
         * the others, so each must be set on its own.
         */
        private int studytimea;
        private int starttime;
        private int studytimeb;
        /**
         * videopluglu and zsplayurllu are strings kept apart from videoplug. Each setter changes
         * only its own field.
         */
        private String videopluglu;
        private String zsplayurllu;
        /**
         * The entry keeps only this int, with no reference to a parent object.
         */
        private int studyid;
        private int studytimealu;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOutlineinfo() {
            return outlineinfo;
        }

        public void setOutlineinfo(String outlineinfo) {
            this.outlineinfo = outlineinfo;
        }

        public String getOutlinename() {
            return outlinename;
        }

        public void setOutlinename(String outlinename) {
            this.outlinename = outlinename;
        }

        public int getNowtime() {
            return nowtime;
        }

        public void setNowtime(int nowtime) {
            this.nowtime = nowtime;
        }

        public String getVideoplug() {
            return videoplug;
        }

        public void setVideoplug(String videoplug) {
            this.videoplug = videoplug;
        }

        public int getVideotype() {
            return videotype;
        }

        public void setVideotype(int videotype) {
            this.videotype = videotype;
        }

        public int getIsstudy() {
            return isstudy;
        }

        public void setIsstudy(int isstudy) {
            this.isstudy = isstudy;
        }

        public int getStudytimea() {
            return studytimea;
        }

        public void setStudytimea(int studytimea) {
            this.studytimea = studytimea;
        }

        public int getStarttime() {
            return starttime;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public int getStudytimeb() {
            return studytimeb;
        }

        public void setStudytimeb(int studytimeb) {
            this.studytimeb = studytimeb;
        }

        public String getVideopluglu() {
            return videopluglu;
        }

        public void setVideopluglu(String videopluglu) {
            this.videopluglu = videopluglu;
        }

        public String getZsplayurllu() {
            return zsplayurllu;
        }

        public void setZsplayurllu(String zsplayurllu) {
            this.zsplayurllu = zsplayurllu;
        }

        public int getStudyid() {
            return studyid;
        }

        public void setStudyid(int studyid) {
            this.studyid = studyid;
        }

        public int getStudytimealu() {
            return studytimealu;
        }

        public void setStudytimealu(int studytimealu) {
            this.studytimealu = studytimealu;
        }
    }
}
