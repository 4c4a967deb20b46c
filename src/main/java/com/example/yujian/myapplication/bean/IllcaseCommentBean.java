/*
 * Holds one comment and, through listdata, its replies as further instances of the same class, so
 * a comment and its replies form a tree of any depth. Besides the plain getters and setters,
 * getReply gives callers a non-null list to iterate. The static getFiveComment trims a list of
 * comments to its first five. Primitive fields read 0 or false until set, while String fields and
 * listdata read null.
 */
package com.example.yujian.myapplication.bean;

import java.util.ArrayList;
import java.util.List;

public class IllcaseCommentBean {

    private String title;
    private int replynum;
    private long puttime;
    /**
     * A boolean field, so its getter takes the is-prefix form and is named isIszan rather than
     * getIszan.
     */
    private boolean iszan;
    private String commentpics;
    private int draf;
    private String sconect;
    private int id;
    private int fuid;
    private String avatar;
    private int rfid;
    private int spluid;
    private int ffid;
    private String username;
    private int goodnum;
    private int plartid;
    private int sendid;
    private String repairname;
    /**
     * Self-typed list: each element may hold its own listdata, so only the data limits how deep
     * the nesting goes.
     */
    private List<IllcaseCommentBean> listdata;

    public String getTitle() {
        return title;
    }

    public int getReplynum() {
        return replynum;
    }

    public long getPuttime() {
        return puttime;
    }

    public boolean isIszan() {
        return iszan;
    }

    public String getCommentpics() {
        return commentpics;
    }

    public int getDraf() {
        return draf;
    }

    public String getSconect() {
        return sconect;
    }

    public int getId() {
        return id;
    }

    public int getFuid() {
        return fuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRfid() {
        return rfid;
    }

    public int getSpluid() {
        return spluid;
    }

    public int getFfid() {
        return ffid;
    }

    public String getUsername() {
        return username;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public int getPlartid() {
        return plartid;
    }

    public int getSendid() {
        return sendid;
    }

    public String getRepairname() {
        return repairname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReplynum(int replynum) {
        this.replynum = replynum;
    }

    public void setPuttime(long puttime) {
        this.puttime = puttime;
    }

    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }

    public void setCommentpics(String commentpics) {
        this.commentpics = commentpics;
    }

    public void setDraf(int draf) {
        this.draf = draf;
    }

    public void setSconect(String sconect) {
        this.sconect = sconect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRfid(int rfid) {
        this.rfid = rfid;
    }

    public void setSpluid(int spluid) {
        this.spluid = spluid;
    }

    public void setFfid(int ffid) {
        this.ffid = ffid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGoodnum(int goodnum) {
        this.goodnum = goodnum;
    }

    public void setPlartid(int plartid) {
        this.plartid = plartid;
    }

    public void setSendid(int sendid) {
        this.sendid = sendid;
    }

    public void setRepairname(String repairname) {
        this.repairname = repairname;
    }

    public List<IllcaseCommentBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<IllcaseCommentBean> listdata) {
        this.listdata = listdata;
    }

    /**
     * The replies, which arrive in listdata; none for a comment without them (as one just written).
     */
    public List<IllcaseCommentBean> getReply() {
        // A null listdata yields a new empty ArrayList on each call, and that list is not stored,
        // so adding to it leaves the bean unchanged. A non-null listdata is returned directly, so
        // changes to it change the bean.
        return listdata == null ? new ArrayList<IllcaseCommentBean>() : listdata;
    }

    /**
     * The first five comments of the list, as a new list; the list itself when it is shorter.
     */
    public static List<IllcaseCommentBean> getFiveComment(List<IllcaseCommentBean> comments) {
        // The argument must not be null, since size is called on it. With three comments the same
        // list object comes back, so later edits made through either reference are seen by both.
        if (comments.size() <= 5) {
            return comments;
        }
        // With eight comments this copies indices 0 to 4 into a new list. Copying the subList view
        // means later structural changes to the input cannot disturb the result, though the five
        // elements are the same objects.
        return new ArrayList<IllcaseCommentBean>(comments.subList(0, 5));
    }
}
