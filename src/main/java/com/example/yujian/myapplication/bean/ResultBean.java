package com.example.yujian.myapplication.bean;

/**
 * Plain result reply: a status string and its message.
 */
public class ResultBean {

    /**
     * Both stay null when the reply lacks them. There are no setters.
     */
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
