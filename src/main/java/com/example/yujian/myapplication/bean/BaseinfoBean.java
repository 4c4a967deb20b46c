package com.example.yujian.myapplication.bean;

import java.util.List;

/**
 * Generic wrapper whose listdata is a list of T; the list counterpart of BaseinfonoarrayBean.
 */
public class BaseinfoBean<T> {

    /**
     * No setters exist. A key absent from the reply leaves null, or 0 for total.
     */
    private List<T> listdata;
    private String message;
    private String name;
    private String result;
    private int total;

    public List<T> getListdata() {
        return listdata;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }
}
