/*
 * Holds one cart line as String fields passed through getters and setters unchanged: ids, name,
 * model name, image, two prices and a quantity.
 */
package com.example.yujian.myapplication.bean;

public class SubmitOrderCartBean {

    private String id;
    private String pmodelid;
    /**
     * Both prices and pnum are Strings, so a line total needs parsing first: a price of 12.5 times
     * a pnum of 2 gives 25 only after both are parsed. Standard parsers such as Double.parseDouble
     * throw on null or non-numeric text.
     */
    private String pmodelpricespike;
    private String pmodelprice;
    private String pname;
    private String pnum;
    private String pmodelname;
    private String pmodelimage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPmodelid() {
        return pmodelid;
    }

    public void setPmodelid(String pmodelid) {
        this.pmodelid = pmodelid;
    }

    public String getPmodelpricespike() {
        return pmodelpricespike;
    }

    public void setPmodelpricespike(String pmodelpricespike) {
        this.pmodelpricespike = pmodelpricespike;
    }

    public String getPmodelprice() {
        return pmodelprice;
    }

    public void setPmodelprice(String pmodelprice) {
        this.pmodelprice = pmodelprice;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getPmodelname() {
        return pmodelname;
    }

    public void setPmodelname(String pmodelname) {
        this.pmodelname = pmodelname;
    }

    public String getPmodelimage() {
        return pmodelimage;
    }

    public void setPmodelimage(String pmodelimage) {
        this.pmodelimage = pmodelimage;
    }


}
