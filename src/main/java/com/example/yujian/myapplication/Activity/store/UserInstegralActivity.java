/*
 * Shows the user's e-point balance and a paged history of sign records grouped by month. getePoint
 * posts the user's auth code and shows the reply text as the balance. getEpointDetail posts the
 * same code to a list endpoint with currentPage in the URL, replacing the adapter's rows on page 1
 * and appending on later pages. Pull-to-refresh resets to page 1 and load-more advances one page,
 * and both also reload the balance. dateBeansList holds one month label per loaded record and
 * feeds the SectionDecoration headers.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.UserInstegralListAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.SectionDecoration;
import com.example.yujian.myapplication.bean.InstegralBean;
import com.example.yujian.myapplication.bean.InstegralDateBean;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 用户个人e点页面
 */
public class UserInstegralActivity extends ForegroundActivity {

    @Bind(R.id.tv_title)
    RxTitle titleBar;
    @Bind(R.id.tv_integral)
    TextView integralText;
    @Bind(R.id.tv_getintegral)
    RTextView getIntegralButton;
    @Bind(R.id.tv_instruction)
    RTextView instructionButton;
    @Bind(R.id.rv_list)
    RecyclerView recordList;
    @Bind(R.id.rv_refresh)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.layout_content)
    LinearLayout contentLayout;
    private UserInstegralListAdapter listAdapter;

    private InstegralBean instegralBean;
    private List<InstegralBean.ListdataBean> instegralBeanList;
    /**
     * Kept in step with the adapter rows: it is cleared on page 1 and gets one entry per record,
     * so decoration position i labels row i.
     */
    private List<InstegralDateBean> dateBeansList;

    /**
     * 1-based page number appended to the list URL, e.g. page 3 requests .../pageno/3.
     */
    private int currentPage=1;

    private void getEpointDetail(){
        // With no user there is no auth code, so nothing is requested.
        if(user==null){
            return;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("code",user.getAuthcode());
        OkHttp.postAsync("https://api.shop.example/Toaddsign/signlist/pageno/"+currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                instegralBean=gson.fromJson(result,InstegralBean.class);
                // A null listdata leaves the list, labels and page state unchanged.
                if(instegralBean.getListdata()!=null){
                    refreshLayout.setVisibility(View.VISIBLE);
                    if(currentPage==1){
                        dateBeansList.clear();
                    }
                    for(int i=0;i<instegralBean.getListdata().size();i++){
                        InstegralDateBean dateBean=new InstegralDateBean();
                        // Each signtime is formatted with a year-month pattern, so records from
                        // the same month share a label and therefore a section.
                        dateBean.setDateTime(TimeUtil.timeStamp2Date(instegralBean.getListdata().get(i).getSigntime()+"","yyyy年MM月"));
                        dateBeansList.add(dateBean);
                    }
                    if(currentPage==1){
                        listAdapter.fillList(instegralBean.getListdata());
                        refreshLayout.finishRefresh();
                    }else {
                        listAdapter.appendList(instegralBean.getListdata());
                        refreshLayout.finishLoadMore();
                    }
                    // An empty page means there is nothing more to load, so load-more is turned
                    // off. On page 1 the whole list area is also hidden until a later non-empty
                    // reply makes it visible again.
                    if(instegralBean.getListdata().size()==0){
                        refreshLayout.setEnableLoadMore(false);
                        if(currentPage==1){
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(currentPage==1){
                    refreshLayout.finishRefresh();
                }else {
                    // Rolls the page back so the next load-more retries it: a failed move from
                    // page 2 to 3 returns to 2, and the next load-more asks for 3 again.
                    currentPage-=1;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void getePoint(){
        HashMap<String,String> params=new HashMap<>();
        params.put("code",user.getAuthcode());
        OkHttp.postAsync("https://api.shop.example/Toaddsign/getescore", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The reply is shown as the balance text as it is, without parsing.
                integralText.setText(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void initView(){
        EmptyInfoViewUtil emptyInfoViewUtil=new EmptyInfoViewUtil(this,"您尚未获取e点数");
        contentLayout.addView(emptyInfoViewUtil.getRootLayout());
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request because getEpointDetail reads currentPage when
                // building the URL.
                currentPage+=1;
                getePoint();
                getEpointDetail();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage=1;
                // Re-enabled because an earlier empty page may have turned load-more off.
                refreshLayout.setEnableLoadMore(true);
                getePoint();
                getEpointDetail();
            }
        });
        recordList.setLayoutManager(new LinearLayoutManager(this));
        // The month label is both the header text and the group id. Both callbacks read
        // dateBeansList by row position, and a missing date gives an empty header and the group id
        // "-1".
        recordList.addItemDecoration(new SectionDecoration(dateBeansList, this, new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupFirstLine(int position) {
                if (dateBeansList.get(position).getDateTime() != null) {
                    return dateBeansList.get(position).getDateTime();
                } else {
                    return "";
                }
            }

            @Override
            public String getGroupId(int position) {
                if(dateBeansList.get(position).getDateTime()!=null){
                    return dateBeansList.get(position).getDateTime();
                }else {
                    return "-1";
                }
            }
        }));
        listAdapter=new UserInstegralListAdapter(this);
        recordList.setAdapter(listAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_instegral);
        ButterKnife.bind(this);
        titleBar.setLeftFinish(this);
        // Created before initView, whose decoration callbacks read dateBeansList.
        instegralBeanList=new ArrayList<>();
        dateBeansList=new ArrayList<>();
        initView();
        getePoint();
        getEpointDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getePoint();
        // Only page 1 is reloaded here, since a page-1 reply replaces the adapter contents and
        // would discard pages loaded by load-more.
        if(currentPage==1){
            getEpointDetail();
        }
    }

    @OnClick({R.id.tv_getintegral, R.id.tv_instruction})
    public void onViewClicked(View view) {
        // Both buttons share this handler. The view id picks SignInActivity or the guide screen,
        // and the guide screen gets the title extra.
        switch (view.getId()) {
            case R.id.tv_getintegral:
                startActivity(new Intent(this,SignInActivity.class));
                break;
            case R.id.tv_instruction:
                Intent intent=new Intent(this,InstegralGuideActivity.class);
                intent.putExtra("title","e点说明");
                startActivity(intent);
                break;
        }
    }
}
