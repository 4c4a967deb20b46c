/*
 * Holds one history record in twelve fields, each an Integer, Long or String, with plain getters
 * and setters. Boxed fields start as null, so an unset value reads back as null rather than 0.
 */
package com.example.yujian.myapplication.bean;

public class ArticleHistoryBean {
    /**
     * Every numeric field here is a wrapper type. Assigning a getter result straight to an int or
     * long unboxes it, which throws NullPointerException if the field was never set.
     */
    private Integer id;
    private Integer uid;
    private Integer blogerid;
    private String blogname;
    private String username;
    private Integer aid;
    private Integer isarticle;
    private String title;
    private String content;
    private Integer looknum;
    /**
     * puttime is an Integer while temptime is a Long, so only temptime can hold values above
     * 2147483647.
     */
    private Integer puttime;
    private Long temptime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getBlogerid() {
        return blogerid;
    }

    public void setBlogerid(Integer blogerid) {
        this.blogerid = blogerid;
    }

    public String getBlogname() {
        return blogname;
    }

    public void setBlogname(String blogname) {
        this.blogname = blogname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getAid() {
        return aid;
    }

    public void setAid(Integer aid) {
        this.aid = aid;
    }

    public Integer getIsarticle() {
        return isarticle;
    }

    public void setIsarticle(Integer isarticle) {
        this.isarticle = isarticle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getLooknum() {
        return looknum;
    }

    public void setLooknum(Integer looknum) {
        this.looknum = looknum;
    }

    public Integer getPuttime() {
        return puttime;
    }

    public void setPuttime(Integer puttime) {
        this.puttime = puttime;
    }

    public Long getTemptime() {
        return temptime;
    }

    public void setTemptime(Long temptime) {
        this.temptime = temptime;
    }
}
