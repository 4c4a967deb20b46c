/*
 * Shows one shop product. onCreate reads the product id, then initView wires the image pager, the
 * detail web view and the model-picker dialog, and initData adds two tabs and starts a chain of
 * requests. The detail request fills the price, discount, name, brand, pager images and HTML body,
 * and only on success asks for the product's models; those feed the dialog and make the buy and
 * add-to-cart buttons clickable. The dialog's submit either posts the choice to the cart or builds
 * a one-item order list, depending on isBuy, which the bottom button sets before opening it.
 * Scrolling and tab clicks keep the top tab bar's opacity and selected tab in step with the scroll
 * position.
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
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 商品详情activity
 */
public class GoodsDetailActivity extends ForegroundActivity {
    @Bind(R.id.appbar)
    AppBarLayout appBarLayout;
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
    private List<String> tabTitle;//tab列表
    private GoodsTypeDialog goodsTypeDialog;//商品选择dialog
    private Gson mGson;
    private GoodsDetailClassifyBean classifyBean;
    private ResultBean resultBean;
    private GoodsDetailBean detailBean;
    /**
     * Entries offered in goodsTypeDialog. The submit callback reads the entry at the dialog's
     * position from this list, and this same list is what gets passed to setLabel.
     */
    private List<GoodsDetailClassifyBean.ListdataBean> classifyList;//商品分类列表
    private GoodsDetailBean.ListdataBean detailListBean;
    /**
     * The model picked in the latest dialog submit. setCartList reads it, so it is set before that
     * call.
     */
    private GoodsDetailClassifyBean.ListdataBean clasDataBean;
    /**
     * Image addresses extracted from the rendered detail HTML by showSource. It stays null until
     * the page has finished loading.
     */
    private List<String> imageUrls;
    /**
     * Set by whichever bottom button opened the dialog: true sends the choice to the order screen,
     * false posts it to the cart.
     */
    private boolean isBuy;//是否立即购买
    private ArrayList<CartListBean.ListdataBean> selectedListBeanList;//已勾选的购物车列表
    private CartListBean.ListdataBean cartListBean;

    private GoodsDetailAdapter detailAdapter;
    /**
     * The pager's own page list. loadAds appends ImageViews to this exact list and then notifies
     * the adapter.
     */
    private List<ImageView> adsList;//轮播列表
    private List<String> allAd;
    /**
     * Image addresses parsed from the product's pimages field. getGoodsClassify reads its first
     * entry as the fallback model picture.
     */
    private List<String> adsUrlList;

    private int goodsId;//商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        // Falls back to 1 when the launching intent carries no goodsId extra.
        goodsId = getIntent().getIntExtra("goodsId",1);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the top tab bar in as the app bar collapses. For example, with a scroll
                // range of 300, an offset of -150 gives alpha 0.5, and an offset of -300 gives 1.
                layoutTopTab.setAlpha((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());
                // While the app bar is not fully collapsed, the first tab ("商品") is shown as
                // selected. At full collapse the second tab ("详情") is selected.
                if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                    storeTab.getTabAt(0).select();
                } else {
                    storeTab.getTabAt(1).select();
                }
            }
        });
        mGson = new Gson();
        // initView must run before initData, because initData's requests end in loadAds and
        // setLabel, which use the adapter, lists and dialog that initView creates.
        initView();
        initData();

        // Refreshes the cart badge. It returns at once when nobody is logged in.
        getCartListNum();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tabTitle = new ArrayList<>();
        selectedListBeanList = new ArrayList<>();
        goodsTypeDialog = new GoodsTypeDialog(this);
        goodsTypeDialog.setOnSubmitClickListener(new GoodsTypeDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int position,String count) {
                // The position is the dialog's index into classifyList, which is only filled once
                // getGoodsClassify succeeds.
                clasDataBean = classifyList.get(position);
                if (isBuy) {
                    setCartList(count);
                } else {
                    // The product id and model id are sent as strings built by concatenation.
                    addCart(clasDataBean.getProdyctid()+"", clasDataBean.getId()+"", count);
                }
                goodsTypeDialog.dismiss();
            }
        });
        classifyList = new ArrayList<>();
        allAd = new ArrayList<>();
        adsList = new ArrayList<>();
        adsUrlList = new ArrayList<>();

        // The adapter wraps adsList itself, so loadAds only needs to add to that list and call
        // notifyDataSetChanged.
        detailAdapter = new GoodsDetailAdapter(adsList);
        vpGoods.setAdapter(detailAdapter);
        vpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a 1-based index: page position 1 of 5 reads "2/5".
                tvPicPos.setText((position + 1) + "/" + adsList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        wvDetail.setWebChromeClient(new WebChromeClient());
        // Page JavaScript reaches this object as window.imagelistener; both scripts injected in
        // onPageFinished depend on that name.
        wvDetail.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                //获取图片url
                getImageUrl(view);
                //点击图片
                addImageClickListener(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);

            }

            /**
             * 给图片添加点击事件
             */
            private void addImageClickListener(WebView webView) {
                // Sets an onclick on every img element that reports the tapped image's src to
                // openImage.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++) " +
                        "{"
                        + " objs[i].onclick=function()  " +
                        "{   "
                        + "window.imagelistener.openImage(this.src);  " +
                        "} " +
                        "}" +
                        "})()");
            }

            /**
             * 获取所有图片的url
             */
            private void getImageUrl(WebView view) {
                // Sends the document's html innerHTML, wrapped in head tags, back to showSource,
                // which stores the extracted image list used by openImage.
                view.loadUrl("javascript:window.imagelistener.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });

        // ButterKnife's setOnClickListener made these views clickable during bind. They are turned
        // off here until getGoodsClassify has produced a model list for the dialog.
        storeBuy.setClickable(false);
        storeAddCart.setClickable(false);
    }

    /**
     * 加载轮播图片
     *
     * @param urlList
     */
    private void loadAds(List<String> urlList) {
        // allAd is replaced with the new list, but adsList is only appended to.
        allAd.clear();
        allAd.addAll(urlList);
        if (allAd != null) {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < allAd.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(getResources().getColor(R.color.rv_line_color));
                imageView.setLayoutParams(imageParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso fetches each picture in the background and sets it on the ImageView when
                // it arrives.
                Picasso.with(this).load(allAd.get(i)).into(imageView);
                // Captures a final copy of i so each listener opens the gallery on its own image.
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GoodsDetailActivity.this, GalleryshowActivity.class);
                        intent.putExtra("current_position", position);
                        // Passes the whole list plus the tapped index, so the gallery opens on
                        // that picture and can move between the others.
                        intent.putExtra("pics", (Serializable) allAd);
                        startActivity(intent);
                    }
                });
                adsList.add(imageView);
            }
            detailAdapter.notifyDataSetChanged();
        }
        // With three addresses this reads "1/3"; with an empty list it reads "1/0".
        tvPicPos.setText("1/" + adsList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown so it releases its resources.
        wvDetail.destroy();
    }

    /**
     * 点击图片以大图浏览
     */
    class MJavascriptInterface {

        private Context context;

        public MJavascriptInterface(Context context) {
            this.context = context;
        }

        //点击事件的回调函数
        @JavascriptInterface
        public void openImage(String img) {

            // Keeps the last index whose address equals img and stays at 0 when none matches.
            // Because it is a JavascriptInterface method, the WebView calls it on its own thread,
            // not the main thread.
            int position = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                if (img.equals(imageUrls.get(i))) {
                    position = i;
                }
            }
            Intent intent = new Intent(GoodsDetailActivity.this, GalleryshowActivity.class);
            intent.putExtra("current_position", position);
            intent.putExtra("pics", (Serializable) imageUrls);
            startActivity(intent);
        }

        /**
         * 提取图片
         *
         * @param html
         */
        @JavascriptInterface
        public void showSource(String html) {
            // Replaced on every finished page load.
            imageUrls = StringUtils.returnImageUrlsFromHtml(html);
        }

    }

    /**
     * 加载数据
     */
    private void initData() {
        // Adding "商品" first and "详情" second gives indices 0 and 1, which the offset listener and
        // the tab click handler rely on.
        tabTitle.add("商品");
        tabTitle.add("详情");
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tab = storeTab.newTab();
            tab.setText(tabTitle.get(i));
            storeTab.addTab(tab);
        }
        // Must come after the tabs are added, since it walks the tabs that already exist.
        addClickListener();
        //根据商品id加载商品详情
        getGoodsDetail();
    }

    private void getCartListNum() {
        if (userInfo == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("code", userInfo.getAuthcode());
        // Posts the login code and shows the returned text as the cart item count.
        OkHttp.postAsync("http://api.shop.example/Emalllist/carlistnum", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The body is treated as a plain count: "0" hides the badge and any other value
                // shows it.
                if (result.equals("0")) {
                    tvTabNum.setVisibility(View.GONE);
                } else {
                    tvTabNum.setVisibility(View.VISIBLE);
                }
                tvTabNum.setText(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * 计算抵扣金额
     */
    private long getEDiscount(int price, int radio) {
        // Returns the discount truncated to whole hundreds. For example, price 199 with radio 30
        // gives 199 × 0.3 × 100 = 5970, then 5970 / 100 = 59, then 59 × 100 = 5900.
        float p = radio / 100.0F;
        return ((long) (price * p * 100)) / 100 * 100;
    }

    /**
     * 根据商品id加载商品详情
     */
    private void getGoodsDetail() {
        GlobalConfigs.getInstance();
        // First link of the load chain: its success path fills the header and pager, then starts
        // getGoodsClassify.
        OkHttp.getAsync("http://api.shop.example" + "/Emalllist/oneproduct/id/" + goodsId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // A reply counts as usable only if it contains "message"; then result "0" marks a
                // found product.
                if (result.contains("message")) {
                    detailBean = mGson.fromJson(result, GoodsDetailBean.class);
                    if (detailBean.getResult().equals("0")) {
                        tvPrice.setText("¥ " + detailBean.getListdata().getPprice());
                        // Pexchange is parsed as an int, so a non-numeric value throws here.
                        long discount = getEDiscount(detailBean.getListdata().getPprice(), Integer.parseInt(detailBean.getListdata().getPexchange()));
                        if (discount > 0) {
                            tvDiscount.setVisibility(View.VISIBLE);
                            // Shows the discount amount and that amount divided by 100, e.g. 5900
                            // followed by 59.
                            tvDiscount.setText("可使用" + discount + "e点抵扣" + (discount / 100) + "元");
                        } else {
                            tvDiscount.setVisibility(View.GONE);
                        }
                        tvName.setText(detailBean.getListdata().getPname());
                        tvBrand.setText(detailBean.getListdata().getBrandname());
                        // Strips backslashes so a string holding escaped quotes becomes a JSON
                        // array of strings for Gson.
                        String str =  detailBean.getListdata().getPimages().replace("\\","");
                        adsUrlList = mGson.fromJson(str,new TypeToken<List<String>>() {
                        }.getType());
                        loadAds(adsUrlList);
                        loadWebDetail(detailBean.getListdata().getPdetail());
                        //加载商品分类
                        getGoodsClassify();
                    } else {
                        // An unknown product closes the screen.
                        RxToast.showToast("商品不存在");
                        finish();
                    }
                } else {
                    RxToast.showToast("商品不存在");
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 加载一个商品的分类
     */
    private void getGoodsClassify() {
        GlobalConfigs.getInstance();
        OkHttp.getAsync("http://api.shop.example" + "/Emalllist/allproducttype/prodyctid/" + goodsId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {
                    // From here on the bottom buttons can open the dialog.
                    storeBuy.setClickable(true);
                    storeAddCart.setClickable(true);
                    classifyBean = mGson.fromJson(result, GoodsDetailClassifyBean.class);
                    classifyList.clear();
                    classifyList.addAll(classifyBean.getListdata());
                    if (classifyList.size() > 0) {
                        for (int j = 0; j < classifyList.size(); j++) {
                            // Any model without its own picture gets the first pager image,
                            // provided there is one.
                            if (TextUtils.isEmpty(classifyList.get(j).getPmodelimage()) && !adsUrlList.isEmpty()) {
                                classifyList.get(j).setPmodelimage(adsUrlList.get(0));
                            }
                        }
                    } else {
                        // A product with no models gets a single entry with id 0, built from the
                        // detail data, so the dialog always has one choice.
                        GoodsDetailClassifyBean.ListdataBean classifyBean = new GoodsDetailClassifyBean.ListdataBean();
                        classifyBean.setId(0);
                        classifyBean.setPmodelname(detailBean.getListdata().getPname());
                        classifyBean.setPmodelimage(adsUrlList.isEmpty() ? null : adsUrlList.get(0));
                        classifyBean.setPmodelprice(detailBean.getListdata().getPprice());
                        classifyBean.setProdyctid(detailBean.getListdata().getId());
                        classifyBean.setTypeorder(1);
                        classifyBean.setPuttime(detailBean.getListdata().getPuttime());
                        classifyBean.setSoldnum(0);
                        classifyList.add(classifyBean);
                    }
                    goodsTypeDialog.setLabel(classifyList);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void loadWebDetail(String detail) {
        // The style limits images to the page width and keeps their aspect ratio.
        String showDetail = "<head><style>img{margin: 0 auto;max-width: 100%; width:auto; height: auto;margin-bottom:10px;}</style></head>" +
                "<body>" + detail + "</body>";
        showDetail = "<html>" + showDetail + "</html>";
        // Encoding the page as Base64 and passing "base64" stops loadData from treating characters
        // such as '#' or '%' in the markup as URL syntax.
        String webData = Base64.encodeToString(showDetail.getBytes(), Base64.NO_PADDING);
        wvDetail.loadData(webData, "text/html", "base64");
    }

    /**
     * tab 点击事件,点击下标，tab跳转
     */
    private void addClickListener() {
        // Replaces each tab's click behaviour by reading TabLayout.Tab's private mView field
        // through reflection.
        for (int i = 0; i < storeTab.getTabCount(); i++) {
            TabLayout.Tab tabAt = storeTab.getTabAt(i);
            if (tabAt == null) {
                // Returns rather than continues, so tabs after a missing one get no listener.
                return;
            }
            try {
                Field mView = TabLayout.Tab.class.getDeclaredField("mView");
                mView.setAccessible(true);
                View tabView = (View) mView.get(tabAt);
                if (tabView == null) {
                    return;
                }
                // The index is stored as a tag because the loop variable cannot be read from the
                // listener.
                tabView.setTag(i);
                final View finalTabView = tabView;
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab 0 expands the app bar and scrolls the content back to the top.
                        if ((Integer) finalTabView.getTag() == 0) {
                            appBarLayout.setExpanded(true);
                            svGoodsDetail.fling(0);
                            svGoodsDetail.smoothScrollTo(0, 0);
                        } else {
                            int[] location = new int[2];
                            int[] svLocation = new int[2];
                            viewLine.getLocationOnScreen(location);
                            svGoodsDetail.getLocationOnScreen(svLocation);
                            // fling(0) stops any fling in progress so the smooth scroll that
                            // follows is not overridden.
                            svGoodsDetail.fling(0);
                            // Converts viewLine's screen position into a scroll offset. For
                            // example, viewLine at y 1200, the scroll view at y 300 and scrollY
                            // 100 give a target of 1000.
                            svGoodsDetail.smoothScrollTo(0, location[1] - svLocation[1] + svGoodsDetail.getScrollY());
                        }
                    }
                });
            } catch (Exception e) {
                // A reflection failure skips only the current tab.
                e.printStackTrace();
            }

        }
    }

    private void addCart(String prodyctid, String pmodelid, String count) {
        HashMap<String, String> map = new HashMap<>();
        map.put("prodyctid", prodyctid);
        map.put("pmodelid", pmodelid);
        map.put("carnum", count);
        // Requires a logged-in user; onViewClicked calls checkLogin before opening the dialog that
        // leads here.
        map.put("code", userInfo.getAuthcode());

        GlobalConfigs.getInstance();
        OkHttp.postAsync("http://api.shop.example" + "/Emalllist/toaddcart", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (result.contains("message") && result.contains("message")) {
                    resultBean = mGson.fromJson(result, ResultBean.class);
                    if (resultBean.getResult().equals("0")) {
                        ToastUtil.showToast(GoodsDetailActivity.this, "添加成功，在购物车等亲~", R.mipmap.add_cart_success, 2000);
                        // After a successful add, the cart badge is fetched again so it shows the
                        // new count.
                        getCartListNum();
                    } else {
                        RxToast.showToast("添加失败");
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @OnClick({R.id.iv_goods_back, R.id.iv_goods_tab_back, R.id.store_service, R.id.store_cart, R.id.store_add_cart, R.id.store_buy})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.store_service:
                if (OnlineServerQQ.isQQClientAvailable(this)) {//判断是否安装qq
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";//uin是发送过去的qq号码
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The chat intent is started only if some app resolves it; otherwise the click
                    // does nothing.
                    if (OnlineServerQQ.isValidIntent(this, intent)) {
                        startActivity(intent);
                        break;
                    }
                } else {
                    RxToast.error("请先安装QQ！");
                }
                break;
            case R.id.store_cart:
                // checkLogin returns true after it has sent the user to the login screen.
                if (checkLogin()) {
                    return;
                }
                intent = new Intent(this, CartActivity.class);
                startActivity(intent);
                break;
            case R.id.store_add_cart:
                if (checkLogin()) {
                    return;
                }
                // isBuy must be set before show, because the submit callback reads it to choose
                // the route.
                isBuy = false;
                goodsTypeDialog.show();
                break;
            case R.id.store_buy:
                if (checkLogin()) {
                    return;
                }
                isBuy = true;
                goodsTypeDialog.show();
                break;
            case R.id.iv_goods_back:
                finish();
                break;
            case R.id.iv_goods_tab_back:
                finish();
                break;
        }
    }

    private boolean checkLogin() {
        if (userInfo == null) {
            RxToast.info("请先登录！");
            Intent intent = new Intent(GoodsDetailActivity.this, NewLoginActivity.class);
            // Hands the login screen a link that carries this goodsId under "gotag".
            intent.putExtra("gotag", "comkqcn://goods/?id=" + goodsId);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Expects clasDataBean to be set by the submit and count to be a decimal integer string,
     * because parseInt throws otherwise.
     */
    private void setCartList(String count) {
        selectedListBeanList.clear();
        cartListBean = new CartListBean.ListdataBean();
        detailListBean = detailBean.getListdata();
        cartListBean.setProdyctid(detailListBean.getId());//商品id
        cartListBean.setPmodelid(clasDataBean.getId());//模板id
        cartListBean.setCarnum(Integer.parseInt(count));//购买数量
        cartListBean.setPmodelimage(clasDataBean.getPmodelimage());//商品图片
        cartListBean.setPmodelprice(clasDataBean.getPmodelprice());//商品价格
        cartListBean.setPname(detailListBean.getPname());//商品名称
        cartListBean.setPmodelname(clasDataBean.getPmodelname());//商品型号名称
        cartListBean.setPexchange(detailListBean.getPexchange());
        selectedListBeanList.add(cartListBean);

        Intent intent = new Intent(this, OrderDetialActivity.class);
        // The list holds exactly one item, which is sent as a Parcelable list under "goodslist".
        intent.putParcelableArrayListExtra("goodslist", selectedListBeanList);//将购物车列表传过去
        startActivity(intent);
    }
}
