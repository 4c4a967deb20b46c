/*
 * Holds one line item of an order. It is the single item type shared by the list fields of
 * OneOrderBean, OrderStateAllBean, OrderStateNoPayBean and OrderStateNoShipBean, so its fields are
 * plain strings behind getters and setters with no checks.
 */
package com.example.yujian.myapplication.bean;

public class OrderStateItemBean {

    private String id;
    private String pmodelid;
    private String pmodelimage;
    private String pmodelname;
    /**
     * Price and quantity are kept as strings, so any arithmetic needs parsing first. For example,
     * a pnum of "2" and a pmodelprice of "9.5" must be converted to numbers before multiplying,
     * and a null or non-numeric value makes that parsing fail.
     */
    private String pmodelprice;
    private String pname;
    private String pnum;

    public String getId() {
        return id;
    }

    public String getPmodelid() {
        return pmodelid;
    }

    public String getPmodelimage() {
        return pmodelimage;
    }

    public String getPmodelname() {
        return pmodelname;
    }

    public String getPmodelprice() {
        return pmodelprice;
    }

    public String getPname() {
        return pname;
    }

    public String getPnum() {
        return pnum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPmodelid(String pmodelid) {
        this.pmodelid = pmodelid;
    }

    public void setPmodelimage(String pmodelimage) {
        this.pmodelimage = pmodelimage;
    }

    public void setPmodelname(String pmodelname) {
        this.pmodelname = pmodelname;
    }

    public void setPmodelprice(String pmodelprice) {
        this.pmodelprice = pmodelprice;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }
}
