/*
 * Holds a list of order records, each with an address, an item list and a few summary numbers,
 * behind plain getters and setters. Unlike OneOrderBean, listdata here is a List, so callers
 * iterate over records instead of reading one. They must also allow for a null list when
 * setListdata was never called. Each record's nested address and item list are stored and returned
 * by reference, with no copying or checks.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class OrderStateAllBean {

    private String message;
    private String name;
    private String result;
    /**
     * The list is kept by reference, so elements added through getListdata show up in this bean.
     * The list may be null or empty, and nothing here tells those two cases apart.
     */
    private List<ListdataBean> listdata;

    public List<ListdataBean> getListdata() {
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

    public void setListdata(List<ListdataBean> listdata) {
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
     * Carries fewer fields than the ListdataBean in OneOrderBean, for example no freight, paytime
     * or uid. It also adds shipid, which the other order beans shown here lack.
     */
    public static class ListdataBean {

        private AddresscontentBean addresscontent;
        private int orderid;
        private String ordername;
        /**
         * orderstate is a String here, while OneOrderBean and OrderStateNoPayBean hold it as an
         * int. Comparisons must use equals rather than ==, and values moving between these beans
         * need explicit conversion, for example parsing "2" into 2.
         */
        private String orderstate;
        private int puttime;
        private int realmoney;
        /**
         * An int that defaults to 0, so an unset shipid cannot be told apart from one set to 0.
         */
        private int shipid;
        /**
         * Uses the shared OrderStateItemBean type, so item elements can be handed between this
         * bean and the other order beans directly, unlike the address objects.
         */
        private List<OrderStateItemBean> prodyctcontent;

        public AddresscontentBean getAddresscontent() {
            return addresscontent;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getOrdername() {
            return ordername;
        }

        public String getOrderstate() {
            return orderstate;
        }

        public int getPuttime() {
            return puttime;
        }

        public int getRealmoney() {
            return realmoney;
        }

        public int getShipid() {
            return shipid;
        }

        public void setAddresscontent(AddresscontentBean addresscontent) {
            this.addresscontent = addresscontent;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setOrdername(String ordername) {
            this.ordername = ordername;
        }

        public void setOrderstate(String orderstate) {
            this.orderstate = orderstate;
        }

        public void setPuttime(int puttime) {
            this.puttime = puttime;
        }

        public void setRealmoney(int realmoney) {
            this.realmoney = realmoney;
        }

        public void setShipid(int shipid) {
            this.shipid = shipid;
        }

        public List<OrderStateItemBean> getProdyctcontent() {
            return prodyctcontent;
        }

        public void setProdyctcontent(List<OrderStateItemBean> prodyctcontent) {
            this.prodyctcontent = prodyctcontent;
        }

        /**
         * A distinct nested type with the same seven string fields as the other AddresscontentBean
         * classes. Values must be copied one by one to move an address between bean types.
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
