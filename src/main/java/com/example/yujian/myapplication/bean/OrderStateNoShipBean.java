/*
 * Holds a list of order records and a list count, each record carrying an address, payment data,
 * shipping fields and an item list. Setters store values as given and getters return them
 * unchanged, including list and nested object references, with no validation. Several shipping
 * fields are typed Object, so their runtime type has to be checked by the caller before use.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class OrderStateNoShipBean {

    /**
     * A String held separately from listdata, so it is not tied to the list's size. A value of "5"
     * with a three-element list is kept as is.
     */
    private String listnum;
    private String message;
    private String name;
    private String result;
    private List<ListdataBean> listdata;

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    public String getListnum() {
        return listnum;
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

    public void setListdata(List<ListdataBean> listdata) {
        this.listdata = listdata;
    }

    public void setListnum(String listnum) {
        this.listnum = listnum;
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
     * A distinct type from the ListdataBean classes in the other beans. It has no ispay or
     * orderstate fields, unlike OrderStateNoPayBean's records.
     */
    public static class ListdataBean {

        private AddresscontentBean addresscontent;
        private int allmoney;
        private int escore;
        private int freight;
        private int id;
        /**
         * An int that reads 0 when never set. No allowed range is enforced.
         */
        private int issend;
        private int orderid;
        private String ordername;
        /**
         * An int here, unlike the Object-typed paytime in OrderStateNoPayBean, so values cannot be
         * assigned between the two without conversion.
         */
        private int paytime;
        private int paytype;
        /**
         * In this type, prodyctcontent is a String and the item list lives in prodyctcontentsend.
         * This is the reverse of OneOrderBean, so reading getProdyctcontent here does not give
         * items.
         */
        private String prodyctcontent;
        private String prodyctids;
        private int puttime;
        private int realmoney;
        /**
         * sendtime, trackname and tracknum are Object, so each may hold any type or null. Callers
         * should test with instanceof before casting. OneOrderBean holds the same names as an int
         * and two Strings, so copying between them needs explicit conversion.
         */
        private Object sendtime;
        private Object trackname;
        private Object tracknum;
        private int uid;
        /**
         * The item list, kept by reference and null until setProdyctcontentsend is called. Changes
         * made through the returned list affect this bean.
         */
        private List<OrderStateItemBean> prodyctcontentsend;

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

        public int getId() {
            return id;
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

        public int getPaytime() {
            return paytime;
        }

        public int getPaytype() {
            return paytype;
        }

        public String getProdyctcontent() {
            return prodyctcontent;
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

        public Object getSendtime() {
            return sendtime;
        }

        public Object getTrackname() {
            return trackname;
        }

        public Object getTracknum() {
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

        public void setId(int id) {
            this.id = id;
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

        public void setPaytime(int paytime) {
            this.paytime = paytime;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }

        public void setProdyctcontent(String prodyctcontent) {
            this.prodyctcontent = prodyctcontent;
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

        public void setSendtime(Object sendtime) {
            this.sendtime = sendtime;
        }

        public void setTrackname(Object trackname) {
            this.trackname = trackname;
        }

        public void setTracknum(Object tracknum) {
            this.tracknum = tracknum;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public List<OrderStateItemBean> getProdyctcontentsend() {
            return prodyctcontentsend;
        }

        public void setProdyctcontentsend(List<OrderStateItemBean> prodyctcontentsend) {
            this.prodyctcontentsend = prodyctcontentsend;
        }

        /**
         * A separate nested type with the same seven string fields as the other AddresscontentBean
         * classes. It is not assignable to their fields without copying each value.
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
