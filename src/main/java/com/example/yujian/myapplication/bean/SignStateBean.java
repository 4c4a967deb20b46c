package com.example.yujian.myapplication.bean;

import java.util.List;

/**
 * Sign-in state reply; listdata holds the points of days 1-7, then the run of signed days,
 * then "1" when today is signed.
 */
public class SignStateBean {

    private List<String> listdata;

    /**
     * Indexes 0-6 are the day points, 7 the run length and 8 the today flag.
     */
    public List<String> getListdata() {
        return listdata;
    }
}
