/*
 * Mutable holder for five values: an int position, an int isSearch, low and high prices kept as
 * strings, and an int conferPrice. The constructor sets all five, and each has a plain getter and
 * setter with no validation, so any value, including a null price, passes through unchanged.
 */
package com.example.yujian.myapplication.EventBean;

public class GoodsTermEvent {
    private int position;
    private int isSearch;
    /**
     * Prices stay as text, so parsing and empty or null handling fall to whoever reads the event.
     */
    private String lowPrice;
    private String highPrice;
    private int conferPrice;

    public GoodsTermEvent(int position, int isSearch, String lowPrice, String highPrice, int conferPrice) {
        this.position = position;
        this.isSearch = isSearch;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
        this.conferPrice = conferPrice;
    }

    public int getConferPrice() {
        return conferPrice;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public int getIsSearch() {
        return isSearch;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public int getPosition() {
        return position;
    }

    public void setConferPrice(int conferPrice) {
        this.conferPrice = conferPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setIsSearch(int isSearch) {
        this.isSearch = isSearch;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setPosition(int position) {

        this.position = position;
    }
}
