/*
 * Holds one person record in private string and int fields, each read and written through a plain
 * getter or setter that checks nothing. No constructor is declared, so the implicit no-arg one
 * creates an instance whose ints are 0 and whose strings are null. Nothing here links one field to
 * another, so each setter changes only its own field.
 */
package com.example.yujian.myapplication.bean;

public class AuthphyPersonBean {

    private int id;
    private int uid;
    private String username;
    private String realname;
    private String speciality;
    /**
     * duty and open are bare ints with no range check. Any value, including a negative one, is
     * stored and returned unchanged.
     */
    private int duty;
    private String signature;
    private String introduction;
    private String workaddr;
    private int open;
    private String avatar;
    private String learn;
    private String certificate;
    private String businesslicense;
    private String workbadge;
    /**
     * approvetype and approvestatue are separate ints, and setting one leaves the other as it was.
     * No combination of the two is rejected.
     */
    private int approvetype;
    /**
     * nopass is a free-form String that stays null until set. A check of this record that uses
     * only approvestatue never reads it.
     */
    private String nopass;
    private int approvestatue;
    /**
     * The three birthaddr fields are independent strings. Setting one does not clear or update the
     * other two, so a partial update leaves older values in place.
     */
    private String birthaddr_p;
    private String birthaddr_c;
    private String birthaddr_t;
    private int spareFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public int getDuty() {
        return duty;
    }

    public void setDuty(int duty) {
        this.duty = duty;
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

    public String getWorkaddr() {
        return workaddr;
    }

    public void setWorkaddr(String workaddr) {
        this.workaddr = workaddr;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLearn() {
        return learn;
    }

    public void setLearn(String learn) {
        this.learn = learn;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getBusinesslicense() {
        return businesslicense;
    }

    public void setBusinesslicense(String businesslicense) {
        this.businesslicense = businesslicense;
    }

    public String getWorkbadge() {
        return workbadge;
    }

    public void setWorkbadge(String workbadge) {
        this.workbadge = workbadge;
    }

    public int getApprovetype() {
        return approvetype;
    }

    public void setApprovetype(int approvetype) {
        this.approvetype = approvetype;
    }

    public String getNopass() {
        return nopass;
    }

    public void setNopass(String nopass) {
        this.nopass = nopass;
    }

    public int getApprovestatue() {
        return approvestatue;
    }

    public void setApprovestatue(int approvestatue) {
        this.approvestatue = approvestatue;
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
}
