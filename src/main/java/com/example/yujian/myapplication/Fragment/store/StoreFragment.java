/*
 * Runs the store home screen: header shortcuts, an ad carousel, a goods pager and a four-tab
 * sort/filter bar over a collapsing app bar. It loads ads, the notification badge state and the
 * cart count over HTTP, and tells the goods lists about tab choices through EventBus events. The
 * userinfo field is parsed from the saved "userinfo" preference, and null stands for logged out
 * throughout. The isTop and isClick flags let the fourth tab collapse the app bar first and show
 * the filter popup only once it is fully collapsed. initAdData's callback parses with mGson, so
 * initData2 must have created it before a response arrives.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.notification.NotificationsActivity;
import com.example.yujian.myapplication.Activity.store.CartActivity;
import com.example.yujian.myapplication.Activity.store.OrderStateActivity;
import com.example.yujian.myapplication.Activity.store.SignInActivity;
import com.example.yujian.myapplication.Activity.store.StoreSearchActivity;
import com.example.yujian.myapplication.Activity.store.UserInstegralActivity;
import com.example.yujian.myapplication.Adapter.store.StoreAdsAdapter;
import com.example.yujian.myapplication.Adapter.store.StoreVpAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.EventBean.GoodsChooseEvent;
import com.example.yujian.myapplication.EventBean.GoodsPriceEvent;
import com.example.yujian.myapplication.EventBean.GoodsTermEvent;
import com.example.yujian.myapplication.EventBean.SelectedPopDismissEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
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
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends BaseFragment{

    /**
     * Returns a new fragment with no arguments set, so nothing is passed in at creation.
     */
    public static StoreFragment getInstance() {
        StoreFragment sf=new StoreFragment();

        return sf;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.notification_top_message)
    MessageTapVIew mMessage;
    @Bind(R.id.store_my_epoint)
    RTextView storeMyEpoint;
    @Bind(R.id.store_get_epoint)
    RTextView storeGetEpoint;
    @Bind(R.id.store_cart)
    RTextView storeCart;
    @Bind(R.id.store_order)
    RTextView storeOrder;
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
    @Bind(R.id.tab_type)
    TabLayout tabType;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.vp_ads)
    ViewPager vpAds;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.layout_tab_3)
    LinearLayout layoutTab3;
    @Bind(R.id.layout_tab_4)
    LinearLayout layoutTab4;
    @Bind(R.id.tv_tab_num)
    TextView tvTabNum;

    private Gson mGson;
    private NotificationDao mNotificationDao;
    /**
     * Null means logged out; initData2 sets it and initMessage overwrites it on each resume, and
     * checkLogin and getCartListNum read it.
     */
    private UserBean userinfo;
    private BaseinfoBean<ZixunAdBean> baseinfoBean;
    private StoreVpAdapter vpAdapter;
    private StoreAdsAdapter adsPagerAdapter;
    /**
     * The same list instance backs StoreAdsAdapter, so initAdData fills it in place and then
     * notifies the adapter instead of creating a new adapter.
     */
    private List<ImageView> adsList;

    /**
     * isTop is true only while the app bar is fully collapsed; isClick marks that tab 4 was tapped
     * before collapse, so the popup is still owed and the bar should expand again on dismissal.
     */
    private boolean isClick, isTop;
    /**
     * List index equals the tab position that setSelectClick receives (0 to 3).
     */
    private List<TextView> textViewList;
    private StoreSelectedPop selectedPop;
    private boolean sort;//价格排序方向，每次点击切换
    /**
     * Holds the parsed ads that the carousel click listeners index into; created in initListener
     * before initAdData runs.
     */
    private List<ZixunAdBean> allAd;


    @Override
    protected void initData2() {
        // Registration lets Event(SelectedPopDismissEvent) receive events; onDestroy unregisters
        // it.
        EventUtil.register(this);
        mGson = new Gson();
        // An empty saved value makes Gson return null here, which the rest of the class treats as
        // logged out.
        userinfo = mGson.fromJson(RxSPTool.getContent(getContext(), "userinfo"), UserBean.class);
        mMessage.setBlackWhite(false);

        /**
         * 导航布局
         */
        textViewList = new ArrayList<>();
        textViewList.add(tab1);
        textViewList.add(tab2);
        textViewList.add(tab3);
        textViewList.add(tab4);
        // The first tab starts highlighted without posting any event.
        tab1.setSelected(true);

        vpAdapter = new StoreVpAdapter(getChildFragmentManager(), 0);
        storeVp.setAdapter(vpAdapter);
        selectedPop = new StoreSelectedPop(getContext());
        // When the popup is submitted, its choices are forwarded to the goods list and the popup
        // is closed.
        selectedPop.setOnSubmitClickListener(new StoreSelectedPop.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int categoryID, String term, String minPrice, int maxPrice) {
                // The leading 3 is the same position that setSelectClick uses for the fourth
                // (filter) tab.
                EventBus.getDefault().post(new GoodsTermEvent(3, categoryID, term, minPrice, maxPrice));
                selectedPop.dismiss();
            }
        });


        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative while collapsing, so the
                // bar is fully collapsed when its magnitude equals the scroll range. Example: with
                // a range of 400, an offset of -400 sets isTop, while -399 does not.
                if (Math.abs(verticalOffset) == appbar.getTotalScrollRange()) {
                    isTop = true;
                    if (isClick) {
                        // Shows the popup that was deferred by a tab 4 tap made while the bar was
                        // still expanded.
                        selectedPop.showAsDropDown(layoutTab);
                    }
                } else {
                    isTop = false;
                }
            }
        });
    }

    @Override
    protected void initListener() {
        allAd = new ArrayList<>();
        //适配Viewpager
        adsList = new ArrayList<>();
        adsPagerAdapter = new StoreAdsAdapter(adsList);
        vpAds.setAdapter(adsPagerAdapter);
        //请求广告数据
        initAdData();
        //请求通知数据
        initMessage();
        //请求购物车数量
        getCartListNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume makes badge and cart changes made in other screens appear on
        // return.
        initMessage();
        getCartListNum();
    }

    private void getCartListNum(){
        // Skips the request when logged out, so the cart badge keeps whatever it last showed.
        if(userinfo == null ) return;
        Map<String, String> listParams = new HashMap<>();
        listParams.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("https://api.shop.example/Emalllist/carlistnum", listParams, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The server answers with the count as plain text: "0" hides the badge, while "3"
                // shows it with the text 3. The text is set in both cases.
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

    private void initAdData() {
        OkHttp.getAsync("http://api.shop.example" + "/Adlist/index/adbtype/3/adtype/1", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunAdBean>>() {
                }.getType());
                // Cleared before refilling so that indexes used by the click listeners match the
                // latest response.
                allAd.clear();

                if (baseinfoBean.getListdata() != null) {
                    allAd.addAll(baseinfoBean.getListdata());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    for (int i = 0; i < allAd.size(); i++) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Ad image paths are relative and are prefixed with the image host.
                        Picasso.with(getContext()).load("http://appweb.shop.example" + allAd.get(i).getAdaddr()).into(imageView);
                        // A final copy of the loop index is needed for the anonymous listener to
                        // capture.
                        final int index = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent goodsDetailIntent = new Intent(getActivity(), Activitywebviewtest.class);
                                // Opens the ad's target URL in the web view screen.
                                goodsDetailIntent.putExtra("url", allAd.get(index).getAdurl());
                                startActivity(goodsDetailIntent);
                            }
                        });
                        adsList.add(imageView);

                    }
                    // One notification after all views are added refreshes the pager once.
                    adsPagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void initMessage() {
        // Starts hidden; each branch below decides whether to show it.
        mMessage.setShowCircle(false);
        mNotificationDao = new NotificationDao(getActivity());
        String uid = RxSPTool.getContent(getContext(), "userinfo");
        // An empty saved preference means no user is logged in.
        if (uid.equals("")) {
            //未登录
            userinfo = null;
            // Local unread notifications are enough to show the dot, so the server is not asked.
            if (mNotificationDao.isHavingNoReadWithoutLogin()) {
                mMessage.setShowCircle(true);
                return;
            }
            //服务端消息
            final List<NotificationInfoBean> readList = mNotificationDao.selectAll(1, 10);//本地库中最新的消息
            final Map<String, String> listParams = new HashMap<>(1);
            listParams.put("code", "");
            OkHttp.postAsync("http://api.shop.example/Toaddmessage/togetclassmessage/pageno/1", listParams, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    BaseinfoBean<NotificationInfoBean> netData = mGson.fromJson(result, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                    }.getType());


                    // With no local list, the dot shows exactly when the server returned any
                    // messages.
                    if (readList == null && netData.getListdata().size() > 0) {
                        mMessage.setShowCircle(true);
                    }
                    if (readList == null && netData.getListdata().size() <= 0) {
                        mMessage.setShowCircle(false);
                    }
                    if (readList != null && netData.getListdata().size() > 0) {
                        for (NotificationInfoBean news : netData.getListdata()) {
                            // Compares server items with the first local entry's time. Example:
                            // local puttime 100 and a server item at 120 shows the dot; items at
                            // or below 100 leave it hidden.
                            if (news.getPuttime() > readList.get(0).getPuttime()) {
                                mMessage.setShowCircle(true);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                }
            });
        } else {
            //已登录
            userinfo = mGson.fromJson(uid, UserBean.class);

            // Logged in: local unread messages show the dot with no request.
            if (mNotificationDao.isHavingNoRead(userinfo.getUid())) {
                //有未读的消息
                mMessage.setShowCircle(true);

            } else {
                //本地数据库没有未读的数据

                mMessage.setShowCircle(false);

                Map<String, String> map = new HashMap<>(1);
                map.put("code", userinfo.getAuthcode());
                OkHttp.postAsync("https://api.shop.example/Toaddmessage/messageisread", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        // The server answers "1" when there are unread messages; any other answer
                        // leaves the dot hidden.
                        if (result.equals("1"))
                            mMessage.setShowCircle(true);
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
            }


        }
    }

    /**
     * One handler serves every bound view; the layout_tab_3 and layout_tab_4 containers share
     * cases with tab_3 and tab_4, so the whole cell responds.
     */
    @OnClick({R.id.rl_search, R.id.notification_top_message, R.id.store_my_epoint, R.id.store_get_epoint, R.id.store_cart, R.id.store_order, R.id.tab_3, R.id.tab_4, R.id.tab_1, R.id.layout_tab_3, R.id.layout_tab_4, R.id.tab_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search://搜索
                Intent intent = new Intent(getContext(), StoreSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.notification_top_message://消息
                getContext().startActivity(new Intent(getContext(), NotificationsActivity.class));
                break;
            case R.id.store_my_epoint://我的e点
                // checkLogin returns true after sending the user to login, so the target screen is
                // not opened.
                if (checkLogin("escore"))
                    return;
                startActivity(new Intent(getContext(), UserInstegralActivity.class));
                break;
            case R.id.store_get_epoint://签到领e点
                if (checkLogin("getescore"))
                    return;
                startActivity(new Intent(getContext(), SignInActivity.class));
                break;
            case R.id.store_cart://购物车
                if (checkLogin("cart"))
                    return;
                startActivity(new Intent(getContext(), CartActivity.class));
                break;
            case R.id.store_order://订单
                if (checkLogin("order"))
                    return;
                startActivity(new Intent(getContext(), OrderStateActivity.class));
                break;
            case R.id.tab_1://导航1
                setSelectClick(0);
                break;
            case R.id.tab_2://导航2
                setSelectClick(1);
                break;
            case R.id.layout_tab_3:
            case R.id.tab_3://导航3
                //切换价格排序方向
                sort = !sort;
                if (sort) {
                    tab3.setIconNormal(getActivity().getResources().getDrawable(R.mipmap.store_shangla));
                } else {
                    tab3.setIconNormal(getActivity().getResources().getDrawable(R.mipmap.store_xiala));
                }
                setSelectClick(2);
                break;
            case R.id.layout_tab_4:
            case R.id.tab_4://导航4
                setSelectClick(3);
                // If the bar is already collapsed, the popup shows at once. Otherwise the bar is
                // collapsed and isClick lets the offset listener show the popup when collapse
                // completes.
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

    /**
     * Clears every tab's selection and resets the colours of the two icon tabs, then highlights
     * the chosen one. Positions 0 and 1 post GoodsChooseEvent and 2 posts GoodsPriceEvent with the
     * current sort. Position 3 only highlights, because its filter event comes from the popup's
     * submit.
     */
    private void setSelectClick(int position) {
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setSelected(false);
            tab3.setTextColorNormal(getResources().getColor(R.color.store_tab_color));
            tab4.setTextColorNormal(getResources().getColor(R.color.store_tab_color));
        }
        textViewList.get(position).setSelected(true);
        switch (position) {
            case 0:
            case 1:
                EventBus.getDefault().post(new GoodsChooseEvent(position));
                break;
            case 2:
                tab3.setTextColorNormal(getResources().getColor(R.color.colorAccent));
                EventBus.getDefault().post(new GoodsPriceEvent(position, sort));
                break;
            case 3:
                tab4.setTextColorNormal(getResources().getColor(R.color.colorAccent));

                break;
        }
    }

    /**
     * Runs on the main thread because it changes views. Only when the popup was reached by
     * collapsing the bar is the bar expanded again, and the flag cleared so the next dismissal
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectedPopDismissEvent event) {
        if (isClick) {
            appbar.setExpanded(true);
            isClick = false;
        }
    }


    private boolean checkLogin(String tag) {
        if (userinfo == null) {
            RxToast.info("请先登录！");
            Intent intent = new Intent(getContext(), NewLoginActivity.class);
            intent.putExtra("gotag", "comkqcn://" + tag);
            startActivity(intent);
            return true;
        }
        return false;
    }


}
