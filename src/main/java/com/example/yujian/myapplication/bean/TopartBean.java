/*
 * Wraps a list of entries, each a ListdataBean holding an id, title, username, view count and a
 * list of String pieces. The wrapper's single getter and setter read and replace that list without
 * copying it.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class TopartBean {


    private String result;
    private String message;
    private String name;
    private List<ListdataBean> listdata;

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    public static class ListdataBean {

        private int id;
        private String title;
        private String username;
        /**
         * looknum is a boxed Integer, unlike the int id, so it can be null. Assigning the getter's
         * result to an int unboxes it and throws NullPointerException when it is null.
         */
        private Integer looknum;
        /**
         * smallcontent1 is handed out and taken in as the same List object, so changes made
         * through one reference show through the others.
         */
        private List<String> smallcontent1;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Integer getLooknum() {
            return looknum;
        }

        public void setLooknum(Integer looknum) {
            this.looknum = looknum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<String> getSmallcontent1() {
            return smallcontent1;
        }

        public void setSmallcontent1(List<String> smallcontent1) {
            this.smallcontent1 = smallcontent1;
        }
    }
}
