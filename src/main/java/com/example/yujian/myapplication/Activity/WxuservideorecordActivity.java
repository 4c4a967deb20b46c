/*
 * Shows the user's watch history ten rows per page, each fetched by POST with the stored auth code
 * and parsed into a BaseinfoBean whose result string picks the branch. Result "0" carries rows:
 * page 1 builds the adapter and list, and later pages append at the end of the adapter. Result "1"
 * on page 1 hides the list and shows the empty view. Load-more raises mPage only once an adapter
 * exists, and a failure takes the page back.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.WxrecordAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.VideorecordBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class WxuservideorecordActivity extends PersonbaseActivity {

    private RxTitle mRxTitle;
    private MaterialRefreshLayout mMaterialRefreshLayout;
    private int mPage = 1;
    private RecyclerView mLesslist;
    private WxrecordAdapter wxuserlistAdapter;
    /**
     * Empty view that takes the list's place when the first page reports result "1".
     */
    private LinearLayout mStudyEmpty;


    /**
     * mPage must already point at the page to fetch, because the response branches read it to
     * decide between building and appending.
     */
    private void initData() {
        String content = RxSPTool.getContent(this, "userinfo");
        Gson gson = new Gson();
        UserBean userBean = gson.fromJson(content, UserBean.class);
        if (userBean != null) {
            Map<String, String> map = new HashMap<String, String>(1);
            map.put("code", userBean.getAuthcode());
            // Paging is encoded in the path, e.g. page 3 requests ".../pageno/3/pagesize/10".
            OkHttp.postAsync("https://api.lessons.example/Watchhislist/index/" + "pageno" + "/" + mPage + "/" + "pagesize" + "/" + 10, map, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    Gson gson = new Gson();
                    BaseinfoBean<VideorecordBean> getPicResultResponse = gson.fromJson ( result,
                            new TypeToken<BaseinfoBean<VideorecordBean>>() {
                            }.getType () );
                    // "0" means the body carries rows; the list may still be empty.
                    if (getPicResultResponse.getResult().equals("0")) {

                        List<VideorecordBean> videorecordBeans = getPicResultResponse.getListdata();
                        if (videorecordBeans != null) {
                            // An empty list counts as the end only past page 2, so an empty page 2
                            // takes the append branch, adds nothing and just closes load-more.
                            if (videorecordBeans.size() == 0 && mPage > 2) {
                                RxToast.info("没有更多了");
                                mMaterialRefreshLayout.finishRefreshLoadMore();
                            } else {
                                if (mPage > 1) {
                                    // Insert position is the current end of the list, so a short
                                    // page still appends after the existing rows.
                                    wxuserlistAdapter.addData(wxuserlistAdapter.getItemCount(), videorecordBeans);
                                    mMaterialRefreshLayout.finishRefreshLoadMore();
                                } else {
                                    // The adapter and decoration are created here and only when
                                    // mPage is 1, and later pages reuse this adapter.
                                    wxuserlistAdapter = new WxrecordAdapter(WxuservideorecordActivity.this, videorecordBeans);
                                    mLesslist.setAdapter(wxuserlistAdapter);
                                    mLesslist.setLayoutManager(new LinearLayoutManager(WxuservideorecordActivity.this));
                                    mLesslist.addItemDecoration(new HomeItemDecoration());
                                    mMaterialRefreshLayout.finishRefreshLoadMore();
                                }
                            }
                        }
                    }else
                    if (getPicResultResponse.getResult().equals("1")) {
                        // A "1" on page 1 means there is no history at all, while on a later page
                        // it only closes the pending load-more.
                        if (mPage == 1) {
                            mMaterialRefreshLayout.setVisibility(View.GONE);
                            mStudyEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mMaterialRefreshLayout.finishRefreshLoadMore();
                        }
                    } else {
                        // Any other result code closes the load indicator and leaves the list
                        // untouched.
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    // Unlike the apply list, the indicator is closed even on page 1, and mPage
                    // never drops below 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    mMaterialRefreshLayout.finishRefreshLoadMore();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxuservideorecord);
        mRxTitle = (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);
        mMaterialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.MaterialRefreshLayout);
        mLesslist = findViewById(R.id.lesslist);
        mStudyEmpty = findViewById(R.id.study_empty);

        // The first load runs with mPage at 1, so its response builds the adapter.
        initData();
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh only closes its indicator and does not reload.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Page advances before the request, once the first page has loaded, so the
                // response is treated as an append.
                if (wxuserlistAdapter != null) {
                    mPage++;
                }
                // While no adapter exists, mPage stays 1, so load-more retries the first page
                // instead of skipping it.
                initData();
            }
        });
    }
}
