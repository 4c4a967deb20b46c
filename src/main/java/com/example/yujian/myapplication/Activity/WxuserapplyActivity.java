/*
 * Shows a paged list fetched by POST with the stored user's auth code, and a spinner switches it
 * between two server lists: position 0 loads through initData and position 1 through initDatalive.
 * mPage and mFlag are the shared state: a spinner change resets mPage to 1 and records the choice
 * in mFlag, and load-more raises mPage and then calls whichever loader mFlag names. A first-page
 * response replaces the adapter, while a later page is handed to the existing adapter's addData.
 * Network failures take back the page that load-more added, and pull-to-refresh only closes its
 * indicator.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.WxuserlistAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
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

public class WxuserapplyActivity extends PersonbaseActivity {

    private RxTitle mRxTitle;
    private MaterialRefreshLayout mMaterialRefreshLayout;
    private int mPage = 1;
    private RecyclerView mLesslist;
    private WxuserlistAdapter wxuserlistAdapter;
    private Spinner mSpinner;
    /**
     * 0 selects the initData list and 1 the initDatalive list, so load-more keeps requesting the
     * list the spinner last picked.
     */
    private int mFlag = 0;


    /**
     * a is 0 only for the first load from onCreate, and it decides whether the item decoration is
     * added, since each addItemDecoration call stacks another decoration.
     */
    private void initData(final int a) {
        // User info is stored as JSON, and if it parses to null no request is sent and the list is
        // left as it was.
        String content = RxSPTool.getContent(this, "userinfo");
        Gson gson = new Gson();
        UserBean userBean = gson.fromJson(content, UserBean.class);
        if (userBean != null) {
            Map<String, String> map = new HashMap<String, String>(1);
            map.put("code", userBean.getAuthcode());
            // The page number goes in the URL path, while the POST body carries only the auth
            // code.
            OkHttp.postAsync("https://x.lessons.example/index.php?s=/Headpage/Yygj/wxuserlist/page/" + mPage, map, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    if (result != null) {
                        // The literal body "false" is how the server reports that no rows remain,
                        // so the list is kept and load-more is closed.
                        if (result.equals("false")) {
                            RxToast.info("没有更多了！");
                            mMaterialRefreshLayout.finishRefreshLoadMore();

                        } else {
                            Gson gson = new Gson();
                            List<LessonList3> lessonList3s = gson.fromJson(result, new TypeToken<List<LessonList3>>() {
                            }.getType());
                            if (mPage > 1) {
                                // This shadows the parameter a with an insert position that
                                // assumes 20 rows per page, so mPage 3 gives (3 - 1) * 20 = 40.
                                int a = (mPage - 1) * 20;
                                wxuserlistAdapter.addData(a, lessonList3s);
                                mMaterialRefreshLayout.finishRefreshLoadMore();

                            } else {
                                // A first page always builds a fresh adapter, so rows from the
                                // previously selected list are dropped rather than merged.
                                wxuserlistAdapter = new WxuserlistAdapter(WxuserapplyActivity.this, lessonList3s);
                                mLesslist.setAdapter(wxuserlistAdapter);
                                mLesslist.setLayoutManager(new LinearLayoutManager(WxuserapplyActivity.this));
                                // Rebuilding after a spinner change passes a = 1, which keeps the
                                // decoration from the first load and avoids adding a duplicate.
                                if (a == 0) {
                                    mLesslist.addItemDecoration(new HomeItemDecoration());
                                }

                            }
                        }
                    } else {
                        // A null body is reported as a permission error, and the load-more
                        // indicator is left as it is.
                        RxToast.error("非法权限");
                    }

                }

                // On a network failure a pending load-more is stopped and its page is taken back.
                @Override
                public void requestFailure(Request request, IOException e) {
                    if (mPage > 1) {
                        mPage--;
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                    }
                    RxToast.error("网络错误");
                }
            });
        }
    }

    /**
     * Only page 1 of this list is ever parsed and shown, and any non-null response on a later page
     * is treated as the end of the list.
     */
    private void initDatalive(final int a) {
        String content = RxSPTool.getContent(this, "userinfo");
        Gson gson = new Gson();
        UserBean userBean = gson.fromJson(content, UserBean.class);
        if (userBean != null) {
            Map<String, String> map = new HashMap<String, String>(1);
            map.put("code", userBean.getAuthcode());
            OkHttp.postAsync("https://x.lessons.example/index.php?s=/Headpage/Yygj/wxuserlistlive/page/" + mPage, map, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    if (result != null) {
                        if (mPage == 1) {
                            Gson gson = new Gson();
                            List<LessonList3> lessonList3s = gson.fromJson(result, new TypeToken<List<LessonList3>>() {
                            }.getType());
                            wxuserlistAdapter = new WxuserlistAdapter(WxuserapplyActivity.this, lessonList3s);
                            mLesslist.setAdapter(wxuserlistAdapter);
                            mLesslist.setLayoutManager(new LinearLayoutManager(WxuserapplyActivity.this));
                            if (a == 0) {
                                mLesslist.addItemDecoration(new HomeItemDecoration());
                            }
                        } else {
                            // mPage stays at its raised value here; only a network failure lowers
                            // it.
                            RxToast.info("没有更多了！");
                            mMaterialRefreshLayout.finishRefreshLoadMore();
                        }

                    } else {
                        RxToast.error("非法权限");
                    }

                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    // mPage can only be 1 when the request came from onCreate or the spinner, so
                    // there is no pending load-more to close or roll back.
                    if (mPage > 1) {
                        mPage--;
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                    }
                    RxToast.error("网络错误");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxuserapply);
        mSpinner = (Spinner) findViewById(R.id.spinner1);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each selection restarts at page 1 and passes a = 1 so the existing item
                // decoration is not added again.
                if (position == 1) {
                    mFlag = 1;
                    mPage = 1;
                    initDatalive(1);

                } else if (position == 0) {
                    mPage = 1;
                    mFlag = 0;
                    initData(1);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mRxTitle = (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);
        mRxTitle.setRightIcon(R.mipmap.icon_search);
        mRxTitle.setRightIconVisibility(true);
        mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WxuserapplyActivity.this, WxapplysearchActivity.class);
                startActivity(intent);
            }
        });
        mMaterialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.MaterialRefreshLayout);
        mLesslist = findViewById(R.id.lesslist);
        // This first load runs before the refresh listener is set and is the only call that passes
        // a = 0.
        initData(0);

        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                // Pull-to-refresh closes the indicator without reloading, so new data comes only
                // from the spinner or load-more.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is raised before the request is sent, and the failure callbacks lower
                // it again so a retry asks for the same page.
                mPage++;
                if (mFlag == 1) {
                    initDatalive(1);
                } else if (mFlag == 0) {
                    initData(1);
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
