/*
 * Shows shipment tracking for one order. onCreate binds the views, and initView sets up the list,
 * adapter and phone dialog and reads the sid and phone extras. initData then posts those extras to
 * the tracking service. A reply containing "nu" becomes a TrackInfoBean whose data fills the list,
 * and any other reply becomes a TrackFalseBean whose message is passed to showEmpty. Tapping an
 * item, or a number linked by setTextLink, opens the phone dialog with that number.
 */
package com.example.yujian.myapplication.Activity.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.store.TrackInfoAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.TrackFalseBean;
import com.example.yujian.myapplication.bean.TrackInfoBean;
import com.example.yujian.myapplication.dialog.PhoneDialog;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 物流信息页面
 */
public class TrackInfoActivity extends ForegroundActivity {

    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.rv_track)
    RecyclerView trackRecyclerView;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadDataLayout;

    private TrackInfoAdapter infoAdapter;
    /**
     * Shipment id from the "sid" extra, sent as the "shipid" parameter.
     */
    private String sid;
    private String phone;
    /**
     * Shared by item clicks and text links, and created in initView.
     */
    private PhoneDialog phoneDialog;
    private TrackFalseBean trackFalseBean;
    private TrackInfoBean trackInfoBean;

    /**
     * 从文本中获取所有与正则匹配的字符串
     * @param content 要查找的文本
     * @param regExp  正则表达式，为空时返回整个文本
     * @return 匹配到的字符串列表，content为空时返回null
     */
    private List<String> getAllSatisfyStr(String content,String regExp){
        if(TextUtils.isEmpty(content)){
            return null;
        }
        List<String> strs=new ArrayList<>();
        if(TextUtils.isEmpty(regExp)){
            strs.add(content);
            return strs;
        }
        Pattern pattern= Pattern.compile(regExp);
        Matcher matcher=pattern.matcher(content);
        // find() walks the text left to right and collects every non-overlapping match, so the
        // list keeps the order of the text.
        while (matcher.find()){
            strs.add(matcher.group());
        }
        return strs;
    }

    private void getTrackInfo(){
        HashMap<String,String> params=new HashMap<>();
        params.put("shipid",sid);
        params.put("phone",phone);
        OkHttp.postAsync("https://api.shop.example/Emalllist/kuaidiapi", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // This is a plain substring test: any reply containing "nu" anywhere is parsed as
                // a successful tracking result.
                if(result.contains("nu")){
                    loadDataLayout.showSuccess();
                    trackInfoBean=gson.fromJson(result,TrackInfoBean.class);
                    infoAdapter.fillList(trackInfoBean.getData());
                }else {
                    trackFalseBean=gson.fromJson(result,TrackFalseBean.class);
                    loadDataLayout.showEmpty(trackFalseBean.getMessage());
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void initData() {
        getTrackInfo();
    }

    private void initView() {
        titleBar.setLeftFinish(this);
        titleBar.setTitle("我的物流");
        loadDataLayout.setBindView(trackRecyclerView);
        trackRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        infoAdapter=new TrackInfoAdapter(this);
        trackRecyclerView.setAdapter(infoAdapter);
        // Both extras are read here, so initData must run after initView for the request to carry
        // them.
        sid=getIntent().getStringExtra("sid");
        phone=getIntent().getStringExtra("phone");
        phoneDialog=new PhoneDialog(this);
        infoAdapter.setOnItemClickListener(new TrackInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                phoneDialog.setPhoneNum(content);
                phoneDialog.show();
            }
        });
    }

    /**
     * 为content设置链接，目前功能为号码拨打
     * @param textView 要设置链接的textView
     * @param content    要设置的新字符串
     */
    private void setTextLink(TextView textView, final String content){
        SpannableString spanContent=new SpannableString(content);
        // content must be non-empty, since getAllSatisfyStr returns null for empty text. The
        // alternatives are tried in order at each position. "13800001111" matches the first
        // branch, while "0755-12345678" fails the first branch (only four digits before the dash)
        // and matches the second branch as a whole.
        final List<String> satisfied = getAllSatisfyStr(content, "\\d{7,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}");
        if(satisfied.size()>0){
            for(int i=0;i<satisfied.size();i++){
                // The span covers the matched text from its found position, e.g. index 5 and
                // length 11 give the range 5 to 16.
                int indexOf = content.indexOf(satisfied.get(i));
                // Copied into a final local so the anonymous span can capture this match's index.
                final int finalI = i;
                spanContent.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        phoneDialog.setPhoneNum(satisfied.get(finalI));
                        phoneDialog.show();
                    }
                },indexOf,indexOf+satisfied.get(i).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spanContent);
        // Without LinkMovementMethod the spans are drawn but taps never reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_info);
        // Views must be bound before initView, which dereferences them.
        ButterKnife.bind(this);
        initView();
        initData();
    }
}
