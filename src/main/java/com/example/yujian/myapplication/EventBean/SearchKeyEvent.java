package com.example.yujian.myapplication.EventBean;

/**
 * Carries the keyword typed into the common search.
 */
public class SearchKeyEvent {
    /**
     * Stored unchecked, so it may be null or empty for receivers.
     */
    private String keyword;

    public SearchKeyEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
