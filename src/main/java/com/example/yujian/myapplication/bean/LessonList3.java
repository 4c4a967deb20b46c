/*
 * Holds a lesson with twenty-four fields of text, ints and longs, but its only constructor fills
 * just five of them. The rest are filled afterwards through setters. Until a setter runs, a String
 * field reads null and a number reads 0, so an entry can be read while still partly filled. There
 * is no no-argument constructor, so each instance starts from the five constructor values.
 */
package com.example.yujian.myapplication.bean;

public class LessonList3 {
    private String className;
    private String classcover;
    private int KQ;
    /**
     * startTime and endTime are longs here, unlike LessonList2 where startTime is an int, so
     * values past 2147483647 are held exactly.
     */
    private long startTime;
    private int id;
    private String zsplayurl;
    private long endTime;
    private int paymoney;
    private int infactEnrollNum;
    /**
     * Two String fields in one declaration; each has its own getter and setter and starts null.
     */
    private String videoUrl,directPlayUrl;
    private int flownum2;
    /**
     * uid is a String here, while other id-like fields such as id and wxid are ints, so a number
     * must be turned into text before setUid.
     */
    private String uid;
    private int wxid;
    private String lessname;
    /**
     * Three String fields in one declaration; all hold text, and none is parsed or checked here.
     */
    private String muduvideo,videoapply,changenum;
    private int type;
    private String lesscover;
    /**
     * A String, not a boolean, so any text is kept as given and null means it was never set.
     */
    private String isStudy;
    private int playType;
    private String classType;
    private int classPower;

    /**
     * Fills only className, classcover, KQ, startTime and infactEnrollNum. id, endTime, every URL
     * field and the rest keep their defaults of 0 or null until their setters are called.
     */
    public LessonList3(String className, String classcover, int KQ, long startTime,int infactEnrollNum) {
        this.className = className;
        this.classcover = classcover;
        this.KQ = KQ;
        this.startTime = startTime;
        this.infactEnrollNum=infactEnrollNum;
    }

    public String getChangenum() {
        return changenum;
    }

    public String getClassName() {
        return className;
    }

    public int getClassPower() {
        return classPower;
    }

    public String getClassType() {
        return classType;
    }

    public String getClasscover() {
        return classcover;
    }

    public String getDirectPlayUrl() {
        return directPlayUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFlownum2() {
        return flownum2;
    }

    public int getId() {
        return id;
    }

    public int getInfactEnrollNum() {
        return infactEnrollNum;
    }

    public String getIsStudy() {
        return isStudy;
    }

    public int getKQ() {
        return KQ;
    }

    public String getLesscover() {
        return lesscover;
    }

    public String getLessname() {
        return lessname;
    }

    public String getMuduvideo() {
        return muduvideo;
    }

    public int getPaymoney() {
        return paymoney;
    }

    public int getPlayType() {
        return playType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoapply() {
        return videoapply;
    }

    public int getWxid() {
        return wxid;
    }

    public String getZsplayurl() {
        return zsplayurl;
    }


    public void setChangenum(String changenum) {
        this.changenum = changenum;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassPower(int classPower) {
        this.classPower = classPower;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setClasscover(String classcover) {
        this.classcover = classcover;
    }

    public void setDirectPlayUrl(String directPlayUrl) {
        this.directPlayUrl = directPlayUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFlownum2(int flownum2) {
        this.flownum2 = flownum2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfactEnrollNum(int infactEnrollNum) {
        this.infactEnrollNum = infactEnrollNum;
    }

    public void setIsStudy(String isStudy) {
        this.isStudy = isStudy;
    }

    public void setKQ(int KQ) {
        this.KQ = KQ;
    }

    public void setLesscover(String lesscover) {
        this.lesscover = lesscover;
    }

    public void setLessname(String lessname) {
        this.lessname = lessname;
    }

    public void setMuduvideo(String muduvideo) {
        this.muduvideo = muduvideo;
    }

    public void setPaymoney(int paymoney) {
        this.paymoney = paymoney;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoapply(String videoapply) {
        this.videoapply = videoapply;
    }

    public void setWxid(int wxid) {
        this.wxid = wxid;
    }

    public void setZsplayurl(String zsplayurl) {
        this.zsplayurl = zsplayurl;
    }

}
