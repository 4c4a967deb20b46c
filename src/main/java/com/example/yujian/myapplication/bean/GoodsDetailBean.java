package com.example.yujian.myapplication.bean;

/**
 * Product detail response. Its listdata is a single object, not a list.
 */
public class GoodsDetailBean {

    /**
     * result : 1
     * listdata : {"pimages":"Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg","ppricespike":1234567,"brandname":"行风","id":1,"pname":"1","recommendtime":1,"pprice":1234560,"pdetail":"|\r\n<div class=\"detaila\">\r\n\t<font color=\"#007BDB\">\r\n\t\t<strong>京东超市自营产品</strong>\r\n\t</font>\r\n*3\r\n<div class=\"body_text\">\r\n\t<p>\r\n\t\t<<img alt=\"\" src=\"/Public/mdui/statics/upload/image/20200105/1578186538717828.jpg\" style=\"text-align: left; font-size: 12px; width: 960px; height: 1503px;\" />\r\n\t</p>\r\n</div>\r\n<div class=\"dt_zi\">\r\n\t<div class=\"pull-right\">\r\n\t\t<span style=\"color: #FF0000;\">关于商品：</span> 本店销售的商品均为正品行货，京东商城向您保证所售商品的正品行货，京东自营商品开具机打发票或电子发票。 <span style=\"color: #FF0000;\">关于支付：</span> 本店已开通货到付款，贷款两清，如需其他支付方式，详见在线支付说明或致电在线客服。<span>配送：</span> 全国大部分地区已实现带回发货，具体到达时间请联系配货站。<span>关于退换货：</span> 本店商品均为品牌商美国授国行货，欢迎欢迎购买，不喜勿召，售后服务百分百。\r\n\t\t<!-- <a href=\"#\">\r\n\t\t<div class=\"dt_game\"><img src=\"images/pro048.jpg\" /></div>\r\n\t</a>\r\n</div>\r\n<div class=\"clear\"></div> -->\r\n</div>\r\n\r\n<div class=\"clear\"></div>\r\n"}
     * message : 获取成功
     * name : data
     */

    private String result;
    private ListdataBean listdata;
    private String message;
    private String name;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ListdataBean getListdata() {
        return listdata;
    }

    public void setListdata(ListdataBean listdata) {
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
     * Detail fields for one product.
     */
    public static class ListdataBean {
        /**
         * pimages : Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg|Public/img/goods/57.jpg
         * ppricespike : 1234567
         * brandname : 行风
         * id : 1
         * pname : 1
         * recommendtime : 1
         * pprice : 1234560
         * pdetail : |
         <div class="detaila">
         <font color="#007BDB">
         <strong>京东超市自营产品</strong>
         </font>
         *3
         <div class="body_text">
         <p>
         <<img alt="" src="/Public/mdui/statics/upload/image/20200105/1578186538717828.jpg" style="text-align: left; font-size: 12px; width: 960px; height: 1503px;" />
         </p>
         </div>
         <div class="dt_zi">
         <div class="pull-right">
         <span style="color: #FF0000;">关于商品：</span> 本店销售的商品均为正品行货，京东商城向您保证所售商品的正品行货，京东自营商品开具机打发票或电子发票。 <span style="color: #FF0000;">关于支付：</span> 本店已开通货到付款，贷款两清，如需其他支付方式，详见在线支付说明或致电在线客服。<span>配送：</span> 全国大部分地区已实现带回发货，具体到达时间请联系配货站。<span>关于退换货：</span> 本店商品均为品牌商美国授国行货，欢迎欢迎购买，不喜勿召，售后服务百分百。
         <!-- <a href="#">
         <div class="dt_game"><img src="images/pro048.jpg" /></div>
         </a>
         </div>
         <div class="clear"></div> -->
         </div>

         <div class="clear"></div>

         */

        private String pimages;
        private int ppricespike;
        private String brandname;
        private int id;
        private String pname;
        private int recommendtime;
        /**
         * Prices are int. The samples 1234560 and 1234567 have no decimal part, so any scaling is
         * up to the code that displays them.
         */
        private int pprice;
        /**
         * Holds raw HTML markup, including line breaks and inline styles, and must be rendered as
         * HTML, not plain text. The sample starts with a stray '|' before the markup.
         */
        private String pdetail;
        /**
         * Not present in the sample above. It stays null when the payload omits it.
         */
        private String pexchange;
        private int puttime;

        public String getPexchange() {
            return pexchange;
        }

        public void setPexchange(String pexchange) {
            this.pexchange = pexchange;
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

        public int getPpricespike() {
            return ppricespike;
        }

        public void setPpricespike(int ppricespike) {
            this.ppricespike = ppricespike;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public int getRecommendtime() {
            return recommendtime;
        }

        public void setRecommendtime(int recommendtime) {
            this.recommendtime = recommendtime;
        }

        public int getPprice() {
            return pprice;
        }

        public void setPprice(int pprice) {
            this.pprice = pprice;
        }

        public String getPdetail() {
            return pdetail;
        }

        public void setPdetail(String pdetail) {
            this.pdetail = pdetail;
        }
    }
}
