/*
 * Holds a user's profile and account data as plain fields, set and read unchanged through getters
 * and setters: identifiers, a login token, contact fields, profile text and approval flags. Most
 * values are Strings, while uid, the approval fields and mupdatatime are numbers. toString builds
 * a one-line summary of most fields for printing.
 */
package com.example.yujian.myapplication.bean;

public class UserBean {

    private String username;
    private String authcode;
    private String avatar;
    private String telephone;
    /**
     * applogintoken is stored exactly as given; this class neither checks nor expires it.
     */
    private String applogintoken;
    private String qq;
    private String workaddr;
    /**
     * usertype and sex are Strings, so any text, including null, is accepted, and callers must
     * compare them with equals.
     */
    private String usertype;
    private String sex;
    private String speciality;
    private String duty;
    private String learn;
    /**
     * The three birthaddr fields are separate Strings, with no link or check between them.
     */
    private String birthaddr_p;
    private String birthaddr_c;
    private String birthaddr_t;
    private String wechatid3;
    private String unionid;
    private String realname;
    private String signature;
    private String introduction;
    /**
     * uid defaults to 0 until it is set, so from this object alone an unset uid cannot be told
     * apart from a uid of 0.
     */
    private int uid;
    /**
     * mupdatatime is a long, so it can hold values beyond the int range; it also defaults to 0
     * until set.
     */
    private long mupdatatime;
    /**
     * isapprove and approvetype are ints that default to 0, and the class stores them without
     * limiting them to any set of values.
     */
    private int isapprove;
    private int approvetype;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getApplogintoken() {
        return applogintoken;
    }

    public void setApplogintoken(String applogintoken) {
        this.applogintoken = applogintoken;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWorkaddr() {
        return workaddr;
    }

    public void setWorkaddr(String workaddr) {
        this.workaddr = workaddr;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getLearn() {
        return learn;
    }

    public void setLearn(String learn) {
        this.learn = learn;
    }

    public String getBirthaddr_p() {
        return birthaddr_p;
    }

    public void setBirthaddr_p(String birthaddr_p) {
        this.birthaddr_p = birthaddr_p;
    }

    public String getBirthaddr_c() {
        return birthaddr_c;
    }

    public void setBirthaddr_c(String birthaddr_c) {
        this.birthaddr_c = birthaddr_c;
    }

    public String getBirthaddr_t() {
        return birthaddr_t;
    }

    public void setBirthaddr_t(String birthaddr_t) {
        this.birthaddr_t = birthaddr_t;
    }

    public String getWechatid3() {
        return wechatid3;
    }

    public void setWechatid3(String wechatid3) {
        this.wechatid3 = wechatid3;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getMupdatatime() {
        return mupdatatime;
    }

    public void setMupdatatime(long mupdatatime) {
        this.mupdatatime = mupdatatime;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public String toString() {
        // Joins fields in a fixed order, wrapping String values in single quotes and leaving
        // numbers bare. A username of ab with uid 7 starts the text as {username='ab',
        // realname='null', uid=7, so a null String prints as null inside the quotes. signature,
        // introduction, isapprove and approvetype are left out.
        return "{" +
                "username='" + username + '\'' +
                ", realname='" + realname + '\'' +
                ", uid=" + uid +
                ", authcode='" + authcode + '\'' +
                ", avatar='" + avatar + '\'' +
                ", telephone='" + telephone + '\'' +
                ", applogintoken='" + applogintoken + '\'' +
                ", qq='" + qq + '\'' +
                ", workaddr='" + workaddr + '\'' +
                ", usertype='" + usertype + '\'' +
                ", sex='" + sex + '\'' +
                ", speciality='" + speciality + '\'' +
                ", duty='" + duty + '\'' +
                ", learn='" + learn + '\'' +
                ", birthaddr_p='" + birthaddr_p + '\'' +
                ", birthaddr_c='" + birthaddr_c + '\'' +
                ", birthaddr_t='" + birthaddr_t + '\'' +
                ", wechatid3='" + wechatid3 + '\'' +
                ", unionid='" + unionid + '\'' +
                ", mupdatatime=" + mupdatatime +
                '}';
    }

    public int getIsapprove() {
        return isapprove;
    }

    public void setIsapprove(int isapprove) {
        this.isapprove = isapprove;
    }

    public int getApprovetype() {
        return approvetype;
    }

    public void setApprovetype(int approvetype) {
        this.approvetype = approvetype;
    }
}
