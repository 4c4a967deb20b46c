/*
 * Runs the store list screen: a goods pager, an ad carousel loaded from the network, a cart-count
 * badge and a row of four sort and filter tabs. Tab clicks post EventBus events (GoodsChooseEvent,
 * GoodsPriceEvent, GoodsTermEvent) for subscribers elsewhere to act on. The filter popup opens
 * only under a fully collapsed AppBarLayout. If the bar is expanded, the click collapses it and
 * sets isClick, and the offset listener opens the popup once collapsed. A SelectedPopDismissEvent
 * then expands the bar again. Login state is read from the saved "userinfo" entry on create and on
 * every resume, and the member buttons send logged-out users to login.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Adapter.store.StoreAdsAdapter;
import com.example.yujian.myapplication.Adapter.store.StoreVpAdapter;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.EventBean.GoodsChooseEvent;
import com.example.yujian.myapplication.EventBean.GoodsPriceEvent;
import com.example.yujian.myapplication.EventBean.GoodsTermEvent;
import com.example.yujian.myapplication.EventBean.SelectedPopDismissEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunAdBean;
import com.example.yujian.myapplication.popupwindow.StoreSelectedPop;
import com.example.yujian.myapplication.utils.EventUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StorelistActivity extends ForegroundActivity {

    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;

    @Bind(R.id.store_my_epoint)
    RTextView storeMyEpoint;                    // 我的积分
    @Bind(R.id.store_get_epoint)
    RTextView storeGetEpoint;                   // 签到领积分
    @Bind(R.id.store_cart)
    RTextView storeCart;                        // 购物车
    @Bind(R.id.store_order)
    RTextView storeOrder;                       // 订单
    @Bind(R.id.store_vp)
    ViewPager storeVp;

    @Bind(R.id.tab_1)
    TextView tab1;
    @Bind(R.id.tab_2)
    TextView tab2;
    @Bind(R.id.tab_3)
    RTextView tab3;
    @Bind(R.id.tab_4)
    RTextView tab4;
    @Bind(R.id.layout_tab)
    LinearLayout layoutTab;

    /**
     * Holds tab1 to tab4 in that order, so list index equals the position argument of
     * setSelectClick.
     */
    private List<TextView> textViewList;
    private List<String> tabTitle;
    private boolean isClick; // 点击筛选后, 等AppBarLayout折叠完再弹出筛选窗口
    private boolean isTop; // AppBarLayout是否已完全折叠
    /**
     * Starts false and flips on every price tab click; the new value is sent as the direction in
     * GoodsPriceEvent.
     */
    private boolean sort; // 价格排序
    private BaseinfoBean<ZixunAdBean> baseinfoBean;
    private Gson mGson;
    /**
     * Null means no user is logged in; checkLogin and getCartListNum test this, and onResume
     * reloads it.
     */
    private UserBean userinfo;
    private NotificationDao mNotificationDao;
    private StoreVpAdapter vpAdapter;


    @Bind(R.id.tab_type)
    TabLayout tabType;                              // 分类tablayoout
    @Bind(R.id.iv_more)
    ImageView ivMore;

    @Bind(R.id.vp_ads)
    ViewPager vpAds;
    /**
     * Filled by the ad response callback after the adapter has been built with this list, followed
     * by notifyDataSetChanged.
     */
    private List<ImageView> adsList;                      // 广告图片列表
    private StoreAdsAdapter adsPagerAdapter;
    /**
     * Cleared and refilled on each ad response; click listeners read it by index when clicked, not
     * when built.
     */
    private List<ZixunAdBean> allAd;              // 所有网络广告图片

    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.layout_tab_3)
    LinearLayout layoutTab3;
    @Bind(R.id.layout_tab_4)
    LinearLayout layoutTab4;
    @Bind(R.id.tv_tab_num)
    TextView tvTabNum;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    private StoreSelectedPop selectedPop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storelist);
        // Binding must come before setUpView, which reads the bound views and attaches listeners
        // to them.
        ButterKnife.bind(this);

        setUpView();

        setUpData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventUtil.register call in setUpView, so the dismiss subscriber stops
        // receiving events.
        EventUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded so a login finished on another screen takes effect on return; mGson is already
        // set because onCreate runs setUpView before the first resume.
        userinfo = mGson.fromJson(RxSPTool.getContent(this, "userinfo"), UserBean.class);
        getCartListNum();
    }

    private void setUpView() {

        // Registered here so Event(SelectedPopDismissEvent) receives popup dismissals for the life
        // of the screen.
        EventUtil.register(this);
        mGson = new Gson();
        userinfo = mGson.fromJson(RxSPTool.getContent(this, "userinfo"), UserBean.class);

        // 初始化TextView列表
        textViewList = new ArrayList<>();
        textViewList.add(tab1);
        textViewList.add(tab2);
        textViewList.add(tab3);
        textViewList.add(tab4);
        tab1.setSelected(true);

        // Defaults to 0 when the launching intent carries no "id" extra; the value is handed to
        // the pager adapter.
        int id = getIntent().getIntExtra("id", 0);
        vpAdapter = new StoreVpAdapter(getSupportFragmentManager(), id);
        storeVp.setAdapter(vpAdapter);

        selectedPop = new StoreSelectedPop(this);
        // Forwards the chosen filter values as a GoodsTermEvent whose first argument is 3, the
        // same index the filter tab has in setSelectClick, then closes the popup.
        selectedPop.setOnSubmitClickListener(new StoreSelectedPop.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int titlePosition, String smallPrice, String largePrice, int selectPosition) {

                EventBus.getDefault().post(new GoodsTermEvent(3, titlePosition, smallPrice, largePrice, selectPosition));
                selectedPop.dismiss();
            }
        });

        // 监听滚动
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and reaches minus the total scroll range
                // when fully collapsed. With a range of 400, an offset of -400 sets isTop. isClick
                // is not cleared here but stays true until the dismiss event.
                if (Math.abs(verticalOffset) == appbar.getTotalScrollRange()) {
                    isTop = true;
                    if (isClick) {
                        selectedPop.showAsDropDown(layoutTab);
                    }
                } else {
                    isTop = false;
                }
            }
        });
    }

    /**
     * The lists and adapter must exist before initAdData, because its callback appends to them.
     */
    private void setUpData() {

        allAd = new ArrayList<>();
        adsList = new ArrayList<>();
        adsPagerAdapter = new StoreAdsAdapter(adsList);
        vpAds.setAdapter(adsPagerAdapter);

        initAdData();

        getCartListNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectedPopDismissEvent e) {
        // Only a popup opened by collapsing the bar re-expands it. If the popup was opened while
        // the bar was already collapsed, isClick is false and the bar stays as it is.
        if (isClick){
            appbar.setExpanded(true);
            isClick = false;
        }
    }


    private boolean checkLogin(String gotag){
        if (userinfo == null){
            RxToast.info("请先登录！");
            Intent intent = new Intent(StorelistActivity.this, NewLoginActivity.class);
            intent.putExtra("gotag", "comkqcn://" + gotag);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     *                   获取购物车商品列表数量
     */
    private void getCartListNum(){

        // When logged out no request is made and the badge keeps whatever state it had.
        if (userinfo == null)
            return;

        HashMap<String, String> params = new HashMap<>();
        params.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("https://api.shop.example/Emalllist/carlistnum", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                // The response body is the count as plain text. "0" hides the badge and any other
                // value shows it, and the text is set in both cases.
                if (result.equals("0")){
                    tvTabNum.setVisibility(View.GONE);
                }else {
                    tvTabNum.setVisibility(View.VISIBLE);
                }
                tvTabNum.setText(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void initAdData(){

        GlobalConfigs.getInstance();
        OkHttp.getAsync("http://api.shop.example" +  "/Adlist/index/adbtype/3/adtype/2", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

               // Parses the whole response, then copies its listdata into allAd, replacing the
               // previous ads.
               baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunAdBean>>(){}.getType());
                allAd.clear();
                allAd.addAll(baseinfoBean.getListdata());
                if (allAd != null){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Builds one ImageView per ad, stretched to fill with FIT_XY, and loads the
                    // image from a fixed host prefix plus getAdaddr.
                    for (int i = 0; i < allAd.size(); i++) {
                        ImageView iv = new ImageView(StorelistActivity.this);
                        iv.setLayoutParams(params);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        GlobalConfigs.getInstance();
                        Picasso.with(StorelistActivity.this).load("http://appweb.shop.example" + allAd.get(i).getAdaddr()).into(iv);
                        // Captured as final so each view's click opens its own ad's getAdurl in
                        // the web view screen through the "url" extra.
                        final int index = i;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(StorelistActivity.this, Activitywebviewtest.class);
                                intent.putExtra("url", allAd.get(index).getAdurl());
                                startActivity(intent);
                            }
                        });
                        adsList.add(iv);
                    }
                    adsPagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    // 设置选中的标签
    private void setSelectClick(int position) {

        

        // Positions 0 to 2 first clear every tab's selection and reset tab3's color, so only one
        // of them stays selected. Position 3 skips this, so the filter highlight is added on top
        // of the current sort tab.
        if (position != 3){
            for (int i = 0; i < textViewList.size(); i++) {
            
                textViewList.get(i).setSelected(false);
                tab3.setTextColorNormal(getResources().getColor(R.color.store_tab_color));
            }
        }
        textViewList.get(position).setSelected(true);

        // Positions 0 and 1 post GoodsChooseEvent with that position, and 2 posts GoodsPriceEvent
        // with the current sort. 3 posts nothing here; its values arrive later through the popup
        // submit.
        switch (position) {

            case 0: // 综合
                EventBus.getDefault().post(new GoodsChooseEvent(0));
                break;

            case 1: // 销量
                EventBus.getDefault().post(new GoodsChooseEvent(1));
                break;
            case 2:// 价格
                // Runs after the reset above, so the price tab ends in the accent color.
                tab3.setTextColorNormal(getResources().getColor(R.color.colorAccent));
                EventBus.getDefault().post(new GoodsPriceEvent(position, sort));
                break;
            case 3:// 筛选
                tab4.setTextColorNormal(getResources().getColor(R.color.colorAccent));
                break;
        }


    }


    @OnClick({R.id.rl_search, R.id.store_my_epoint, R.id.store_get_epoint, R.id.store_cart, R.id.store_order,
            R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.layout_tab_3, R.id.layout_tab_4, R.id.iv_left})
    public void onViewClicked(View view) {

        

        switch (view.getId()) {

            case R.id.iv_left:
                finish();
                break;

            case R.id.rl_search:
                startActivity(new Intent(StorelistActivity.this, StoreSearchActivity.class));
                break;

            case R.id.store_my_epoint: // 我的积分
                // Each member entry passes its own tag so login can route back to that
                // destination.
                if (checkLogin("escore")) return;
                startActivity(new Intent(StorelistActivity.this, UserInstegralActivity.class));
                break;

            case R.id.store_get_epoint: // 签到领积分
                if (checkLogin("getescore")) return;
                startActivity(new Intent(StorelistActivity.this, SignInActivity.class));
                break;

            case R.id.store_cart: // 购物车
                if (checkLogin("cart")) return;
                startActivity(new Intent(StorelistActivity.this, CartActivity.class));
                break;

            case R.id.store_order: // 订单
                if (checkLogin("order")) return;
                startActivity(new Intent(StorelistActivity.this, OrderStateActivity.class));
                break;

            case R.id.tab_1: // 综合
                setSelectClick(0);
                break;

            case R.id.tab_2: // 销量
                setSelectClick(1);
                break;

            case R.id.tab_3: // 价格
            case R.id.layout_tab_3:
                // Toggled before setSelectClick so the event carries the new direction. On the
                // first click false becomes true, the shangla icon is shown and GoodsPriceEvent(2,
                // true) is posted.
                sort = !sort;
                if (sort) {
                    tab3.setIconNormal(getResources().getDrawable(R.mipmap.store_shangla));
                } else {
                    tab3.setIconNormal(getResources().getDrawable(R.mipmap.store_xiala));
                }
                setSelectClick(2);
                break;

            case R.id.tab_4: // 筛选
            case R.id.layout_tab_4:
                setSelectClick(3);
                // Already collapsed: show the popup now and clear isClick. Otherwise set isClick
                // and collapse the bar; the offset listener opens the popup when the collapse
                // ends.
                if (isTop) {
                    isClick = false;
                    selectedPop.showAsDropDown(layoutTab);
                } else {
                    isClick = true;
                    appbar.setExpanded(false);
                }

                break;
        }
    }
}
