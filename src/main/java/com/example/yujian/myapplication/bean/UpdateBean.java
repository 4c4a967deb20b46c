/*
 * Wraps result, message and name strings around a single ListdataBean object, which holds an
 * update string and an int version. It is one object, not a list, despite the type's name.
 */
package com.example.yujian.myapplication.bean;

public class UpdateBean {

    private String result;
    private String message;
    private String name;
    private ListdataBean listdata;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ListdataBean getListdata() {
        return listdata;
    }

    public void setListdata(ListdataBean listdata) {
        this.listdata = listdata;
    }

    public static class ListdataBean {

        private String androidupdate;
        /**
         * version is an int, so a caller can compare it directly, for example 12 against 11; the
         * class only stores the value and makes no comparison of its own.
         */
        private int version;

        public String getAndroidupdate() {
            return androidupdate;
        }

        public void setAndroidupdate(String androidupdate) {
            this.androidupdate = androidupdate;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
