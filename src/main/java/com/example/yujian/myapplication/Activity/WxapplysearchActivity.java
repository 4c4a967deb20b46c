/*
 * Searches the signed-in user's lessons by keyword and shows the results page by page in a
 * RecyclerView inside a pull-to-refresh layout. The search button, pull-down and pull-up each set
 * currentPage and state and then call initData. initData posts the user's auth code and the
 * keyword, with the page number appended to the request path. Its callback reads state to decide
 * whether to build a new adapter, replace the adapter's items, or append to them. keyword stays
 * null until the first search, so refresh and load-more only stop their spinners before then.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoapplysearchAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class WxapplysearchActivity extends PersonbaseActivity {

    /**
     * Holds only the most recently parsed page; each success replaces it, and the accumulated rows
     * live in the adapter.
     */
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MaterialRefreshLayout materialRefreshLayout;
    private VideoapplysearchAdapter myAdapter;
    /**
     * One-based page number sent in the request path: a search or refresh resets it to 1 and
     * load-more advances it.
     */
    private int currentPage = 1;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Tells the response callback how to apply the page: STATE_NORMAL builds a fresh adapter,
     * STATE_REFREH replaces the rows, STATE_MORE appends them.
     */
    private int state = STATE_NORMAL;

    private Button mVideo, mSeries;
    private static final int VIDEOTYPE = 1;
    private static final int SERIESTYPE = 2;
    /**
     * Gates the search button; initData sets it to VIDEOTYPE, and no shown code sets it to
     * anything else.
     */
    private int isvideo = VIDEOTYPE;
    private RxTitle mTitle;

    /**
     * Trimmed text of the last accepted search; null until the first search passes the empty
     * check.
     */
    private String keyword;
    private Button mSearchBtn;
    private EditText mKeyword;

    private String mType;

    private SeriesAdapter myAdapterx;
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();

    /**
     * Sends one page request for the current keyword and page, then applies the parsed list
     * according to state once the response arrives on the callback.
     */
    private void initData() {
        isvideo = VIDEOTYPE;
        Map<String, String> map = new HashMap(2);
        map.put("code", user.getAuthcode());
        map.put("keyword", keyword);
        // The page goes at the end of the path, so currentPage 3 asks for /p/3.
        OkHttp.postAsync("https://x.lessons.example/index.php?s=/Headpage/Yygj/searchmyclassapp/p/" + currentPage, map,
                new OkHttp.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) {
                        // A literal "null" body counts as no results: the load-more spinner stops
                        // and the rows already shown are left as they are.
                        if (result.equals("null")) {
                            materialRefreshLayout.finishRefreshLoadMore();
                            return;
                        }
                        //使用Gson

                        Type type = new TypeToken<List<LessonList3>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Parses the body as a JSON array of lessons into a new list.
                        mLessonList3s = gson.fromJson(result, type);
                        // state is kept after handling; a new keyword search sets it back to
                        // STATE_NORMAL.
                        switch (state) {

                            case STATE_NORMAL:
                                // Each new search replaces the previous adapter, so results from
                                // an earlier keyword disappear.
                                myAdapter = new VideoapplysearchAdapter(WxapplysearchActivity.this, mLessonList3s);
                                mRecyclerView.setAdapter(myAdapter);
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(WxapplysearchActivity.this));
                                mRecyclerView.addItemDecoration(new HomeItemDecoration());
                                break;
                            case STATE_REFREH:
                                // Covers a refresh when no adapter exists yet, for example after
                                // the first search's request failed.
                                if (myAdapter == null) {
                                    myAdapter = new VideoapplysearchAdapter(WxapplysearchActivity.this, new ArrayList<LessonList3>());
                                    mRecyclerView.setAdapter(myAdapter);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(WxapplysearchActivity.this));
                                }
                                // Clearing before adding leaves only page 1 on screen after a
                                // refresh.
                                myAdapter.clear();
                                myAdapter.addData(mLessonList3s);
                                mRecyclerView.scrollToPosition(0);
                                materialRefreshLayout.finishRefresh();
                                break;
                            case STATE_MORE:
                                // New items are inserted after those already shown.
                                int position = myAdapter.getItemCount();
                                myAdapter.addData(position, mLessonList3s);
                                materialRefreshLayout.finishRefreshLoadMore();
                                break;
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Undoes the increment that load-more made, so the next pull asks for the
                        // same page again; for example, a failed page 2 sets currentPage back to
                        // 1, and it never drops below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Both spinners are stopped because the failure callback does not know
                        // whether a refresh or a load-more started the request.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        RxToast.error("网络请求失败！");
                    }

                }
        );
    }

    //隐藏虚拟软键盘
    public static void HideKeyboard(View v) {
        // Gets the input method service from the view's context and hides the keyboard using the
        // view's window token, but only while the service reports itself active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxapplysearch);

        // user comes from the base class; without it the login screen opens and setup stops before
        // any view is looked up.
        if (null == user) {
            Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
            startActivity(intent);
            return;
        }

        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(WxapplysearchActivity.this);
        //设置标题不可见
        mTitle.setTitleVisibility(false);

        // The inflated search bar is placed inside the title bar, whose own title was hidden just
        // above.
        View mRxSearch = LayoutInflater.from(WxapplysearchActivity.this).inflate(R.layout.search_item, null);
        mTitle.addView(mRxSearch);

        mKeyword = (EditText) mRxSearch.findViewById(R.id.keyword);
        mSearchBtn = (Button) mRxSearch.findViewById(R.id.search);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only entry is rejected, and the previous keyword and
                // results are kept.
                if (mKeyword.getText().toString().trim().equals("")) {
                    RxToast.error("请输入关键字！");
                    return;
                }

                keyword = mKeyword.getText().toString().trim();
                // A new search starts over at page 1 in STATE_NORMAL, so its response builds a
                // fresh adapter.
                currentPage = 1;
                state = STATE_NORMAL;

                if (isvideo == VIDEOTYPE) {
                    initData();
                    HideKeyboard(v);
                }

            }
        });

        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);

        // ARGB colour value for the refresh wave.
        materialRefreshLayout.setWaveColor(0xffd82917);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.VideoListR);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //刷新
                // Before the first search there is no keyword to send, so the pull just ends.
                if (keyword == null) {
                    materialRefreshLayout.finishRefresh();
                    return;
                }
                // A pull-down reloads page 1 for the current keyword and replaces the list.
                currentPage = 1;
                state = STATE_REFREH;
                initData();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                //加载更多
                if (keyword == null) {
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                currentPage++;
                // currentPage is already incremented when the request goes out; the insert
                // position is taken from the adapter's item count.
                state = STATE_MORE;
                initData();

            }

        });

    }
}
