package com.example.yujian.myapplication.EventBean;

/**
 * Carries the keyword typed into the store search.
 */
public class StoreSearchEvent {
    /**
     * Stored unchecked, so it may be null or empty for receivers.
     */
    private String keyword;

    public StoreSearchEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
