/*
 * Holds one top-level record made of three strings and a single nested ListdataBean, with a getter
 * and setter for each field and no other logic. There is no constructor, so a new instance starts
 * with every reference field null and every int field 0 until a setter runs. Nothing checks or
 * converts a value on the way in or out. The nested object is reached only through getListdata,
 * which hands back the stored reference itself.
 */
package com.example.yujian.myapplication.bean;

public class OneCamplessBean {

    /**
     * A single nested object, not a list, despite the name. getListdata returns this same
     * reference, so changes made through the returned object alter this bean as well.
     */
    private ListdataBean listdata;
    private String message;
    private String name;
    private String result;

    public ListdataBean getListdata() {
        return listdata;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public void setListdata(ListdataBean listdata) {
        this.listdata = listdata;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Static nested type, so it can be created without an outer instance. It is a distinct type
     * from the ListdataBean classes nested in the other beans, even where field names match, so
     * instances cannot be assigned across them.
     */
    public static class ListdataBean {

        /**
         * Every int field here defaults to 0. A record whose setter was never called therefore
         * reads the same as one explicitly set to 0, and the class keeps no flag to tell the two
         * apart.
         */
        private int id;
        private int isguoqi;
        private int isstudy;
        private String outlineinfo;
        private String outlinename;
        private int starttime;
        private int studyid;
        private int studytimea;
        private int studytimealu;
        private int studytimeb;
        /**
         * The string fields stay null until set, so callers of getVideoplug, getVideopluglu,
         * getZsplayurllu, getOutlinename and getOutlineinfo must allow for null.
         */
        private String videoplug;
        private String videopluglu;
        private int videotype;
        private String zsplayurllu;

        public int getId() {
            return id;
        }

        public int getIsguoqi() {
            return isguoqi;
        }

        public int getIsstudy() {
            return isstudy;
        }

        public String getOutlineinfo() {
            return outlineinfo;
        }

        public String getOutlinename() {
            return outlinename;
        }

        public int getStarttime() {
            return starttime;
        }

        public int getStudyid() {
            return studyid;
        }

        public int getStudytimea() {
            return studytimea;
        }

        public int getStudytimealu() {
            return studytimealu;
        }

        public int getStudytimeb() {
            return studytimeb;
        }

        public String getVideoplug() {
            return videoplug;
        }

        public String getVideopluglu() {
            return videopluglu;
        }

        public int getVideotype() {
            return videotype;
        }

        public String getZsplayurllu() {
            return zsplayurllu;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsguoqi(int isguoqi) {
            this.isguoqi = isguoqi;
        }

        public void setIsstudy(int isstudy) {
            this.isstudy = isstudy;
        }

        public void setOutlineinfo(String outlineinfo) {
            this.outlineinfo = outlineinfo;
        }

        public void setOutlinename(String outlinename) {
            this.outlinename = outlinename;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public void setStudyid(int studyid) {
            this.studyid = studyid;
        }

        public void setStudytimea(int studytimea) {
            this.studytimea = studytimea;
        }

        public void setStudytimealu(int studytimealu) {
            this.studytimealu = studytimealu;
        }

        public void setStudytimeb(int studytimeb) {
            this.studytimeb = studytimeb;
        }

        public void setVideoplug(String videoplug) {
            this.videoplug = videoplug;
        }

        public void setVideopluglu(String videopluglu) {
            this.videopluglu = videopluglu;
        }

        public void setVideotype(int videotype) {
            this.videotype = videotype;
        }

        public void setZsplayurllu(String zsplayurllu) {
            this.zsplayurllu = zsplayurllu;
        }
    }
}
