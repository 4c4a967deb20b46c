/*
 * Holds a reply with three top-level strings and one nested ListdataBean object, each reached
 * through a plain getter and setter pair. Nothing is computed or checked: whatever is set is
 * returned as is. Unset fields read back as null, except money, which reads back as 0. The class
 * has only the implicit no-argument constructor, so instances start empty and are filled one field
 * at a time.
 */
package com.example.yujian.myapplication.bean;

public class HomeEPointBean {

    private String result;
    private String message;
    private String name;
    /**
     * A single nested object, not a list as in InstegralBean; it stays null until setListdata is
     * called.
     */
    private ListdataBean listdata;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public ListdataBean getListdata() {
        return listdata;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListdata(ListdataBean listdata) {
        this.listdata = listdata;
    }

    /**
     * Static nested type, so it can be created without an outer HomeEPointBean instance.
     */
    public static class ListdataBean {

        /**
         * Most fields are boxed Integer, so an unset value is null, and assigning such a getter's
         * result to an int unboxes it and throws NullPointerException.
         */
        private Integer id;
        private Integer uid;
        private Integer escore;
        /**
         * Typed Object, so it accepts a value of any type; callers must check or cast it before
         * use.
         */
        private Object orderid;
        private Integer signsate;
        private Integer signtype;
        private String signtypename;
        private Integer signcount;
        private Integer signday;
        private String mess;
        /**
         * Unlike its neighbours this is a primitive int, so it can never be null and reads 0 until
         * set.
         */
        private int money;
        private Integer signtime;

        public Integer getId() {
            return id;
        }

        public Integer getUid() {
            return uid;
        }

        public Integer getEscore() {
            return escore;
        }

        public Object getOrderid() {
            return orderid;
        }

        public Integer getSignsate() {
            return signsate;
        }

        public Integer getSigntype() {
            return signtype;
        }

        public String getSigntypename() {
            return signtypename;
        }

        public Integer getSigncount() {
            return signcount;
        }

        public Integer getSignday() {
            return signday;
        }

        public String getMess() {
            return mess;
        }

        public int getMoney() {
            return money;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }

        public void setEscore(Integer escore) {
            this.escore = escore;
        }

        public void setOrderid(Object orderid) {
            this.orderid = orderid;
        }

        public void setSignsate(Integer signsate) {
            this.signsate = signsate;
        }

        public void setSigntype(Integer signtype) {
            this.signtype = signtype;
        }

        public void setSigntypename(String signtypename) {
            this.signtypename = signtypename;
        }

        public void setSigncount(Integer signcount) {
            this.signcount = signcount;
        }

        public void setSignday(Integer signday) {
            this.signday = signday;
        }

        public void setMess(String mess) {
            this.mess = mess;
        }

        public void setMoney(int money) {
            this.money = money;
        }


        /**
         * Integer here, while InstegralBean keeps its own signtime as a long.
         */
        public Integer getSigntime() {
            return signtime;
        }

        public void setSigntime(Integer signtime) {
            this.signtime = signtime;
        }
    }
}
