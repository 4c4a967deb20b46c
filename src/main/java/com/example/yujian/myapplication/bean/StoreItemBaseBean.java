/*
 * Holds a wrapper with result, message and name strings and a list of items. Each item is a
 * ListdataBean, which may in turn carry a list of TimesBean start and end pairs. Values go in
 * through setters and come out through getters unchanged, and no method derives one field from
 * another.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class StoreItemBaseBean {

    private String result;
    private String message;
    private String name;
    /**
     * The getter returns the stored list itself, so edits made by one caller are seen by every
     * holder of this object; the list stays null until it is set.
     */
    private List<ListdataBean> listdata;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    /**
     * As a static nested class, an item exists without a wrapper instance; unlike the series order
     * item, it does not implement Serializable.
     */
    public static class ListdataBean {

        private int id;
        /**
         * starttime and endtime are longs, while starttime1 to starttime3 and endtime1 to endtime3
         * are Strings, and the times list holds more String pairs. The class keeps all of these as
         * separate values and never converts one form into another or keeps them in step.
         */
        private long starttime;
        private long endtime;
        /**
         * pprice and ppricespike are two independent ints; nothing here picks between them or
         * checks that one is lower than the other.
         */
        private int pprice;
        private int ppricespike;
        private String pname;
        /**
         * puttime is an int while starttime and endtime are longs, so a value that needs more than
         * 32 bits cannot be stored here without loss.
         */
        private int puttime;
        private String pimages;
        private String pexchange;
        /**
         * isshelf, isspike and isyijia are ints rather than booleans, so any value, including ones
         * other than 0 and 1, passes through unchanged.
         */
        private int isshelf;
        private int isspike;
        private int isyijia;
        private String starttime1;
        private String starttime2;
        private String starttime3;
        private String endtime1;
        private String endtime2;
        private String endtime3;
        /**
         * nowtime is a separate long kept alongside the start and end times. A caller can compare
         * them, for example a nowtime of 150 lies between a starttime of 100 and an endtime of
         * 200, but the class itself does no comparison.
         */
        private long nowtime;
        private int recommendtime;

        /**
         * times stays null until it is set, and the getter returns the list object itself.
         */
        private List<TimesBean> times;

        public List<TimesBean> getTimes() {
            return times;
        }

        public void setTimes(List<TimesBean> times) {
            this.times = times;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getPprice() {
            return pprice;
        }

        public void setPprice(int pprice) {
            this.pprice = pprice;
        }

        public int getPpricespike() {
            return ppricespike;
        }

        public void setPpricespike(int ppricespike) {
            this.ppricespike = ppricespike;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public int getPuttime() {
            return puttime;
        }

        public void setPuttime(int puttime) {
            this.puttime = puttime;
        }

        public String getPimages() {
            return pimages;
        }

        public void setPimages(String pimages) {
            this.pimages = pimages;
        }

        public String getPexchange() {
            return pexchange;
        }

        public void setPexchange(String pexchange) {
            this.pexchange = pexchange;
        }

        public int getIsshelf() {
            return isshelf;
        }

        public void setIsshelf(int isshelf) {
            this.isshelf = isshelf;
        }

        public int getIsspike() {
            return isspike;
        }

        public void setIsspike(int isspike) {
            this.isspike = isspike;
        }

        public int getIsyijia() {
            return isyijia;
        }

        public void setIsyijia(int isyijia) {
            this.isyijia = isyijia;
        }

        public String getStarttime1() {
            return starttime1;
        }

        public void setStarttime1(String starttime1) {
            this.starttime1 = starttime1;
        }

        public String getStarttime2() {
            return starttime2;
        }

        public void setStarttime2(String starttime2) {
            this.starttime2 = starttime2;
        }

        public String getStarttime3() {
            return starttime3;
        }

        public void setStarttime3(String starttime3) {
            this.starttime3 = starttime3;
        }

        public String getEndtime1() {
            return endtime1;
        }

        public void setEndtime1(String endtime1) {
            this.endtime1 = endtime1;
        }

        public String getEndtime2() {
            return endtime2;
        }

        public void setEndtime2(String endtime2) {
            this.endtime2 = endtime2;
        }

        public String getEndtime3() {
            return endtime3;
        }

        public void setEndtime3(String endtime3) {
            this.endtime3 = endtime3;
        }

        public long getNowtime() {
            return nowtime;
        }

        public void setNowtime(long nowtime) {
            this.nowtime = nowtime;
        }

        public int getRecommendtime() {
            return recommendtime;
        }

        public void setRecommendtime(int recommendtime) {
            this.recommendtime = recommendtime;
        }

        /**
         * Each TimesBean holds one start and one end as Strings with no parsing or order check, so
         * an end earlier than its start is stored as given.
         */
        public static class TimesBean {

            private String starttime;
            private String endtime;

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }
        }
    }
}
