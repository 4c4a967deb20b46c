package com.example.yujian.myapplication.bean;

import java.util.List;

/**
 * Logistics tracking reply: the track entries are in data.
 */
public class TrackInfoBean {

    private List<DataBean> data;

    /**
     * Null rather than empty when the reply has no data. Check it before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One track entry: its description and its time.
     */
    public static class DataBean {
        /**
         * Holds the entry's text, not an Android Context.
         */
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
