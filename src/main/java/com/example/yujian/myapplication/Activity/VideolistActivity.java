/*
 * Shows a paged course list for one category and switches between a two-column video grid and a
 * single-column series list. initData and initDataSeries each fetch one page with an asynchronous
 * GET built from the category and currentPage. Their success handlers read the shared state field
 * to decide whether to build a new adapter, replace the contents or append. Pull-to-refresh and
 * load-more set currentPage and state and then call whichever loader isvideo names. onLoadFailure
 * undoes a load-more's page step. The two tab clicks reset the page and state and then load the
 * other kind of list.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 视频列表Activity
 */
public class VideolistActivity extends ForegroundActivity implements View.OnClickListener {
    /**
     * The success handlers switch on state: NORMAL builds and attaches a new adapter, REFREH
     * replaces the adapter's items and scrolls to the top, and MORE appends.
     */
    private static final int STATE_NORMAL = 0;          //正常
    private static final int STATE_REFREH = 1;          //刷新
    private static final int STATE_MORE = 2;            //加载更多
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    /**
     * A one-based page number that goes into the request path. Refresh and tab switches reset it
     * to 1, load-more raises it before requesting, and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    private int state = STATE_NORMAL;
    private VideoAdapter myAdapter;
    private RecyclerView mRecyclerView;

    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Set by each loader before its request starts, so it names the list last requested even while
     * that request is in flight; the refresh listener and tab clicks route on it.
     */
    private int isvideo = 1;
    private SeriesAdapter myAdapterx;
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();

    private String mType;
    // 视频列表请求参数
    private static final int VIDEOTYPE = 1;
    // 系列课请求参数
    private static final int SERIESTYPE = 2;
    private RxTitle mTitle;
    /**
     * When true, the next loader shows the loading dialog and clears the flag, so a given load
     * shows the dialog at most once; pull gestures leave it false and rely on the refresh layout's
     * own spinner.
     */
    private boolean showDialog = false;
    private RxDialogLoading rxDialogLoading;
    private LinearLayout mSearchType;
    private TextView mVideo;
    private TextView mSeries;
    private View mVideoUnderline;
    private View mSeriseUnderline;


    /**
     * A sparse name table indexed by the numeric category, sized so that index 20 fits; unfilled
     * slots are null.
     */
    private String[] mTypeName = new String[21];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        mSearchType = (LinearLayout) findViewById(R.id.search_type);
        mVideoUnderline = findViewById(R.id.video_underline);
        mSeriseUnderline = findViewById(R.id.series_underline);

        // 分类字典
        mTypeName[1] = "修复课程";
        mTypeName[3] = "根管课程";
        mTypeName[4] = "牙周课程";
        mTypeName[5] = "正畸课程";
        mTypeName[7] = "种植课程";
        mTypeName[8] = "管理课程";
        mTypeName[20] = "其他课程";

        rxDialogLoading = new RxDialogLoading(this);
        mType = getIntent().getStringExtra("type");
        mTitle = (RxTitle) findViewById(R.id.title);
        // TextUtils.isEmpty covers both a missing extra and an empty string, and either gives the
        // default title. Otherwise the extra must parse to an index from 0 to 20.
        if(!TextUtils.isEmpty(mType)) {
            mTitle.setTitle(mTypeName[Integer.parseInt(mType)]);
        }else{
            mTitle.setTitle("其他课程");
        }
        mTitle.setLeftFinish(this);
        mTitle.setRightIcon(R.mipmap.icon_search);
        mTitle.setRightIconVisibility(true);
        mTitle.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideolistActivity.this, SearchActivity.class);
                // Unlike the tabbed list screens, the search here receives this screen's category.
                intent.putExtra("type", mType);
                startActivity(intent);
            }
        });
        mVideo = (TextView) findViewById(R.id.video);
        mSeries = (TextView) findViewById(R.id.series);
        mVideo.setOnClickListener(this);
        mSeries.setOnClickListener(this);

        //刷新什么的
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // 0xffffffff is opaque white in ARGB.
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.VideoListR);
        // The first load shows the dialog, and chushi 0 lets it add the grid's item decoration
        // once.
        showDialog = true;
        initData(0);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // A refresh starts again from page 1, and the REFREH state makes the handler
                // replace the items instead of appending.
                currentPage = 1;
                state = STATE_REFREH;
                // While the series list is showing, refresh reloads nothing; it only stops the
                // spinner.
                if (isvideo == SERIESTYPE) {
                    materialRefreshLayout.finishRefresh();
                } else {
                    initData(0);
                }
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);

                // The page advances before the request, e.g. from 2 to 3, and onLoadFailure steps
                // it back if the request fails.
                currentPage++;//当前页码
                state = STATE_MORE;
                if (isvideo == SERIESTYPE) {
                    initDataSeries(0);
                } else {
                    initData(0);
                }
            }
        });
    }

    /** A failed video or series load closes the dialog and spinners and gives back a load-more's page. */
    private void onLoadFailure() {
        rxDialogLoading.dismiss();
        materialRefreshLayout.finishRefresh();
        materialRefreshLayout.finishRefreshLoadMore();
        // Only a load-more moved the page forward, so only then is it stepped back; for example, a
        // failed request for page 3 leaves currentPage at 2.
        if (state == STATE_MORE) {
            currentPage--;
        }
        RxToast.info("加载失败");
    }

    //初始化视频数据
    private void initData(int chushi) {
        if (showDialog) {
            rxDialogLoading.getTextView().setText("正在加载数据...");
            rxDialogLoading.show();
            showDialog = false;
        }
        // Recorded before the request so that a pull gesture made while this load is still running
        // calls the video loader.
        isvideo = VIDEOTYPE;
        // For category "5" on page 2 the path ends in classtype/5/pageno/2.
        String url = "http://api.courses.example/Passclasslist/index/classtype/" + mType + "/pageno/" + (currentPage);
        // Category 20 is requested from the server as 11; the title table still uses 20.
        if (mType.equals(20 + "")) {
            url = "http://api.courses.example/Passclasslist/index/classtype/" + 11 + "/pageno/" + (currentPage);
        }
        OkHttp.getInstance().getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request mRequest, IOException e) {
                onLoadFailure();
            }

            @Override
            public void requestSuccess(String result) {
                rxDialogLoading.dismiss();

                //如过数据为空
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                // toString on the JSON element gives its JSON text, so an empty array compares
                // equal to "[]" below and a non-empty one can be handed to Gson.
                String listdata = jsonObject.get("listdata").toString();
                Log.i("videolist", result);
                // An empty page leaves the current items on screen and ends only the load-more
                // spinner.
                if (listdata.equals("[]")) {
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                Type mItemType = new TypeToken<List<LessonList3>>() {
                }.getType();//获取Type
                Gson gson = new Gson();
                // Holds only the page just received, not the whole list, because each state merges
                // this batch into the adapter.
                mLessonList3s = gson.fromJson(listdata, mItemType);

                // Until the first successful load there is no adapter to refresh or append to, so
                // state is forced to NORMAL. The spinners are stopped here because the NORMAL
                // branch does not stop them.
                if (myAdapter == null) {
                    state = STATE_NORMAL;
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                switch (state) {
                    case STATE_NORMAL:
                        myAdapter = new VideoAdapter(VideolistActivity.this, mLessonList3s);
                        mRecyclerView.setAdapter(myAdapter);
                        // The layout manager is replaced on every NORMAL load because the series
                        // branch installs a linear one on the same RecyclerView.
                        mRecyclerView.setLayoutManager(new GridLayoutManager(VideolistActivity.this, 2));
                        // RecyclerView adds each decoration it is given, so only the first load
                        // (chushi 0) adds one; tab switches pass 1 to avoid stacking spacing.
                        if (chushi == 0) {
                            mRecyclerView.addItemDecoration(new HomeItemDecoration());
                        }
                        break;
                    case STATE_REFREH:
                        myAdapter.clear();
                        myAdapter.addData(mLessonList3s);
                        // After a refresh the list shows the first item of page 1 again.
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        // New items are inserted after the items already in the adapter.
                        int position = myAdapter.getItemCount();
                        myAdapter.addData(position, mLessonList3s);
                        // Scrolls to the first new item; for example, with 20 items the new page
                        // starts at index 20.
                        mRecyclerView.scrollToPosition(position);
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }
            }
        });

    }


    //初始化系列课数据
    private void initDataSeries(int chushi) {
        if (showDialog) {
            rxDialogLoading.getTextView().setText("正在加载数据...");
            rxDialogLoading.show();
            showDialog = false;
        }
        // Recorded before the request so that later load-more gestures call this series loader.
        isvideo = SERIESTYPE;
        // Uses the same category and page but a separate series endpoint, where category 20 is
        // again sent as 11.
        String url = "https://x.courses.example/jpkindex.php?s=/Headpage/Boutiquelesson/androidAPI2/bigtype/" + mType + "/p/" + currentPage;
        if (mType.equals(20 + "")) {
            url = "https://x.courses.example/jpkindex.php?s=/Headpage/Boutiquelesson/androidAPI2/bigtype/" + 11 + "/p/" + currentPage;
        }
        OkHttp.getInstance().getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request mRequest, IOException e) {
                onLoadFailure();
            }

            @Override
            public void requestSuccess(String result) {
                rxDialogLoading.dismiss();
                // The series endpoint signals that there are no more pages with the body "null"
                // instead of an empty array.
                if (result.equals("null")) {
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                Type mItemType = new TypeToken<List<SerieslessBean>>() {
                }.getType();//获取Type
                Gson gson = new Gson();
                // Unlike the video response, the whole body is the array of series items, with no
                // wrapping object.
                mLessonList3sx = gson.fromJson(result, mItemType);

                // Same first-load rule as the video list: without an adapter the page is treated
                // as NORMAL and the spinners are stopped.
                if (myAdapterx == null) {
                    state = STATE_NORMAL;
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                switch (state) {
                    case STATE_NORMAL:
                        myAdapterx = new SeriesAdapter(VideolistActivity.this, mLessonList3sx);
                        mRecyclerView.setAdapter(myAdapterx);
                        // Series items are shown one per row, replacing the two-column grid.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(VideolistActivity.this));
                        if (chushi == 0) {
                            mRecyclerView.addItemDecoration(new HomeItemDecoration());
                        }
                        break;

                    case STATE_REFREH:
                        myAdapterx.clear();
                        myAdapterx.addData(mLessonList3sx);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;

                    case STATE_MORE:
                        // As for the video list, new items go after the existing ones.
                        int position = myAdapterx.getItemCount();
                        myAdapterx.addData(position, mLessonList3sx);
                        // Unlike the video list, this does not scroll to the appended items.
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears both tabs to normal weight and hides both underlines; callers then bold and underline
     * the chosen tab.
     */
    private void initTab() {
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSeries.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mVideoUnderline.setVisibility(View.GONE);
        mSeriseUnderline.setVisibility(View.GONE);
    }

    /**
     * Selects the video tab visually without loading any data.
     */
    private void initTabFirst() {
        initTab();
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mVideoUnderline.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video:
                initTab();
                mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mVideoUnderline.setVisibility(View.VISIBLE);
                // Data is reloaded only when switching away from the series list; tapping the tab
                // that is already active only restyles it.
                if (isvideo == SERIESTYPE) {
                    currentPage = 1;
                    // Page 1 and NORMAL make the response build a fresh video adapter and grid
                    // instead of merging into old state.
                    state = STATE_NORMAL;
                    mRecyclerView.scrollToPosition(0);
                    // The series adapter is created only after a successful load, so it can still
                    // be null here.
                    if (myAdapterx != null) {
                        myAdapterx.clear();
                    }
                    // Shows the dialog for the switch, and chushi 1 stops the load from adding
                    // another item decoration.
                    showDialog = true;
                    initData(1);
                }
                break;

            case R.id.series:
                initTab();
                mSeries.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mSeriseUnderline.setVisibility(View.VISIBLE);
                // The mirror of the video case: reload only when switching away from the video
                // list.
                if (isvideo == VIDEOTYPE) {
                    currentPage = 1;
                    state = STATE_NORMAL;
                    // The video adapter exists only after a successful video load, so it may still
                    // be null here.
                    if (myAdapter != null) {
                        myAdapter.clear();
                    }
                    showDialog = true;
                    initDataSeries(1);
                    // Runs right after the request is started, before its response arrives, so it
                    // scrolls whatever the list shows at that moment.
                    mRecyclerView.scrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }


}
