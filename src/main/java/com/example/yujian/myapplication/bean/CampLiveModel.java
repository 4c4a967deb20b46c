/*
 * Models a camp live response whose listdata is one ListdataBean object rather than a list, so
 * readers get a single entry or null. The entry holds outline text, video source strings and int
 * timing fields. Plain getters and setters expose them with no checks or derived values.
 */
package com.example.yujian.myapplication.bean;

public class CampLiveModel {

    private String result;
    /**
     * A single object, unlike the List in CampListModel; it stays null until set, so callers must
     * check it before reading outline or video fields.
     */
    private ListdataBean listdata;
    private String message;
    private String name;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shares its simple name with CampListModel.ListdataBean but is a separate type with different
     * fields, so code that uses both must qualify each by its outer class.
     */
    public static class ListdataBean {

        private String outlinename;
        private String outlineinfo;
        /**
         * The timing fields here are int, while CampListModel.ListdataBean keeps its time fields
         * as long; a value above 2147483647 cannot be held here.
         */
        private int starttime;
        private int id;
        private int isstudy;
        private String videoplug;
        private String videopluglu;
        private int videotype;
        private String zsplayurllu;
        private int studytimea;
        private int studytimeb;
        private int studytimealu;
        private int  studyid;

        public String getOutlinename() {
            return outlinename;
        }

        public void setOutlinename(String outlinename) {
            this.outlinename = outlinename;
        }

        public String getOutlineinfo() {
            return outlineinfo;
        }

        public void setOutlineinfo(String outlineinfo) {
            this.outlineinfo = outlineinfo;
        }

        public int getStarttime() {
            return starttime;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsstudy() {
            return isstudy;
        }

        public void setIsstudy(int isstudy) {
            this.isstudy = isstudy;
        }

        public String getVideoplug() {
            return videoplug;
        }

        public void setVideoplug(String videoplug) {
            this.videoplug = videoplug;
        }

        public String getVideopluglu() {
            return videopluglu;
        }

        public void setVideopluglu(String videopluglu) {
            this.videopluglu = videopluglu;
        }

        public int getVideotype() {
            return videotype;
        }

        public void setVideotype(int videotype) {
            this.videotype = videotype;
        }

        public String getZsplayurllu() {
            return zsplayurllu;
        }

        public void setZsplayurllu(String zsplayurllu) {
            this.zsplayurllu = zsplayurllu;
        }

        public int getStudytimea() {
            return studytimea;
        }

        public void setStudytimea(int studytimea) {
            this.studytimea = studytimea;
        }

        public int getStudytimeb() {
            return studytimeb;
        }

        public void setStudytimeb(int studytimeb) {
            this.studytimeb = studytimeb;
        }

        public int getStudytimealu() {
            return studytimealu;
        }

        public void setStudytimealu(int studytimealu) {
            this.studytimealu = studytimealu;
        }

        public int getStudyid() {
            return studyid;
        }

        public void setStudyid(int studyid) {
            this.studyid = studyid;
        }
    }
}
