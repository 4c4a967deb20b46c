/*
 * Models a camp-list response: a result code, message and name wrap a list of ListdataBean
 * entries, and each entry is a flat record of course, teacher, assistant, timing and price fields.
 * Every member is a plain field with a getter and setter, and nothing here checks or links the
 * fields. The one computed accessor is getStudymoney, which turns the stored float into display
 * text. So the price property's getter and setter have different types.
 */
package com.example.yujian.myapplication.bean;

import java.text.DecimalFormat;
import java.util.List;

public class CampListModel {

    /**
     * Kept as text, so any status test on it is a string comparison, not a numeric one.
     */
    private String result;
    /**
     * Null until set; nothing here substitutes an empty list, so callers that iterate it must
     * check for null first.
     */
    private List<ListdataBean> listdata;
    private String message;
    private String name;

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
     * One element of listdata. Being a static nested class, it can be created without an enclosing
     * CampListModel instance.
     */
    public static class ListdataBean {

        private int status;
        /**
         * Time fields in this entry are long, unlike the int time fields of
         * CampLiveModel.ListdataBean, so values above 2147483647 still fit here.
         */
        private long endtime;
        private String studycover;
        private long studynum;
        private String studyqun;
        private String serviceids;
        private String studytitle;
        private long xxxendtime;
        private long applynum;
        /**
         * Held as a float, so a decimal amount is stored as the nearest float before getStudymoney
         * formats it: 19.9 is kept as about 19.899999618.
         */
        private float studymoney;
        private long studytimeb;
        private int id;
        private long starttime;
        private long studytimea;
        private int isshelf;
        private String studyinfo;
        private String teachimg;
        private String teachname;
        private int outlineid;
        private long nowtime;
        private long puttime;
        private long starttimeoutline;
        private String kefu;
        private String assistantimg;
        private int classPower;
        private int isvip;
        private String assistantname;
        private long vipendtime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getStudycover() {
            return studycover;
        }

        public void setStudycover(String studycover) {
            this.studycover = studycover;
        }

        public long getStudynum() {
            return studynum;
        }

        public void setStudynum(long studynum) {
            this.studynum = studynum;
        }

        public String getStudyqun() {
            return studyqun;
        }

        public void setStudyqun(String studyqun) {
            this.studyqun = studyqun;
        }

        public String getServiceids() {
            return serviceids;
        }

        public void setServiceids(String serviceids) {
            this.serviceids = serviceids;
        }

        public String getStudytitle() {
            return studytitle;
        }

        public void setStudytitle(String studytitle) {
            this.studytitle = studytitle;
        }

        public long getXxxendtime() {
            return xxxendtime;
        }

        public void setXxxendtime(long xxxendtime) {
            this.xxxendtime = xxxendtime;
        }

        public long getApplynum() {
            return applynum;
        }

        public void setApplynum(long applynum) {
            this.applynum = applynum;
        }

        /**
         * Widens the float to double and formats it with at least one integer digit and at most
         * five fraction digits, dropping trailing zeros and rounding half-even: 19.9f gives
         * "19.9", 3.1415926f gives "3.14159" and 0f gives "0". The space at the end of the pattern
         * is a literal suffix, so each result ends with a space, e.g. "19.9 ". The formatter takes
         * the default locale's symbols, so the decimal mark can be a comma on some devices.
         */
        public String getStudymoney() {
           return new DecimalFormat("#0.##### ").format(studymoney);
        }

        /**
         * The setter takes a float while the getter returns a formatted String, so a value cannot
         * be copied through get then set without parsing the text back.
         */
        public void setStudymoney(float studymoney) {
            this.studymoney = studymoney;
        }

        public long getStudytimeb() {
            return studytimeb;
        }

        public void setStudytimeb(long studytimeb) {
            this.studytimeb = studytimeb;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getStudytimea() {
            return studytimea;
        }

        public void setStudytimea(long studytimea) {
            this.studytimea = studytimea;
        }

        public int getIsshelf() {
            return isshelf;
        }

        public void setIsshelf(int isshelf) {
            this.isshelf = isshelf;
        }

        public String getStudyinfo() {
            return studyinfo;
        }

        public void setStudyinfo(String studyinfo) {
            this.studyinfo = studyinfo;
        }

        public String getTeachimg() {
            return teachimg;
        }

        public void setTeachimg(String teachimg) {
            this.teachimg = teachimg;
        }

        public String getTeachname() {
            return teachname;
        }

        public void setTeachname(String teachname) {
            this.teachname = teachname;
        }

        public int getOutlineid() {
            return outlineid;
        }

        public void setOutlineid(int outlineid) {
            this.outlineid = outlineid;
        }

        public long getNowtime() {
            return nowtime;
        }

        public void setNowtime(long nowtime) {
            this.nowtime = nowtime;
        }

        public long getPuttime() {
            return puttime;
        }

        public void setPuttime(long puttime) {
            this.puttime = puttime;
        }

        public long getStarttimeoutline() {
            return starttimeoutline;
        }

        public void setStarttimeoutline(long starttimeoutline) {
            this.starttimeoutline = starttimeoutline;
        }

        public String getKefu() {
            return kefu;
        }

        public void setKefu(String kefu) {
            this.kefu = kefu;
        }

        public String getAssistantimg() {
            return assistantimg;
        }

        public void setAssistantimg(String assistantimg) {
            this.assistantimg = assistantimg;
        }

        public int getClassPower() {
            return classPower;
        }

        public void setClassPower(int classPower) {
            this.classPower = classPower;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public String getAssistantname() {
            return assistantname;
        }

        public void setAssistantname(String assistantname) {
            this.assistantname = assistantname;
        }

        public long getVipendtime() {
            return vipendtime;
        }

        public void setVipendtime(long vipendtime) {
            this.vipendtime = vipendtime;
        }
    }
}
