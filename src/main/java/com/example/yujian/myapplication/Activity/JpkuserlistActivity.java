/*
 * Shows the signed-in user's purchased series lessons, 20 per page, with pull-to-refresh and
 * load-more. onCreate checks the stored "userinfo" entry and either opens NewLoginActivity or
 * loads the first page. initData posts the auth code for currentPage; page 1 builds a new adapter,
 * later pages append to it, and an empty page 1 shows an empty-info view instead of the list.
 * currentPage is shared state: refresh resets it to 1, load-more raises it before requesting, and
 * a failed later page lowers it back.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.JpkuserlistAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class JpkuserlistActivity extends PersonbaseActivity {

    private RecyclerView mRecyclerView;
    private JpkuserlistAdapter mJpkuserlistAdapter;
    private List<SerieslessBean> mLessonList3s = new ArrayList<>();
    private LinearLayout mRootLl;
    private MaterialRefreshLayout materialRefreshLayout;
    private RxTitle mTitle;
    /**
     * One-based page number placed into the request path; the page size is fixed at 20.
     */
    private int currentPage=1;

    private void initData() {


        Map<String,String> map= new HashMap<>(1);
        // Reads the inherited user; initData runs only after onCreate's stored-userinfo check or
        // from the refresh listeners.
        map.put("code",user.getAuthcode());
        OkHttp.postAsync("https://api.lessons.example/Myserieslessonlist/index/pageno/"+currentPage+"/pagesize/20", map, new OkHttp.DataCallBack() {

            @Override
            public void requestSuccess(final String result) {
                Log.i("app",result);
                Gson g =new Gson();
                Type type = new TypeToken<BaseinfoBean<SerieslessBean>>() {
                }.getType();
                // Parsed as a raw BaseinfoBean, so getListdata returns an untyped list.
                BaseinfoBean bean=g.fromJson(result, type);

                // Later pages only append or stop; they do not check the result code, and stopping
                // on an empty page leaves currentPage unchanged.
                if (currentPage>1){
                    if (bean.getListdata().size() == 0) {
                        RxToast.info("没有更多了！");
                        materialRefreshLayout.finishRefreshLoadMore();
                        return;
                    }
                    // New items start right after the items already shown.
                    int positionStart = mJpkuserlistAdapter.getItemCount();
                    mJpkuserlistAdapter.addData(positionStart,bean.getListdata());
                    materialRefreshLayout.finishRefreshLoadMore();
                } else {
                    // An empty first page adds the empty-info view to the root layout and hides
                    // the refresh layout, so no further pulls are possible.
                    if (bean.getListdata().size() == 0) {
                        EmptyInfoViewUtil util = new EmptyInfoViewUtil(JpkuserlistActivity.this,"您尚未购买系列课");
                        mRootLl.addView(util.getRootLayout());
                        materialRefreshLayout.setVisibility(View.GONE);
                    }

                // A result of "0" is the success case here: the first page replaces mLessonList3s
                // and gets a fresh adapter, layout manager and item decoration.
                if(bean.getResult().equals("0")){
                        mLessonList3s=bean.getListdata();
                        mJpkuserlistAdapter = new JpkuserlistAdapter(getApplicationContext(), mLessonList3s);
                        mRecyclerView.setAdapter(mJpkuserlistAdapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        mRecyclerView.addItemDecoration(new HomeItemDecoration());

                    }else {
                        RxToast.error(bean.getMessage());
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed later page undoes the increment from onRefreshLoadMore, so page 3
                // failing sets currentPage back to 2 and the next load-more asks for 3 again; a
                // failed first page only shows the toast.
                if (currentPage>1){
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                RxToast.error("网络错误");
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpkuserlist);
        mTitle = ((RxTitle) findViewById(R.id.title));
        mTitle.setLeftFinish(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rc);
        mRootLl = (LinearLayout) findViewById(R.id.root_ll);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                currentPage=1;
                // This clears the current adapter, if an earlier load set one, before the new first
                // page is requested.
                if (mJpkuserlistAdapter != null) {
                    mJpkuserlistAdapter.clear();
                }
                initData();
                // postAsync returns before the response, so the refresh indicator closes while the
                // first page is still loading.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Incremented before initData because the request path reads currentPage.
                currentPage++;
                initData();
            }
        });
        String jkuserinfo = RxSPTool.getContent(this, "userinfo");
        // With no stored user info the login screen is opened and this activity finishes without
        // loading.
        if (RxDataTool.isNullString(jkuserinfo)){

            Intent intent=new Intent(this, NewLoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            initData();
        }





    }




}
