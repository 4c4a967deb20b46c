/*
 * Carries one record of ten plain fields: address and URL strings, an alt text, type and order
 * codes, an id, and a start and end value. All are set and read through accessors that do no
 * validation.
 */
package com.example.yujian.myapplication.bean;

public class ZixunAdBean {


    private String adaddr;
    /**
     * adbtype and adtype are separate int codes that both default to 0. The class gives no meaning
     * to any value and never checks one code against the other.
     */
    private int adbtype;
    private int adorder;
    private int adtype;
    private String adurl;
    private String alt;
    /**
     * endtime and starttime are ints, unlike the long time fields in the other beans. Nothing here
     * requires starttime to come before endtime.
     */
    private int endtime;
    private int id;
    private String information;
    private int starttime;

    public String getAdaddr() {
        return adaddr;
    }

    public void setAdaddr(String adaddr) {
        this.adaddr = adaddr;
    }

    public int getAdbtype() {
        return adbtype;
    }

    public void setAdbtype(int adbtype) {
        this.adbtype = adbtype;
    }

    public int getAdorder() {
        return adorder;
    }

    public void setAdorder(int adorder) {
        this.adorder = adorder;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }
}
