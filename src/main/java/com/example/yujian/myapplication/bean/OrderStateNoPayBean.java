/*
 * Holds a list of order records plus a list count and a type code, each record carrying an
 * address, an item list and payment fields. Members are plain getters and setters with no checks.
 * The list, the nested addresses and the item lists are stored and returned by reference, so edits
 * made through a getter's result change the bean itself.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class OrderStateNoPayBean {

    /**
     * listnum is a String stored apart from listdata, so nothing keeps it equal to the list's
     * size. For example, a listnum of "3" alongside a two-element list is held as given.
     */
    private String listnum;
    private String message;
    private String name;
    private String result;
    /**
     * An int code that defaults to 0 when unset. No range is enforced.
     */
    private int type;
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

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A distinct type from the same-named records in the other beans. It has no issend, orderid or
     * tracking fields, so those cannot be read from records of this bean.
     */
    public static class ListdataBean {

        private AddresscontentBean addresscontent;
        private int allmoney;
        private int escore;
        private int freight;
        private int id;
        /**
         * ispay, orderstate and paytype are plain int codes that default to 0. No allowed values
         * are enforced.
         */
        private int ispay;
        private String ordername;
        private int orderstate;
        /**
         * paytime is declared Object, unlike the int paytime in OneOrderBean and
         * OrderStateNoShipBean, so it can hold a value of any type or null. Callers must check its
         * runtime type before casting, because a cast to the wrong type throws ClassCastException.
         */
        private Object paytime;
        private int paytype;
        private String prodyctids;
        private int puttime;
        /**
         * allmoney, freight and realmoney are independent ints holding whole numbers only. None is
         * computed from the others.
         */
        private int realmoney;
        private int uid;
        /**
         * A list of the shared OrderStateItemBean type, stored and returned without copying. It
         * stays null until set.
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

        public int getId() {
            return id;
        }

        public int getIspay() {
            return ispay;
        }

        public String getOrdername() {
            return ordername;
        }

        public int getOrderstate() {
            return orderstate;
        }

        public Object getPaytime() {
            return paytime;
        }

        public int getPaytype() {
            return paytype;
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

        public void setIspay(int ispay) {
            this.ispay = ispay;
        }

        public void setOrdername(String ordername) {
            this.ordername = ordername;
        }

        public void setOrderstate(int orderstate) {
            this.orderstate = orderstate;
        }

        public void setPaytime(Object paytime) {
            this.paytime = paytime;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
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
         * A separate type from the other AddresscontentBean classes despite identical fields, so
         * an address must be copied field by field to pass it to another bean type.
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
