package com.example.yujian.myapplication.bean;

/**
 * Logistics tracking reply when no track was found; only the message is read.
 */
public class TrackFalseBean {

    private String message;

    /**
     * Null when the reply carries no message.
     */
    public String getMessage() {
        return message;
    }
}
