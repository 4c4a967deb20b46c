/*
 * Holds one collected item as fourteen fields of text, counts and ids behind plain getters and
 * setters, with no logic of its own. Primitive fields read 0 until set and String fields read
 * null. The class relies on the implicit no-argument constructor, so values arrive only through
 * the setters.
 */
package com.example.yujian.myapplication.bean;

public class IllcaseCollectBean {

    private String avatar;
    /**
     * Counts such as commend and looknum are plain ints with no range checks, so a negative or any
     * other value that is set is kept as given.
     */
    private int commend;
    private String title;
    private int id;
    private String smallcontent;
    private String workaddr;
    private int isarticle;
    private int blogerid;
    private int collectid;
    private int looknum;
    private String content;
    /**
     * A long rather than an int, so values beyond the int limit of 2147483647 are held without
     * overflow.
     */
    private long collecttime;
    private int collectuid;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public int getCommend() {
        return commend;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getSmallcontent() {
        return smallcontent;
    }

    public Object getWorkaddr() {
        return workaddr;
    }

    public int getIsarticle() {
        return isarticle;
    }

    public int getBlogerid() {
        return blogerid;
    }

    public int getCollectid() {
        return collectid;
    }

    public int getLooknum() {
        return looknum;
    }

    public String getContent() {
        return content;
    }

    public long getCollecttime() {
        return collecttime;
    }

    public int getCollectuid() {
        return collectuid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommend(int commend) {
        this.commend = commend;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSmallcontent(String smallcontent) {
        this.smallcontent = smallcontent;
    }

    public void setWorkaddr(String workaddr) {
        this.workaddr = workaddr;
    }

    public void setIsarticle(int isarticle) {
        this.isarticle = isarticle;
    }

    public void setBlogerid(int blogerid) {
        this.blogerid = blogerid;
    }

    public void setCollectid(int collectid) {
        this.collectid = collectid;
    }

    public void setLooknum(int looknum) {
        this.looknum = looknum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCollecttime(long collecttime) {
        this.collecttime = collecttime;
    }

    public void setCollectuid(int collectuid) {
        this.collectuid = collectuid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
