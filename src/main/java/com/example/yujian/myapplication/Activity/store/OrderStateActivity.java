package com.example.yujian.myapplication.Activity.store;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.store.OrderStatePagerAdapter;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.EventBean.OrderStateNumEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderStateActivity extends ForegroundActivity {


    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.tab_order)
    TabLayout tabLayout;
    @Bind(R.id.vp_order)
    ViewPager viewPager;
    @Bind(R.id.notification_top_message)
    MessageTapVIew messageView;

    private final String[] Titles = {"全部订单", "待付款", "待发货", "已发货"};
    private OrderStatePagerAdapter pagerAdapter;
    private NotificationDao mNotificationDao;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initData() {
        messageView.setBlackWhite(false);
        mGson = new Gson();
        initMessage();
    }

    private void initMessage() {
        messageView.setShowCircle(false);
        mNotificationDao = new NotificationDao(OrderStateActivity.this);
        if (RxSPTool.getContent(this, "userinfo").equals("")) {
            if (mNotificationDao.isHavingNoReadWithoutLogin()) {
                messageView.setShowCircle(true);
            } else {
                final List<NotificationInfoBean> notifications = mNotificationDao.selectAll(1, 10);
                Map<String, String> params = new HashMap<>(1);
                params.put("code", "");
                OkHttp.postAsync("http://api.store.example/Toaddmessage/togetclassmessage/pageno/1", params,
                        new OkHttp.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) {
                                BaseinfoBean<NotificationInfoBean> bean = mGson.fromJson(result, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                                }.getType());
                                if (notifications == null && bean.getListdata().size() > 0) {
                                    messageView.setShowCircle(true);
                                }
                                if (notifications == null && bean.getListdata().size() <= 0) {
                                    messageView.setShowCircle(false);
                                }
                                if (notifications != null && bean.getListdata().size() > 0) {
                                    for (NotificationInfoBean entity : bean.getListdata()) {
                                        if (entity.getPuttime() > notifications.get(0).getPuttime()) {
                                            messageView.setShowCircle(true);
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {

                            }
                        });
            }
        } else {
            if (mNotificationDao.isHavingNoRead(this.userInfo.getUid())) {
                messageView.setShowCircle(true);
            } else {
                messageView.setShowCircle(false);
                Map<String, String> params = new HashMap<>(1);
                params.put("code", userInfo.getAuthcode());
                OkHttp.postAsync("http://api.store.example/Toaddmessage/messageisread", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        if (result.equals("1")) {
                            messageView.setShowCircle(true);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
            }
        }
    }

    private void initView() {
        titleBar.setTitle("我的订单");
        titleBar.setLeftFinish(this);
        pagerAdapter = new OrderStatePagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setTabItem();
    }

    private void setTabItem() {
        for (int pos = 0; pos < pagerAdapter.getCount(); pos++) {
            TabLayout.Tab tab = tabLayout.getTabAt(pos);
            tab.setCustomView(R.layout.tab_item_order);
            if (pos == 0) {
                tab.getCustomView().findViewById(R.id.tv_tab_name).setSelected(true);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setText(Titles[pos]);
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_num)).setVisibility(View.GONE);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_tab_name).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_tab_name).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OrderStateNumEvent stateNumEvent) {
        if (!TextUtils.isEmpty(stateNumEvent.getListnum())) {
            if (Integer.parseInt(stateNumEvent.getListnum()) == 0) {
                ((TextView) tabLayout.getTabAt(stateNumEvent.getPosition()).getCustomView().findViewById(R.id.tv_tab_num))
                        .setVisibility(View.GONE);
            } else if (stateNumEvent.getPosition() == 1 || stateNumEvent.getPosition() == 2) {
                ((TextView) tabLayout.getTabAt(stateNumEvent.getPosition()).getCustomView().findViewById(R.id.tv_tab_num))
                        .setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(stateNumEvent.getListnum()) <= 99) {
                ((TextView) tabLayout.getTabAt(stateNumEvent.getPosition()).getCustomView().findViewById(R.id.tv_tab_num))
                        .setText(stateNumEvent.getListnum());
            } else {
                ((TextView) tabLayout.getTabAt(stateNumEvent.getPosition()).getCustomView().findViewById(R.id.tv_tab_num))
                        .setText("99+");
            }
        } else {
            ((TextView) tabLayout.getTabAt(stateNumEvent.getPosition()).getCustomView().findViewById(R.id.tv_tab_num)).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMessage();
    }
}
