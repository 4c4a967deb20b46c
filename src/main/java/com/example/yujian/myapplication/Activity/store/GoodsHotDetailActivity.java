/*
 * Shows one store product. onCreate reads the product id and a flash-sale flag from the launching
 * intent, builds the tabs, image pager and detail WebView, then requests the product and the cart
 * count. The product response fills the price texts, the image carousel and the HTML detail, and
 * only then is the variant request sent. Its result fills classifyList for GoodsTypeDialog and
 * enables the bottom purchase buttons. The dialog's submit callback either builds a one-item order
 * for OrderDetialActivity or posts the choice to the cart endpoint, depending on isBuy, which the
 * buttons set before showing it. Collapsing the app bar selects a tab and tapping a tab scrolls
 * the content, and the WebView reports its image URLs through a JavaScript bridge so tapped images
 * open in the gallery.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.illcase.GalleryshowActivity;
import com.example.yujian.myapplication.Adapter.store.GoodsDetailAdapter;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CartListBean;
import com.example.yujian.myapplication.bean.GoodsDetailBean;
import com.example.yujian.myapplication.bean.GoodsDetailClassifyBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.dialog.GoodsTypeDialog;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.OnlineServerQQ;
import com.example.yujian.myapplication.utils.StringUtils;
import com.example.yujian.myapplication.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 商品详情页
 */

public class GoodsHotDetailActivity extends ForegroundActivity {

    @Bind(R.id.appbar)
    AppBarLayout appBar;
    @Bind(R.id.store_tab)
    TabLayout storeTab;
    @Bind(R.id.layout_top_tab)
    RelativeLayout layoutTopTab;
    @Bind(R.id.store_service)
    RTextView storeService;
    @Bind(R.id.store_cart)
    RTextView storeCart;
    @Bind(R.id.store_add_cart)
    RTextView storeAddCart;
    @Bind(R.id.store_buy)
    RTextView storeBuy;
    @Bind(R.id.store_bottom)
    LinearLayout storeBottom;
    @Bind(R.id.vp_goods)
    ViewPager vpGoods;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_discount)
    RTextView tvDiscount;
    @Bind(R.id.tv_name)
    RTextView tvName;
    @Bind(R.id.tv_brand)
    TextView tvBrand;
    @Bind(R.id.wv_detail)
    WebView wvDetail;
    @Bind(R.id.tv_pic_pos)
    RTextView tvPicPos;
    @Bind(R.id.iv_goods_back)
    ImageView ivGoodsBack;
    @Bind(R.id.iv_goods_tab_back)
    ImageView ivGoodsTabBack;
    @Bind(R.id.sv_goods_detail)
    NestedScrollView svGoodsDetail;
    @Bind(R.id.layout_goods_price)
    LinearLayout layoutGoodsPrice;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.layout_root)
    RelativeLayout layoutRoot;
    @Bind(R.id.tv_tab_num)
    TextView tvTabNum;
    /**
     * Titles for storeTab. initData fills it with two labels, and the scroll and click code relies
     * on index 0 being the goods tab and index 1 the details tab.
     */
    private List<String> tabTitle;
    /**
     * Product id from the "goodsId" extra, or 1 when it is absent. It goes into both request URLs
     * and into the login return link.
     */
    private int goodsId;
    private GoodsDetailBean detailBean;
    private GoodsDetailClassifyBean classifyBean;
    /**
     * Variants shown by GoodsTypeDialog. The dialog's selectedPos indexes this list, so it must be
     * filled before either purchase button is clickable.
     */
    private List<GoodsDetailClassifyBean.ListdataBean> classifyList;
    /**
     * Carousel URLs handed to the gallery when a carousel image is tapped. loadAds refills it from
     * adsUrlList.
     */
    private List<String> allAd;
    private Gson mGson;
    /**
     * Image URLs parsed from the product's pimages. getGoodsClassify uses the first one as the
     * fallback variant image.
     */
    private List<String> adsUrlList;
    private ResultBean resultBean;
    private GoodsDetailAdapter detailAdapter;
    /**
     * ImageViews shared by reference with detailAdapter. Pages appear when views are added here
     * and notifyDataSetChanged is called.
     */
    private List<ImageView> adsList;
    private GoodsTypeDialog goodsTypeDialog;
    /**
     * Records which button opened the dialog: false for the direct-purchase button, true for the
     * flash-sale one. It is passed to the dialog and to the order screen.
     */
    private boolean isHot = false;
    /**
     * Value of the "isHot" intent extra. When it is false, getGoodsClassify greys out and disables
     * the flash-sale button.
     */
    private boolean clickHot = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_hot_detail);
        ButterKnife.bind(this);
        goodsId = getIntent().getIntExtra("goodsId", 1);
        clickHot = getIntent().getBooleanExtra("isHot", false);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Header opacity follows the collapse fraction. With a scroll range of 300 px, an
                // offset of -150 gives alpha 0.5, and full collapse gives 1.
                layoutTopTab.setAlpha((float) Math.abs(verticalOffset) / appBar.getTotalScrollRange());
                // The goods tab stays selected while the bar is not fully collapsed. Only a fully
                // collapsed bar selects the details tab.
                if (Math.abs(verticalOffset) < appBar.getTotalScrollRange()) {
                    storeTab.getTabAt(0).select();
                } else {
                    storeTab.getTabAt(1).select();
                }
            }
        });
        mGson = new Gson();
        // initView must run before initData, because initData's tabs and request callbacks use the
        // lists, adapter and dialog that initView creates.
        initView();
        initData();
        // This runs independently of the product requests and returns at once when no user is
        // logged in.
        getCartListNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView so it releases its page and the JavaScript bridge object, which is
        // an inner class holding this activity.
        wvDetail.destroy();
    }

    private void initView() {
        tabTitle = new ArrayList<>();
        // Created once here, because setCartList clears and reuses this list for each direct
        // purchase.
        selectedListBeanList = new ArrayList<>();
        goodsTypeDialog = new GoodsTypeDialog(this);
        // On submit, the chosen position is mapped to a variant and stored in clasDataBean, which
        // setCartList reads. The choice then goes by isBuy: either a direct order, or add-to-cart
        // with the variant's product id, variant id and quantity.
        goodsTypeDialog.setOnSubmitClickListener(new GoodsTypeDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int selectedPos, String cartNum) {
                clasDataBean = classifyList.get(selectedPos);
                if (isBuy){
                    setCartList(cartNum);
                }else {
                    addCart(clasDataBean.getProdyctid() + "", clasDataBean.getId() + "", cartNum);
                }
                goodsTypeDialog.dismiss();
            }
        });
        classifyList = new ArrayList<>();
        allAd = new ArrayList<>();
        adsList = new ArrayList<>();
        adsUrlList = new ArrayList<>();
        // The adapter keeps a reference to adsList, which loadAds fills later.
        detailAdapter = new GoodsDetailAdapter(adsList);
        vpGoods.setAdapter(detailAdapter);
        vpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: page index 2 of 5 images shows "3/5".
                tvPicPos.setText(position + 1 + "/" + adsList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        wvDetail.setWebChromeClient(new WebChromeClient());
        // Exposes MJavascriptInterface to page scripts as window.imagelistener, the name both
        // injected scripts call.
        wvDetail.addJavascriptInterface(new MJavascriptInterface(GoodsHotDetailActivity.this), "imagelistener");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // JavaScript is switched on in the page callbacks rather than up front. It must be
                // on by onPageFinished for the two injected scripts to run.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // showSource fills imageUrls from the page HTML. openImage later searches that
                // list when an image with the click handler added next is tapped.
                getImageUrl(view);
                addImageClickListener(view);
            }

            //获取webview中的图片链接
            private void getImageUrl(WebView view) {
                // Sends the html element's inner markup, wrapped in head tags, to showSource.
                view.loadUrl("javascript:window.imagelistener.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            //对图片点击事件监听
            private void addImageClickListener(WebView view) {
                // Sets an onclick on every img element that passes the image's src to openImage.
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{"
                        + "    objs[i].onclick=function()  " +
                        "    {  "
                        + "        window.imagelistener.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()");
            }
        });
        // Both purchase buttons start disabled. The @OnClick binding made them clickable, and
        // getGoodsClassify re-enables them once classifyList and the dialog hold variants.
        storeBuy.setClickable(false);
        storeAddCart.setClickable(false);
    }


    private void initData() {


        tabTitle.add("商品");
        tabTitle.add("详情");

        // One tab is added per title, in list order, so index 0 is the goods tab and index 1 the
        // details tab.
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tab = storeTab.newTab();
            tab.setText(tabTitle.get(i));
            storeTab.addTab(tab);
        }

        // This must follow tab creation, because it walks the tabs that exist at this point.
        addClickListener();

        getGoodsDetail();
    }

    //给tab添加点击事件监听
    private void addClickListener() {
        // Each tab's own view is read through TabLayout.Tab's private mView field by reflection.
        // Any failure there, such as the field not existing, is printed and leaves that tab
        // without the scroll action.
        for (int i = 0; i < storeTab.getTabCount(); i++) {
            final TabLayout.Tab tabAt = storeTab.getTabAt(i);
            // A null tab or tab view ends the whole loop, not just the current tab.
            if (tabAt == null) {
                return;
            }
            try {
                final Field mView = TabLayout.Tab.class.getDeclaredField("mView");
                mView.setAccessible(true);
                final View tabView = (View) mView.get(tabAt);
                if (tabView == null) {
                    return;
                }
                // The tab index is stored as the view's tag so the listener can tell the goods tab
                // (0) from the details tab.
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((int) tabView.getTag() == 0) {
                            // Goods tab: expand the app bar and scroll the content back to the
                            // top.
                            appBar.setExpanded(true);
                            // fling(0) restarts the scroller with zero velocity, dropping any
                            // fling still in progress before the smooth scroll begins.
                            svGoodsDetail.fling(0);
                            svGoodsDetail.smoothScrollTo(0, 0);
                        } else {
                            int[] loc = new int[2];
                            int[] svLoc = new int[2];
                            // The scroll target is the divider line's offset within the scroll
                            // view's content, taken from its on-screen y relative to the scroll
                            // view plus the current scroll position.
                            viewLine.getLocationOnScreen(loc);
                            svGoodsDetail.getLocationOnScreen(svLoc);
                            svGoodsDetail.fling(0);
                            svGoodsDetail.smoothScrollTo(0, loc[1] - svLoc[1] + svGoodsDetail.getScrollY());
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取商品详情
    private void getGoodsDetail() {
        GlobalConfigs.getInstance();
        // The product id goes into the URL path. Both failure handlers do nothing, so a failed
        // request leaves the screen unfilled.
        OkHttp.getAsync("https://api.store.example/Emalllist/oneproduct/id/" + goodsId,
                new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException exception) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        // A body without "message", or with a result other than "0", is treated as
                        // a missing product: a toast is shown and the activity finishes.
                        if (result.contains("message")) {
                            detailBean = mGson.fromJson(result, GoodsDetailBean.class);
                            if (detailBean.getResult().equals("0")) {
                                // Price line: the flash-sale price large (2.4x) in the price
                                // color, then after spacing the regular price smaller (1.5x), grey
                                // and struck through.
                                RxTextTool.getBuilder("¥ " + detailBean.getListdata().getPpricespike())
                                        .setForegroundColor(getResources()
                                                .getColor(R.color.store_item_price_color))
                                        .setProportion(2.4f)
                                        .append("    ")
                                        .append("¥" + detailBean.getListdata().getPprice())
                                        .setForegroundColor(getResources()
                                                .getColor(R.color._9))
                                        .setProportion(1.5f)
                                        .setStrikethrough()
                                        .into(tvPrice);

                                // Each purchase button shows its price above its label: the
                                // regular price on the direct-purchase button and the flash-sale
                                // price on the other.
                                RxTextTool.getBuilder("¥ " + detailBean.getListdata().getPprice()).setProportion(1.8f)
                                        .append("\n")
                                        .append("直接购买").setProportion(1.2f)
                                        .into(storeAddCart);

                                RxTextTool.getBuilder("¥ " + detailBean.getListdata().getPpricespike())
                                        .setProportion(1.8f)
                                        .append("\n")
                                        .append("秒杀抢购").setProportion(1.2f)
                                        .into(storeBuy);

                                // pexchange must be an integer string, otherwise Integer.parseInt
                                // throws inside this callback.
                                long discount = getEDiscount(detailBean.getListdata().getPprice(),
                                        Integer.parseInt(detailBean.getListdata().getPexchange()));
                                if (discount > 0) {
                                    tvDiscount.setVisibility(View.VISIBLE);
                                    // getEDiscount returns a multiple of 100, and this shows it
                                    // divided by 100: 15000 appears as 150.
                                    tvDiscount.setText("e点抵扣" + discount / 100 + "元");
                                } else {
                                    tvDiscount.setVisibility(View.GONE);
                                }

                                tvName.setText(detailBean.getListdata().getPname());
                                tvBrand.setText(detailBean.getListdata().getBrandname());
                                // pimages holds a JSON array with escaped quotes. Removing every
                                // backslash lets Gson parse it as a List of strings.
                                adsUrlList = mGson.fromJson(
                                        detailBean.getListdata().getPimages().replace("\\", ""),
                                        new TypeToken<List<String>>() {
                                        }.getType());
                                loadAds(adsUrlList);
                                loadWebDetail(detailBean.getListdata().getPdetail());
                                // The classify request is sent only after adsUrlList is filled,
                                // because it uses adsUrlList.get(0) as the default image. With an
                                // empty image list no default image is set.
                                getGoodsClassify();
                            } else {
                                RxToast.showToast("商品不存在");
                                finish();
                            }
                        } else {
                            RxToast.showToast("商品不存在");
                            finish();
                        }
                    }
                });
    }

    //获取商品参数
    private void getGoodsClassify() {
        GlobalConfigs.getInstance();
        OkHttp.getAsync("https://api.store.example/Emalllist/allproducttype/prodyctid/" + goodsId,
                new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException exception) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        // A body without "message" is ignored, which leaves both purchase buttons
                        // disabled.
                        if (result.contains("message")) {
                            // Direct purchase becomes available whenever variants load, whether or
                            // not the flash sale is on.
                            storeAddCart.setClickable(true);
                            classifyBean = mGson.fromJson(result, GoodsDetailClassifyBean.class);
                            classifyList.clear();
                            classifyList.addAll(classifyBean.getListdata());
                            if (classifyList.size() > 0){
                                for (int i = 0; i < classifyList.size(); i++) {
                                    // Each variant without its own image borrows the first
                                    // carousel image, when one exists.
                                    if (TextUtils.isEmpty(classifyList.get(i).getPmodelimage()) && !adsUrlList.isEmpty()){
                                        classifyList.get(i).setPmodelimage(adsUrlList.get(0));
                                    }
                                }
                            }else {
                                // A product with no variants gets one synthetic variant built from
                                // the product detail, with id 0 and sold count 0. The dialog then
                                // always has an entry for setCartList or addCart to read.
                                GoodsDetailClassifyBean.ListdataBean bean = new GoodsDetailClassifyBean.ListdataBean();
                                bean.setId(0);
                                bean.setPmodelname(detailBean.getListdata().getPname());
                                if (!adsUrlList.isEmpty()) {
                                    bean.setPmodelimage(adsUrlList.get(0));
                                }
                                bean.setPmodelprice(detailBean.getListdata().getPprice());
                                bean.setPmodelpricespike(detailBean.getListdata().getPpricespike());
                                bean.setProdyctid(detailBean.getListdata().getId());
                                bean.setTypeorder(1);
                                bean.setPuttime(detailBean.getListdata().getPuttime());
                                bean.setSoldnum(0);
                                classifyList.add(bean);
                            }
                            goodsTypeDialog.setLabel(classifyList);
                            // The flash-sale button is enabled only when the activity was opened
                            // with isHot true. Otherwise it is greyed out and relabelled.
                            if (!clickHot) {
                                storeBuy.setClickable(false);
                                storeBuy.setBackgroundColorNormal(R.color._9);
                                storeBuy.setText("秒杀未开始");
                                storeBuy.setTextSize(12.0f);
                            }else {
                                storeBuy.setClickable(true);
                            }
                        }
                    }
                });
    }

    //轮播图
    private void loadAds(List<String> stringList) {
        // allAd's contents are replaced, but the new ImageViews are appended to adsList, which is
        // not cleared here.
        allAd.clear();
        allAd.addAll(stringList);
        if (allAd != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < allAd.size(); i++) {
                // The index is copied into a final local so each click listener opens the gallery
                // at its own image.
                final int postion = i;
                ImageView imageView = new ImageView(GoodsHotDetailActivity.this);
                imageView.setBackgroundColor(getResources().getColor(R.color.rv_line_color));
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso loads each URL asynchronously into its view.
                Picasso.with(this).load(allAd.get(i)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoodsHotDetailActivity.this, GalleryshowActivity.class);
                        intent.putExtra("current_position", postion);
                        // The gallery receives the whole URL list and starts at this image's
                        // position.
                        intent.putExtra("pics", (Serializable) allAd);
                        startActivity(intent);
                    }
                });
                adsList.add(imageView);
            }
            detailAdapter.notifyDataSetChanged();
        }
        // The counter starts at page one. With no images it reads "1/0".
        tvPicPos.setText("1/" + adsList.size());
    }

    //加载WebView内容
    private void loadWebDetail(String body) {
        // The style makes images fit the page width, keep their aspect ratio, sit centred, and
        // have a gap below each.
        String head = "<html><head><style>img{margin: 0 auto;" +
                "max-width: 100%; " +
                "width:auto; " +
                "height: auto;" +
                "margin-bottom:10px;}</style></head><body>";
        String renderHtml = head + body + "</body></html>";
        // Passing base64 content with the "base64" encoding lets the server's HTML go through
        // loadData without escaping characters such as '#' and '%'.
        String encodedHtml = Base64.encodeToString(renderHtml.getBytes(), Base64.NO_PADDING);
        wvDetail.loadData(encodedHtml, "text/html", "base64");
    }

    class MJavascriptInterface {

        private Context context;

        public MJavascriptInterface(Context context) {
            this.context = context;
        }

        //点图片回调方法
        @JavascriptInterface
        public void openImage(String img) {
            // Finds the tapped src in imageUrls. The last match wins, and an unmatched URL opens
            // the gallery at position 0.
            int pos = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                if (img.equals(imageUrls.get(i))) {
                    pos = i;
                }
            }

            Intent intent = new Intent(GoodsHotDetailActivity.this, GalleryshowActivity.class);
            intent.putExtra("current_position", pos);
            intent.putExtra("pics", (Serializable) imageUrls);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showSource(String html) {
            // Replaces imageUrls with the URLs extracted from the HTML the page sent back.
            imageUrls = StringUtils.returnImageUrlsFromHtml(html);
        }
    }

    @OnClick({R.id.iv_goods_back, R.id.iv_goods_tab_back, R.id.store_service, R.id.store_cart, R.id.store_add_cart, R
            .id.store_buy})
    public void onViewClicked(View view) {
        // Handles the six views wired in the view binder. Both back icons simply close the screen.
        switch (view.getId()) {
            case R.id.iv_goods_back:
                finish();
                break;
            case R.id.iv_goods_tab_back:
                finish();
                break;
            case R.id.store_service:
                // Customer service opens a QQ chat through its URL scheme, but only if the QQ
                // client is installed and the intent resolves.
                if (OnlineServerQQ.isQQClientAvailable(this)) {
                    String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=10001";//uin是发送过去的qq号码
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                    if (OnlineServerQQ.isValidIntent(this, intent)) {
                        startActivity(intent);
                    }
                } else {
                    RxToast.error("请先安装QQ！");
                }
                break;
            case R.id.store_cart:
                // checkLogin returns true when nobody is logged in, after starting the login
                // screen, so the cart and purchase actions stop here.
                if (checkLogin()){
                    return;
                }
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.store_add_cart:
                if (checkLogin()){
                    return;
                }
                // Both purchase buttons set isBuy true, so the dialog's submit goes to
                // setCartList. isHot records which button was pressed and is passed to the dialog.
                isBuy = true;
                isHot = false;
                goodsTypeDialog.setHot(isHot);
                goodsTypeDialog.show();
                break;
            case R.id.store_buy:
                if (checkLogin()){
                    return;
                }
                isBuy = true;
                isHot = true;
                goodsTypeDialog.setHot(isHot);
                goodsTypeDialog.show();
                break;
        }
    }

    private boolean checkLogin() {
        // Returns true, and opens the login screen, when the inherited user field is null. The
        // login intent carries a "gotag" return link that embeds goodsId.
        if (user == null){
            RxToast.info("请先登录！");
            Intent loginIntent = new Intent(this, NewLoginActivity.class);
            loginIntent.putExtra("gotag", "comkqcn://goods/?id=" + goodsId);
            startActivity(loginIntent);
            return true;
        }
        return false;
    }

    /**
     * Chooses the dialog submit path: true calls setCartList, false calls addCart. The purchase
     * buttons set it before opening the dialog.
     */
    private boolean isBuy;
    /**
     * Filled by showSource from the detail page, and null until the page has reported its HTML.
     */
    private List<String> imageUrls;

    //添加购物车
    private void addCart(String prodyctid, String pmodelid, String num) {
        // Sends the product id, variant id, quantity and the user's auth code. user is non-null
        // here because the dialog that calls this only opens after checkLogin passes.
        HashMap<String, String> params = new HashMap<>();
        params.put("prodyctid", prodyctid);
        params.put("pmodelid", pmodelid);
        params.put("carnum", num);
        params.put("code", user.getAuthcode());

        GlobalConfigs.getInstance();
        OkHttp.postAsync("https://api.store.example" + "/Emalllist/toaddcart", params,
                new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException exception) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (result.contains("message") && result.contains("message")) {
                            resultBean = mGson.fromJson(result, ResultBean.class);
                            // Result "0" means the item was added: a toast confirms it and the
                            // cart badge is refreshed.
                            if (resultBean.getResult().equals("0")) {
                                ToastUtil.showToast(GoodsHotDetailActivity.this, "添加成功，在购物车等亲~", R.mipmap
                                        .add_cart_success, 2000);
                                getCartListNum();
                            } else {
                                RxToast.showToast("添加失败");
                            }
                        }
                    }
                });
    }

    /**
     * Returns price times the exchange percentage, floored to a multiple of 100. Example: price
     * 333 and exchange 10 give e = 0.1 and e2 ≈ 33.3, so discount = 3330 and the result is 3300,
     * which the caller shows as 33.
     */
    private long getEDiscount(int price, int exchange) {
        float e = exchange / 100.0f;
        float e2 = (price * e);
        long discount = (long) (e2 * 100.0f);
        long d = discount / 100 * 100;
        return d;
    }

    private GoodsDetailBean.ListdataBean detailListBean;
    private CartListBean.ListdataBean cartListBean;
    private ArrayList<CartListBean.ListdataBean> selectedListBeanList;
    private GoodsDetailClassifyBean.ListdataBean clasDataBean;

    //直接购买
    private void setCartList(String cartNum) {
        // The list is reused, so it is cleared to hold only this purchase.
        selectedListBeanList.clear();
        cartListBean = new CartListBean.ListdataBean();
        // Combines product-level fields (id, name, exchange) with the variant picked in the dialog
        // (id, name, image, prices).
        detailListBean = detailBean.getListdata();
        cartListBean.setProdyctid(detailListBean.getId());
        cartListBean.setPmodelid(clasDataBean.getId());
        // cartNum arrives from the dialog as text and must parse as an integer.
        cartListBean.setCarnum(Integer.parseInt(cartNum));
        cartListBean.setPmodelimage(clasDataBean.getPmodelimage());
        cartListBean.setPmodelprice(clasDataBean.getPmodelprice());
        cartListBean.setPmodelpricespike(clasDataBean.getPmodelpricespike());
        cartListBean.setPname(detailListBean.getPname());
        cartListBean.setPmodelname(clasDataBean.getPmodelname());
        cartListBean.setPexchange(detailListBean.getPexchange());
        selectedListBeanList.add(cartListBean);
        Intent intent = new Intent(GoodsHotDetailActivity.this, OrderDetialActivity.class);
        // The order screen receives a one-item list plus whether the flash-sale button started the
        // purchase.
        intent.putParcelableArrayListExtra("goodslist", selectedListBeanList);
        intent.putExtra("isHot", isHot);
        startActivity(intent);
    }

    //获取购物车商品数量
    private void getCartListNum() {
        // Nothing is requested when no user is logged in, so the badge stays as laid out.
        if (user == null){
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("code", user.getAuthcode());
        OkHttp.postAsync("https://api.store.example/Emalllist/carlistnum", param,
                new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException exception) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        // The response body is used as the raw count: "0" hides the badge,
                        // anything else shows it, and the text is set either way.
                        if (result.equals("0")){
                            tvTabNum.setVisibility(View.GONE);
                        }else {
                            tvTabNum.setVisibility(View.VISIBLE);
                        }
                        tvTabNum.setText(result);
                    }
                });
    }
}
