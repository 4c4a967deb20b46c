/*
 * Models a goods model-option response: result, message and name wrap a list of ListdataBean
 * entries. Each entry describes one option through its name, image path, two int price fields, a
 * product id, an ordering field and two count fields. Every member is a plain field with a getter
 * and setter. The only logic is ListdataBean's toString, which prints each field in turn.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class GoodsDetailClassifyBean {

    /**
     * result : 1
     * listdata : [{"id":1,"pmodelname":"1","pmodelimage":"Public/img/goods/1.jpg","pmodelprice":111111,"prodyctid":1,"typeorder":1,"puttime":123456,"soldnum":0,"pmodelpricespike":1234567,"selectednum":1},{"id":2,"pmodelname":"2","pmodelimage":"Public/img/goods/img1111.jpg","pmodelprice":111111,"prodyctid":1,"typeorder":2,"puttime":123456,"soldnum":0,"pmodelpricespike":1234567,"selectednum":0}]
     * message : 获取成功
     * name : data
     */

    private String result;
    private String message;
    private String name;
    /**
     * Null until set; nothing here substitutes an empty list, so callers that iterate it must
     * check for null first.
     */
    private List<ListdataBean> listdata;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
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

    /**
     * A static nested class, so it can be created without an outer instance. It shares the name
     * ListdataBean with the other beans' entry classes but is a separate type with its own fields.
     */
    public static class ListdataBean {
        /**
         * id : 1
         * pmodelname : 1
         * pmodelimage : Public/img/goods/1.jpg
         * pmodelprice : 111111
         * prodyctid : 1
         * typeorder : 1
         * puttime : 123456
         * soldnum : 0
         * pmodelpricespike : 1234567
         * selectednum : 1
         */

        private int id;
        private String pmodelname;
        private String pmodelimage;
        /**
         * Both price fields are int, like the model prices in CartListBean, so values such as the
         * sample's 111111 arrive as whole numbers with no fractional part.
         */
        private int pmodelprice;
        private int prodyctid;
        /**
         * Stored as given; nothing in this class sorts listdata by it, so ordering options by
         * typeorder is up to the caller.
         */
        private int typeorder;
        private int puttime;
        private int soldnum;
        private int pmodelpricespike;
        /**
         * A plain int with no link to soldnum or any other field; nothing here keeps it within a
         * range.
         */
        private int selectednum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPmodelname() {
            return pmodelname;
        }

        public void setPmodelname(String pmodelname) {
            this.pmodelname = pmodelname;
        }

        public String getPmodelimage() {
            return pmodelimage;
        }

        public void setPmodelimage(String pmodelimage) {
            this.pmodelimage = pmodelimage;
        }

        public int getPmodelprice() {
            return pmodelprice;
        }

        public void setPmodelprice(int pmodelprice) {
            this.pmodelprice = pmodelprice;
        }

        public int getProdyctid() {
            return prodyctid;
        }

        public void setProdyctid(int prodyctid) {
            this.prodyctid = prodyctid;
        }

        public int getTypeorder() {
            return typeorder;
        }

        public void setTypeorder(int typeorder) {
            this.typeorder = typeorder;
        }

        public int getPuttime() {
            return puttime;
        }

        public void setPuttime(int puttime) {
            this.puttime = puttime;
        }

        public int getSoldnum() {
            return soldnum;
        }

        public void setSoldnum(int soldnum) {
            this.soldnum = soldnum;
        }

        public int getPmodelpricespike() {
            return pmodelpricespike;
        }

        public void setPmodelpricespike(int pmodelpricespike) {
            this.pmodelpricespike = pmodelpricespike;
        }

        public int getSelectednum() {
            return selectednum;
        }

        public void setSelectednum(int selectednum) {
            this.selectednum = selectednum;
        }

        @Override
        public String toString() {
            // Concatenates every field and wraps the two String fields in single quotes; a null
            // string prints inside the quotes, e.g. pmodelname='null'.
            return "ListdataBean{" +
                    "id=" + id +
                    ", pmodelname='" + pmodelname + '\'' +
                    ", pmodelimage='" + pmodelimage + '\'' +
                    ", pmodelprice=" + pmodelprice +
                    ", prodyctid=" + prodyctid +
                    ", typeorder=" + typeorder +
                    ", puttime=" + puttime +
                    ", soldnum=" + soldnum +
                    ", pmodelpricespike=" + pmodelpricespike +
                    ", selectednum=" + selectednum +
                    '}';
        }
    }
}
