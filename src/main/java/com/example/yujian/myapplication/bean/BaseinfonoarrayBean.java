package com.example.yujian.myapplication.bean;

/**
 * Generic holder that pairs result, message, name and escore strings with one listdata value whose
 * type T the caller chooses. This lets one class wrap any payload type.
 */
public class BaseinfonoarrayBean<T> {

    /**
     * Null until setListdata runs, and getListdata returns the same reference that was stored.
     */
    private T listdata;
    private String message;
    private String name;
    private String result;
    private String escore;

    public T getListdata() {
        return listdata;
    }

    public void setListdata(T listdata) {
        this.listdata = listdata;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getEscore() {
        return escore;
    }

    public void setEscore(String escore) {
        this.escore = escore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
