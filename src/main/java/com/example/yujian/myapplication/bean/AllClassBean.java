/*
 * A flat holder for a class record with 28 private fields, each behind a plain getter and setter
 * that neither checks nor derives anything. The only constructor sets five of these fields. Every
 * instance therefore starts with those five filled and the other 23 at Java defaults: 0 for
 * numbers and null for strings.
 */
package com.example.yujian.myapplication.bean;

public class AllClassBean {

    private String PXTimeBegin;
    private String PXTimeEnd;
    private String changenum;
    private String className;
    private int classPower;
    private String classcover;
    private String directPlayUrl;
    private String lesscover;
    private String lessname;
    private String muduvideo;
    /**
     * This uid is a String, while ArticleHistoryBean and AuthphyPersonBean hold uid as a number.
     * Comparing values across those classes needs an explicit conversion.
     */
    private String uid;
    private int infactEnrollNum;
    private int KQ;
    private int playType;
    /**
     * paymoney and studymoney are ints, so only whole amounts can be stored. Neither setter limits
     * the value, so negatives are kept as given.
     */
    private int paymoney;
    private int studymoney;
    private String classType;
    /**
     * startTime and endTime are the only long fields here, so they hold values beyond 2147483647
     * without overflow. Every other numeric field is an int.
     */
    private long startTime;
    private long endTime;
    private int id;
    private int flownum2;
    private int type;
    /**
     * isStudy is a String rather than a number or boolean, so callers test it by string comparison
     * and get null when it was never set.
     */
    private String isStudy;
    private int viewType;
    private int wxid;
    private String videoUrl;
    private String videoapply;
    private String zsplayurl;

    /**
     * There is no no-arg constructor, so every instance needs these five values. Example: new
     * AllClassBean("A", "c.png", 2, 1500L, 40) gives getKQ() 2 and getStartTime() 1500. Until
     * their setters run, getEndTime() returns 0, getId() returns 0 and getVideoUrl() returns null.
     */
    public AllClassBean(String className, String classcover, int KQ, long startTime, int infactEnrollNum) {
        this.className = className;
        this.classcover = classcover;
        this.KQ = KQ;
        this.startTime = startTime;
        this.infactEnrollNum = infactEnrollNum;
    }

    public String getPXTimeBegin() {
        return PXTimeBegin;
    }

    public void setPXTimeBegin(String PXTimeBegin) {
        this.PXTimeBegin = PXTimeBegin;
    }

    public String getPXTimeEnd() {
        return PXTimeEnd;
    }

    public void setPXTimeEnd(String PXTimeEnd) {
        this.PXTimeEnd = PXTimeEnd;
    }

    public String getChangenum() {
        return changenum;
    }

    public void setChangenum(String changenum) {
        this.changenum = changenum;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassPower() {
        return classPower;
    }

    public void setClassPower(int classPower) {
        this.classPower = classPower;
    }

    public String getClasscover() {
        return classcover;
    }

    public void setClasscover(String classcover) {
        this.classcover = classcover;
    }

    public String getDirectPlayUrl() {
        return directPlayUrl;
    }

    public void setDirectPlayUrl(String directPlayUrl) {
        this.directPlayUrl = directPlayUrl;
    }

    public String getLesscover() {
        return lesscover;
    }

    public void setLesscover(String lesscover) {
        this.lesscover = lesscover;
    }

    public String getLessname() {
        return lessname;
    }

    public void setLessname(String lessname) {
        this.lessname = lessname;
    }

    public String getMuduvideo() {
        return muduvideo;
    }

    public void setMuduvideo(String muduvideo) {
        this.muduvideo = muduvideo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getInfactEnrollNum() {
        return infactEnrollNum;
    }

    public void setInfactEnrollNum(int infactEnrollNum) {
        this.infactEnrollNum = infactEnrollNum;
    }

    public int getKQ() {
        return KQ;
    }

    public void setKQ(int KQ) {
        this.KQ = KQ;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(int paymoney) {
        this.paymoney = paymoney;
    }

    public int getStudymoney() {
        return studymoney;
    }

    public void setStudymoney(int studymoney) {
        this.studymoney = studymoney;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Nothing compares this value with endTime, so a start later than the end is stored as given.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlownum2() {
        return flownum2;
    }

    public void setFlownum2(int flownum2) {
        this.flownum2 = flownum2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsStudy() {
        return isStudy;
    }

    public void setIsStudy(String isStudy) {
        this.isStudy = isStudy;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getWxid() {
        return wxid;
    }

    public void setWxid(int wxid) {
        this.wxid = wxid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoapply() {
        return videoapply;
    }

    public void setVideoapply(String videoapply) {
        this.videoapply = videoapply;
    }

    public String getZsplayurl() {
        return zsplayurl;
    }

    public void setZsplayurl(String zsplayurl) {
        this.zsplayurl = zsplayurl;
    }
}
