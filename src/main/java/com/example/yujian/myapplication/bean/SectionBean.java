/*
 * Holds one section as six String fields, identifiers included, with getters and setters that
 * store values unchanged.
 */
package com.example.yujian.myapplication.bean;

public class SectionBean {
    private String id;
    /**
     * Both id and lid are Strings, so comparing them needs equals rather than ==, and a null stays
     * null until a caller checks it.
     */
    private String lid;
    private String sectionname;
    /**
     * The three video fields are stored as independent Strings, and nothing here chooses between
     * them by videotype.
     */
    private String videotype;
    private String genvideo;
    private String videoplug;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getGenvideo() {
        return genvideo;
    }

    public void setGenvideo(String genvideo) {
        this.genvideo = genvideo;
    }

    public String getVideoplug() {
        return videoplug;
    }

    public void setVideoplug(String videoplug) {
        this.videoplug = videoplug;
    }
}
