package com.example.yujian.myapplication.Fragment.illcase;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.NewStudyOpenclassActivity;
import com.example.yujian.myapplication.Activity.NewStudySeriesActivity;
import com.example.yujian.myapplication.Activity.PxlistActivity;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Activity.StudyvipActivity;
import com.example.yujian.myapplication.Activity.UsermyvipActivity;
import com.example.yujian.myapplication.Activity.camp.CamplistActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcaseeditorActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivity;
import com.example.yujian.myapplication.Adapter.NewsAdsPagerAdapter;
import com.example.yujian.myapplication.Adapter.ZixunFragmentPagerAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunAdBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

public class NewslistFragment extends BaseNormalFragment {

    private MessageTapVIew mMessage;
    private ImageView mWriteArticle;


    private AppBarLayout appBarLayout;
    private AppBarLayout appbar;
    private boolean isTop;

    private ZixunFragmentPagerAdapter adapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private LinearLayout mScroolRoot;

    //轮播
    private ViewPager mAdContent;
    private NewsAdsPagerAdapter adsPagerAdapter;
    private List<ImageView> adsList;

    //搜索
    private RelativeLayout rlSearch;

    private Gson mGson = null;

    private UserBean userinfo;

    private View view;

    private LinearLayout mOpenClass;
    private LinearLayout mSeries;
    private LinearLayout mVIPCenter;

    private LinearLayout mCamp;

    private LinearLayout mLlpeixun;

    private NotificationDao mNotificationDao;

    private LinearLayout mVipDaysLL;
    private RTextView mVipDays;

    public NewslistFragment() {
        mGson = new Gson();
    }

    private void initAdData() {
        GlobalConfigs.getInstance();
        String url = "http://api.newsapp.example" + "/Adlist/index/adbtype/2/adtype/1";
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                BaseinfoBean<ZixunAdBean> baes = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunAdBean>>() {}.getType());
                final List<ZixunAdBean> ads = baes.getListdata();

                if (ads != null && getContext() != null) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT);

                    for (int i = 0; i < ads.size(); ++i) {
                        ImageView img = new ImageView(getContext());
                        img.setLayoutParams(linearParams);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        Picasso picasso = Picasso.with(getContext());
                        GlobalConfigs.getInstance();
                        picasso.load("http://appweb.newsapp.example" + ads.get(i).getAdaddr()).transform(new RoundTransform(10)).into(img);
                        final int index = i;
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), Activitywebviewtest.class);
                                intent.putExtra("url", ads.get(index).getAdurl());
                                Log.i("newslist_ad",ads.get(index).getAdurl());
                                startActivity(intent);
                            }
                        });

                        adsList.add(img);
                    }

                    adsPagerAdapter = new NewsAdsPagerAdapter(adsList);
                    mAdContent.setAdapter(adsPagerAdapter);
                }
            }
        });
    }

    private void initMessage() {
        mMessage.setShowCircle(false);
        mNotificationDao = new NotificationDao(getActivity());
        String usrInfo = RxSPTool.getContent(getContext(), "userinfo");
        if (usrInfo.equals("")) {
            if (mNotificationDao.isHavingNoReadWithoutLogin()) {
                mMessage.setShowCircle(true);
                return;
            }

            final List<NotificationInfoBean> notifications = mNotificationDao.selectAll(1, 10);

            String url = "http://api.newsapp.example/Toaddmessage/togetclassmessage/pageno/1";

            Map<String, String> params = new HashMap<>(1);
            params.put("code", "");

            OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    BaseinfoBean<NotificationInfoBean> baes = mGson.fromJson(result, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                    }.getType());

                    if (notifications == null && baes.getListdata().size() > 0)
                        mMessage.setShowCircle(true);

                    if (notifications == null && baes.getListdata().size() <= 0)
                        mMessage.setShowCircle(false);

                    if (notifications != null && baes.getListdata().size() > 0)
                        for (NotificationInfoBean notificationInfos : baes.getListdata()) {
                            if (notificationInfos.getPuttime() > notifications.get(0).getPuttime()) {
                                mMessage.setShowCircle(true);
                                break;
                            }
                        }
                }
            });
        } else {
            userinfo = mGson.fromJson(usrInfo, UserBean.class);

            if (mNotificationDao.isHavingNoRead(userinfo.getUid())) {
                mMessage.setShowCircle(true);
                return;
            }

            mMessage.setShowCircle(false);
            String url = "http://api.newsapp.example/Toaddmessage/messageisread";

            Map<String, String> params = new HashMap<>(1);
            params.put("code", userinfo.getAuthcode());

            OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    if (result.equals("1"))
                        mMessage.setShowCircle(true);
                }
            });
        }
    }

    private void initVIP() {
        String url = "http://api.newsapp.example/Getviptime/index";

        Map<String, String> params = new HashMap<>(1);
        params.put("code", userinfo.getAuthcode());

        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                int vipTime = Integer.parseInt(result);
                if (vipTime > 0 && vipTime < 15) {
                    mVipDays.setText("vip会员" + vipTime + "天后过期，限时年度会员5.3折");
                    mVipDaysLL.setVisibility(View.VISIBLE);
                } else if (vipTime < 0 && vipTime > -15) {
                    mVipDays.setText("vip会员已过期，续费延长vip有效期");
                    mVipDaysLL.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void nicknameDialog() {
        final RxDialogEditSureCancel dialog = new RxDialogEditSureCancel(getContext());
        dialog.setTitle("设置昵称");
        dialog.getEditText().setHint("请先设置昵称");

        dialog.getSureView().setText("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getCancelView().setText("提交");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.getEditText().getText().toString().trim().equals("")) {
                    RxToast.error("请填写昵称！");
                    return;
                }

                String username = dialog.getEditText().getText().toString().trim();

                if (!ChangeuserActivity.checkNickname(username)) {
                    RxToast.error("昵称必须是2-10个字符或汉字！", 2000);
                    return;
                }

                Map<String, String> params = new HashMap<>(3);
                params.put("code", userinfo.getAuthcode());
                params.put("key", "username");
                params.put("value", dialog.getEditText().getText().toString().trim());

                GlobalConfigs.getInstance();
                String url = "http://api.newsapp.example" + "/Mydetailupdate";

                OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        BaseinfonoarrayBean<UserBean> user = new Gson().fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType());

                        if (user.getResult().equals("0")) {
                            RxToast.success("设置成功!");
                            JsonParser parser = new JsonParser();
                            JsonElement el = parser.parse(result);

                            RxSPTool.putContent(getActivity(), "userinfo", el.getAsJsonObject().get("listdata").toString());
                            userinfo = mGson.fromJson(el.getAsJsonObject().get("listdata").toString(), UserBean.class);
                            dialog.dismiss();
                        } else
                            RxToast.success("设置失败!");
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("newslist", "onCreateView1");
        view = inflater.inflate(R.layout.fragment_newslist, container, false);

        mMessage = (MessageTapVIew) view.findViewById(R.id.notification_top_message);
        //这里是消息界面右上角图标的颜色，true白色，false黑色
        mMessage.setBlackWhite(false);

        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchcommonnewActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });

        adsList = new ArrayList<>();
        mAdContent = (ViewPager) view.findViewById(R.id.slider);
        mAdContent.setOffscreenPageLimit(5);
        mAdContent.setPageMargin(DensityUtil.dip2px(getContext(), 10));


        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mScroolRoot = (LinearLayout) view.findViewById(R.id.illcase_zixun_list_scrool_root);
        initAdData();
        initMessage();

        pager = (ViewPager) view.findViewById(R.id.pager);
        adapter = new ZixunFragmentPagerAdapter(getActivity().getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabs.setUnderlineColor(getActivity().getResources().getColor(R.color.rv_line_color));
        tabs.setTextSize(RxImageTool.sp2px(16));
        tabs.setViewPager(pager);
        pager.setCurrentItem(1);

        tabs.smoothScrollTo(0, 0);

        mWriteArticle = (ImageView) view.findViewById(R.id.illcase_zixun_writeart);
        mWriteArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userinfo == null) {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    if (userinfo.getUsername() == null || userinfo.getUsername().equals("") || Pattern.matches("KQCN[0-9A-Z]+", userinfo.getUsername())) {
                        nicknameDialog();
                        return;
                    }
                }

                View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_writeart, null, false);

                final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setContentView(popView);
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                popView.findViewById(R.id.illcase_pop_write_black).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                RTextView cancel = (RTextView) popView.findViewById(R.id.home_write_article_cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

                LinearLayout writeZiXun = (LinearLayout) popView.findViewById(R.id.illcase_write_zixun);
                LinearLayout writeIllcase = (LinearLayout) popView.findViewById(R.id.illcase_write_illcase);
                writeZiXun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(getActivity(), ZixuneditorActivity.class);
                        startActivity(intent);
                    }
                });

                writeIllcase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(getActivity(), IllcaseeditorActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });


        mOpenClass = (LinearLayout)view.findViewById(R.id.study_open_class);
        mOpenClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NewStudyOpenclassActivity.class));
            }
        });

        mSeries = (LinearLayout)view.findViewById(R.id.study_series_btn);
        mSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewStudySeriesActivity.class);
                intent.putExtra("vip",false);
                startActivity(intent);
            }
        });

        mVIPCenter = (LinearLayout)view.findViewById(R.id.study_vip_center);
        mVIPCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StudyvipActivity.class);
                startActivity(intent);
            }
        });

        mCamp = (LinearLayout)view.findViewById(R.id.study_camp_listview);
        mCamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity() , CamplistActivity.class));
            }
        });

        mLlpeixun = (LinearLayout) view.findViewById(R.id.ll_px);
        mLlpeixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PxlistActivity.class));
            }
        });

        mVipDays = (RTextView)view.findViewById(R.id.vip_days);
        mVipDaysLL = (LinearLayout)view.findViewById(R.id.vip_days_ll);
        mVipDaysLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UsermyvipActivity.class));
            }
        });

        if (userinfo != null) {
            initVIP();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initMessage();
    }
}
