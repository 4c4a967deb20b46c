/*
 * Mutable holder for an int position, an int isSearch, and low and high prices kept as strings.
 * The constructor sets all four, and each has a plain getter and setter with no validation.
 */
package com.example.yujian.myapplication.EventBean;

public class SearchTermEvent {
    private int position;
    private int isSearch;
    /**
     * Prices stay as text, so parsing and empty or null handling fall to the reader.
     */
    private String lowPrice;
    private String highPrice;

    public SearchTermEvent(int position, int isSearch, String lowPrice, String highPrice) {
        this.position = position;
        this.isSearch = isSearch;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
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
