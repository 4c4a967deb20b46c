/*
 * Holds a reply with three top-level strings and one nested object that groups three lists. Each
 * list holds a small record pairing a numeric key with one cover string. Data is read only
 * downward: getListdata returns the group, and each list getter returns its records. Nothing is
 * computed, merged or checked, and the group and every list stay null until set, so callers need
 * null checks at each level.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class MineClassListBean {

    private String result;
    private String message;
    private String name;
    private ListdataBean listdata;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public ListdataBean getListdata() {
        return listdata;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListdata(ListdataBean listdata) {
        this.listdata = listdata;
    }

    /**
     * Groups the camplist, lesson and videoclass lists. The three are set independently, so one
     * may be filled while the others stay null.
     */
    public static class ListdataBean {
        private List<CamplistBean> camplist;
        private List<LessonBean> lesson;
        private List<VideoclassBean> videoclass;

        public List<CamplistBean> getCamplist() {
            return camplist;
        }

        public List<LessonBean> getLesson() {
            return lesson;
        }

        public List<VideoclassBean> getVideoclass() {
            return videoclass;
        }

        public void setCamplist(List<CamplistBean> camplist) {
            this.camplist = camplist;
        }

        public void setLesson(List<LessonBean> lesson) {
            this.lesson = lesson;
        }

        public void setVideoclass(List<VideoclassBean> videoclass) {
            this.videoclass = videoclass;
        }

        public static class CamplistBean {

            private int id;
            /**
             * Each record type names its cover string differently: studycover here, lesscover and
             * classcover in the other two.
             */
            private String studycover;

            public int getId() {
                return id;
            }

            public String getStudycover() {
                return studycover;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setStudycover(String studycover) {
                this.studycover = studycover;
            }
        }

        public static class LessonBean {

            private int id;
            private String lesscover;

            public int getId() {
                return id;
            }

            public String getLesscover() {
                return lesscover;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLesscover(String lesscover) {
                this.lesscover = lesscover;
            }
        }

        /**
         * Keyed by cid rather than id, unlike the other two record types, so code handling all
         * three kinds must read each key through its own getter.
         */
        public static class VideoclassBean {

            private int cid;
            private String classcover;

            public int getCid() {
                return cid;
            }

            public String getClasscover() {
                return classcover;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setClasscover(String classcover) {
                this.classcover = classcover;
            }
        }
    }
}
