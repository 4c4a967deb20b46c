/*
 * Shows one training course's detail screen. onCreate reads the course id from the launching
 * intent and first requests the course's price options. If options come back, they are laid out in
 * a grid and course details load only when the adapter reports a selection. Otherwise details load
 * at once with no option. initPxinfo fetches the details by course id, fills the header fields and
 * tab pager, and wires the share, call-service and apply controls. The chosen option id is
 * forwarded to PxsubinfoActivity when the user applies.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.example.yujian.myapplication.Adapter.PxinfoFragmentPagerAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.PxDifMoneysBean;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class OnepxinfoActivity extends ForegroundActivity {

    private RxTitle mTitle;
    /**
     * Course id from the intent extra "id". It is used in both request URLs and in the share link.
     */
    private int id;
    private Button mApplyBtn;
    private TextView mPxTitle;
    private TextView mPxTime;
    private TextView mPxPayNum;
    private Gson mGson = new Gson();
    private TextView mPxMoney;
    private RecyclerView mMoneysRecyclerView;
    /**
     * Price options from the money-list response. The span-size lookup indexes this list by
     * adapter position.
     */
    private List<PxDifMoneysBean> mPxDifMoneysBean;
    private LinearLayout mPxServer;
    private int mHeight;

    public  int getHeight() {
            return mHeight;
    }

    /**
     * moneyId 0 means no price option was chosen, and then the apply intent carries no
     * "px_moneyid" extra. The request itself always uses the course id field, not moneyId.
     */
    private void initPxinfo(final int moneyId) {
        OkHttp.getAsync("https://px.training.example/index.php?s=/Headpage/PxLesson/getdetail/id/" + id, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // The wrapper's listdata is a single course object rather than a list, hence
                // BaseinfonoarrayBean instead of BaseinfoBean.
                final PxlessonBean pxlessonBean = ((BaseinfonoarrayBean<PxlessonBean>) mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<PxlessonBean>>() {
                }.getType())).getListdata();
                mTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share payload: the course's mobile class page URL followed by the course
                        // name.
                        String[] s = new String[]{"http://px.training.example/index.php?s=/Headpage/PxLesson/Classinfo/cid/" + id + "/mobile/1",  pxlessonBean.getPXName()};
                        Wxshareutils wxshareutils = new Wxshareutils(OnepxinfoActivity.this,OnepxinfoActivity.this,s);
                        wxshareutils.showPupup();
                        wxshareutils.showturePopup();
                    }
                });
                mPxServer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects every run of eleven digits starting with 1 from the
                        // service-phone text. If the text holds two such numbers, only the first
                        // is dialled, and text with none makes the tap do nothing.
                        String text = pxlessonBean.getKefuPhone();
                        //创建正则表达式模式对象
                        Pattern pattern = Pattern.compile("1[0-9]{10}");
                        //定义字符匹配器
                        Matcher matcher = pattern.matcher(text);
                        List<String> strPhoneNumbrs = new ArrayList<>();
                        //循环寻找符合电话号码格式的字串，并添加到strPhoneNumbrs列表中
                        while (matcher.find())
                        {
                            strPhoneNumbrs.add(matcher.group());
                        }
                        //判断是否至少有1个电话号码，有就使用第一个
                        if (strPhoneNumbrs.size()>0) {
                            Random random = new Random();
                            //调用系统拨号界面
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + strPhoneNumbrs.get(0));
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }
                });
                mPxTitle.setText(pxlessonBean.getPXName());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");
                // Begin and end times arrive in seconds. The 1000L literal turns them into long
                // milliseconds before multiplying, so large second values cannot overflow int. The
                // begin date shows with its year and the end date without, joined by a dash.
                mPxTime.setText(RxTimeTool.milliseconds2String(pxlessonBean.getPXTimeBegin()*1000L,sdf) + "-" + RxTimeTool.milliseconds2String(pxlessonBean.getPXTimeEnd()*1000L,sdf2));
                mPxPayNum.setText(pxlessonBean.getPayedNumber()+"人已经报名");
                // A zero or negative price leaves mPxMoney with whatever text it already had.
                if (pxlessonBean.getPXPay() > 0) {
                    mPxMoney.setText("￥ "+ pxlessonBean.getPXPay());
                }
                // Each call builds a new pager adapter, so a later price selection rebuilds the
                // tabs from the freshly fetched course.
                ViewPager viewPager = (ViewPager) findViewById(R.id.pxpager);
                viewPager.setAdapter(new PxinfoFragmentPagerAdapter(getSupportFragmentManager(),pxlessonBean));
                PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.pxtabs);
                tabs.setShouldExpand(true);
                tabs.setViewPager(viewPager);
                // Compares the begin time with now, so applying is blocked as soon as the course
                // has started.
                if (pxlessonBean.getPXTimeBegin()*1000L < RxTimeTool.getCurTimeMills()) {
                    mApplyBtn.setEnabled(false);
                    mApplyBtn.setText("课程已结束");
                    mApplyBtn.setBackgroundColor(0xffa2a2a2);
                }
                // Checked after the time rule. If a started course is also full, the button ends
                // up showing "人数已满", because that text is set last.
                if (pxlessonBean.getPayedNumber() >= pxlessonBean.getMostNumber()) {
                    mApplyBtn.setEnabled(false);
                    mApplyBtn.setText("人数已满");
                    mApplyBtn.setBackgroundColor(0xffa2a2a2);
                }
                mApplyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OnepxinfoActivity.this,PxsubinfoActivity.class);
                        // Passing the bean as an extra requires PxlessonBean to be Serializable or
                        // Parcelable.
                        intent.putExtra("px_info",pxlessonBean);
                        if (moneyId != 0) {
                            intent.putExtra("px_moneyid",moneyId);
                        }
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onepxinfo);

        mTitle = ((RxTitle) findViewById(R.id.title));
        mTitle.setLeftFinish(this);
        mTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mTitle.setRightIconVisibility(true);
        // Falls back to 555 when the launching intent has no "id" extra.
        id = getIntent().getIntExtra("id",555);

        // All views are bound before the request below, because its callback and initPxinfo write
        // to them.
        mApplyBtn = ((Button) findViewById(R.id.apply_btn));
        mPxTitle = (TextView) findViewById(R.id.px_title);
        mPxTime = (TextView) findViewById(R.id.px_time);
        mPxPayNum = (TextView) findViewById(R.id.px_paynum);
        mPxMoney = (TextView) findViewById(R.id.px_money);
        mMoneysRecyclerView = ((RecyclerView) findViewById(R.id.px_selectmoney));
        mPxServer = ((LinearLayout) findViewById(R.id.px_server));

        OkHttp.getAsync("https://api.training.example/Apppaypx/getmoneylist/id/" + id, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                BaseinfoBean<PxDifMoneysBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<PxDifMoneysBean>>(){}.getType());
                // Result "1" means price options exist. Any other result skips the grid and loads
                // details straight away with moneyId 0.
                if (baseinfoBean.getResult().equals("1")) {
                    mPxDifMoneysBean = baseinfoBean.getListdata();
                    mMoneysRecyclerView.setVisibility(View.VISIBLE);
                    PxMoneysAdapter pxMoneysAdapter = new PxMoneysAdapter(OnepxinfoActivity.this,mPxDifMoneysBean,mPxMoney);
                    mMoneysRecyclerView.setAdapter(pxMoneysAdapter);
                    // Two-column grid. An option whose text is longer than 15 characters spans
                    // both columns, so a 16-character label takes a full row and a 10-character
                    // one takes half.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(OnepxinfoActivity.this,2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (mPxDifMoneysBean.get(position).getMtext().length() > 15) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    });
                    mMoneysRecyclerView.setLayoutManager(gridLayoutManager);
                    // On this branch, details are not requested until the adapter reports a chosen
                    // option. Each later choice fetches them again and re-wires the listeners.
                    pxMoneysAdapter.setOnSelectMoneyId(new PxMoneysAdapter.onSelectMoneyId() {
                        @Override
                        public void getId(int id) {
                            // This id is the option id and shadows the course id field. initPxinfo
                            // still requests by the field, and receives this value as moneyId.
                            initPxinfo(id);
                        }
                    });
                } else {
                    initPxinfo(0);
                }
            }
        });

    }
}
