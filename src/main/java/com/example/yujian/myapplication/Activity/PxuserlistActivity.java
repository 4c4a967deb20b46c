/*
 * Shows the signed-in user's offline-course orders as a paged list, with pull-to-refresh and
 * load-more. onCreate sets up the refresh layout, shows a loading dialog and requests page one.
 * The refresh listener resets currentPage to 1 and clears the adapter; the load-more listener
 * increments it. Both then call initData, which posts the user's auth code with the page number in
 * the URL. The callback builds a fresh adapter for page one, appends to it for later pages, and
 * shows an empty-state view when page one has no items.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.PxuserlistAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.PxUserOrderBean;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 我的线下课
 */
public class PxuserlistActivity extends PersonbaseActivity {
    private RxTitle mRxTitle;
    /**
     * 1-based page number placed in the request URL; refresh sets it to 1, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int currentPage=1;
    private Gson mGson=new Gson();
    /**
     * Replaced by each response's listdata, so it holds only the latest page, while the adapter
     * keeps everything shown.
     */
    private List<PxUserOrderBean> mPxlessonBeanList=new ArrayList<>();
    private PxuserlistAdapter mPxlistAdapter;
    private RecyclerView mRecyclerView;
    private RxDialogLoading rxDialogLoading;
    private MaterialRefreshLayout materialRefreshLayout;
    //上拉刷新下拉加载

    private void initData() {
        HashMap<String, String> params=new HashMap<>(1);
        params.put("code",user.getAuthcode());
        // Only the auth code goes in the form body; the page number travels in the URL path.
        OkHttp.postAsync("https://api.lessons.example/Apppaypx/myorderlist/pageno/"+currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result)  {
                Log.i("yj",result);
                // The loading dialog belongs to page one; later pages rely on the refresh layout's
                // load-more indicator instead.
                if (currentPage==1){
                    rxDialogLoading.dismiss();
                }

                Type type=new TypeToken<BaseinfoBean<PxUserOrderBean>>(){}.getType();
                BaseinfoBean<PxUserOrderBean> baseinfoBean=mGson.fromJson(result,type);
                mPxlessonBeanList=baseinfoBean.getListdata();
                if (mPxlessonBeanList!=null){
                    if (currentPage>1){
                        if (mPxlessonBeanList.size()==0){
                            RxToast.info("没有更多了！");
                            materialRefreshLayout.finishRefreshLoadMore();
                        }else {
                            // Page 3 with 10 new items gives 10*3 = 30 as the position handed to
                            // addData together with those items.
                            int lastIndex=mPxlessonBeanList.size()*currentPage;
                            mPxlistAdapter.addData(lastIndex,mPxlessonBeanList);
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                        // Returning here skips the empty-state check below, which is meant only
                        // for page one.
                        return;
                    }else {
                        // Page one always gets a new adapter, so a refresh replaces the whole list
                        // rather than appending.
                        mPxlistAdapter=new PxuserlistAdapter(PxuserlistActivity.this,mPxlessonBeanList);
                        mRecyclerView.setAdapter(mPxlistAdapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(PxuserlistActivity.this));
                    }

                }
                // A null or empty listdata on page one shows the placeholder instead of a list.
                if ((mPxlessonBeanList==null||mPxlessonBeanList.size()==0)&&currentPage==1){
                    new EmptyInfoViewUtil(PxuserlistActivity.this,"您尚未购买线下课").showEmpty();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (currentPage==1){
                    rxDialogLoading.dismiss();
                }else {
                    // Undoes the increment made by load-more, so the next load-more asks for the
                    // same page again.
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxuserlist);

        // Without the user inherited from the base class there is no auth code to send, so the
        // screen stays bare.
        if (user==null){
            return;
        }
        mRxTitle= (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);
        materialRefreshLayout= (MaterialRefreshLayout) findViewById(R.id.refresh);//下拉上拉刷新
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentPage=1;
                // The adapter is still null until a page-one response has arrived.
                if (mPxlistAdapter!=null){
                    mPxlistAdapter.clear();
                }
                initData();
                // The refresh indicator is closed right after the request is sent, not when the
                // response comes back.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                currentPage++;
                initData();
            }
        });
        mRecyclerView= (RecyclerView) findViewById(R.id.pxlist);
        rxDialogLoading=new RxDialogLoading(this);
        rxDialogLoading.getTextView().setText("加载中...");
        // Either callback dismisses this dialog while currentPage is 1.
        rxDialogLoading.show();
        initData();
    }
}
