/*
 * Holds one order record: three top-level strings plus a single ListdataBean, which nests an
 * AddresscontentBean and a list of OrderStateItemBean entries. Every member is a plain getter or
 * setter that stores or returns the field as is. The object graph is therefore assembled by
 * setting the inner beans into the outer one, in any order. There is no constructor and no
 * validation, so references stay null and ints stay 0 until set.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class OneOrderBean {

    /**
     * A single object, unlike OrderStateAllBean, OrderStateNoPayBean and OrderStateNoShipBean,
     * where listdata is a List of records.
     */
    private ListdataBean listdata;
    private String message;
    private String name;
    private String result;

    public ListdataBean getListdata() {
        return listdata;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public void setListdata(ListdataBean listdata) {
        this.listdata = listdata;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Separate from the same-named ListdataBean types in the other beans. Values must be copied
     * field by field to move a record from one bean type to another.
     */
    public static class ListdataBean {

        /**
         * Null until setAddresscontent is called, so callers reading the address must allow for
         * null. The getter returns this same instance, not a copy.
         */
        private AddresscontentBean addresscontent;
        /**
         * allmoney, freight and realmoney are stored independently as ints, so they carry whole
         * numbers only. The bean does not derive realmoney from allmoney and freight; for example,
         * values 100, 10 and 95 are kept exactly as given.
         */
        private int allmoney;
        private int escore;
        private int freight;
        /**
         * gettime, paytime, puttime and sendtime are plain ints with no unit conversion. A time
         * that was never set reads as 0.
         */
        private int gettime;
        private int id;
        /**
         * ispay, issend, orderstate and paytype are int codes with no range check. Any int,
         * including negatives, is stored unchanged.
         */
        private int ispay;
        private int issend;
        private int orderid;
        private String ordername;
        private int orderstate;
        private int paytime;
        private int paytype;
        /**
         * In this type, prodyctcontentsend is a String and prodyctcontent is the item list.
         * OrderStateNoShipBean swaps these two types, so code moving data between the two beans
         * cannot copy one field straight to the same-named field.
         */
        private String prodyctcontentsend;
        private String prodyctids;
        private int puttime;
        private int realmoney;
        private int sendtime;
        private String trackname;
        private String tracknum;
        private int uid;
        /**
         * The list reference is stored and returned without copying. Adding or removing items
         * through the returned list changes this bean, and the getter returns null until the
         * setter runs.
         */
        private List<OrderStateItemBean> prodyctcontent;

        public AddresscontentBean getAddresscontent() {
            return addresscontent;
        }

        public int getAllmoney() {
            return allmoney;
        }

        public int getEscore() {
            return escore;
        }

        public int getFreight() {
            return freight;
        }

        public int getGettime() {
            return gettime;
        }

        public int getId() {
            return id;
        }

        public int getIspay() {
            return ispay;
        }

        public int getIssend() {
            return issend;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getOrdername() {
            return ordername;
        }

        public int getOrderstate() {
            return orderstate;
        }

        public int getPaytime() {
            return paytime;
        }

        public int getPaytype() {
            return paytype;
        }

        public String getProdyctcontentsend() {
            return prodyctcontentsend;
        }

        public String getProdyctids() {
            return prodyctids;
        }

        public int getPuttime() {
            return puttime;
        }

        public int getRealmoney() {
            return realmoney;
        }

        public int getSendtime() {
            return sendtime;
        }

        public String getTrackname() {
            return trackname;
        }

        public String getTracknum() {
            return tracknum;
        }

        public int getUid() {
            return uid;
        }

        public void setAddresscontent(AddresscontentBean addresscontent) {
            this.addresscontent = addresscontent;
        }

        public void setAllmoney(int allmoney) {
            this.allmoney = allmoney;
        }

        public void setEscore(int escore) {
            this.escore = escore;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public void setGettime(int gettime) {
            this.gettime = gettime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIspay(int ispay) {
            this.ispay = ispay;
        }

        public void setIssend(int issend) {
            this.issend = issend;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setOrdername(String ordername) {
            this.ordername = ordername;
        }

        public void setOrderstate(int orderstate) {
            this.orderstate = orderstate;
        }

        public void setPaytime(int paytime) {
            this.paytime = paytime;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }

        public void setProdyctcontentsend(String prodyctcontentsend) {
            this.prodyctcontentsend = prodyctcontentsend;
        }

        public void setProdyctids(String prodyctids) {
            this.prodyctids = prodyctids;
        }

        public void setPuttime(int puttime) {
            this.puttime = puttime;
        }

        public void setRealmoney(int realmoney) {
            this.realmoney = realmoney;
        }

        public void setSendtime(int sendtime) {
            this.sendtime = sendtime;
        }

        public void setTrackname(String trackname) {
            this.trackname = trackname;
        }

        public void setTracknum(String tracknum) {
            this.tracknum = tracknum;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public List<OrderStateItemBean> getProdyctcontent() {
            return prodyctcontent;
        }

        public void setProdyctcontent(List<OrderStateItemBean> prodyctcontent) {
            this.prodyctcontent = prodyctcontent;
        }

        /**
         * All seven address parts are strings, including addressid and addphone, so no numeric
         * parsing or format check happens here. This class is a separate type from the same-named
         * ones in OrderStateAllBean, OrderStateNoPayBean and OrderStateNoShipBean. An instance
         * from one therefore cannot be set into another bean without copying each value.
         */
        public static class AddresscontentBean {

            private String addname;
            private String addphone;
            private String addressid;
            private String detailaddress;
            private String sheng;
            private String shi;
            private String xian;

            public String getAddname() {
                return addname;
            }

            public String getAddphone() {
                return addphone;
            }

            public String getAddressid() {
                return addressid;
            }

            public String getDetailaddress() {
                return detailaddress;
            }

            public String getSheng() {
                return sheng;
            }

            public String getShi() {
                return shi;
            }

            public String getXian() {
                return xian;
            }

            public void setAddname(String addname) {
                this.addname = addname;
            }

            public void setAddphone(String addphone) {
                this.addphone = addphone;
            }

            public void setAddressid(String addressid) {
                this.addressid = addressid;
            }

            public void setDetailaddress(String detailaddress) {
                this.detailaddress = detailaddress;
            }

            public void setSheng(String sheng) {
                this.sheng = sheng;
            }

            public void setShi(String shi) {
                this.shi = shi;
            }

            public void setXian(String xian) {
                this.xian = xian;
            }
        }

    }
}
