/*
 * Runs a keyword search screen. At startup it lists past keywords from a SearchDao table as
 * history rows. A search, typed or picked from history, saves the keyword, URL-encodes it and
 * fetches paged results over HTTP into one RecyclerView with two tabs: a two-column grid of video
 * lessons loaded by initData and a one-column list of series loaded by initDataSeries. Whichever
 * loader ran last sets isvideo, which decides what pull-to-refresh and load-more reload. Before
 * each loader runs, the shared fields currentPage and state must be set, because they tell the
 * response handler whether to build a new adapter, replace its items or append to them.
 */
package com.example.yujian.myapplication.Activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.DB.SearchDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 搜索界面
 */

public class SearchActivity extends ForegroundActivity implements View.OnClickListener{
    private LinearLayout mSearchType, mSearchContent;
    private Button mSearchBtn;
    private RxTitle mTitle;
    private TextView mVideo, mSeries, mClearAll;
    private EditText mKeyword;
    private RecyclerView mRecyclerView;
    private VideoAdapter myAdapter;
    private SeriesAdapter myAdapterx;
    /**
     * Holds the last video page parsed by initData and is replaced on each non-empty response; it
     * is then handed to the adapter.
     */
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Page numbers start at 1. This is reset to 1 on a new search, a tab switch and a refresh, and
     * raised by one on load-more.
     */
    private int currentPage = 1;
    private View mSeriseUnderline, mVideoUnderline;
    private RxDialogLoading mRxDialogLoading;
    private String keyword;
    private List<String> mKeywords;
    private SearchDao mSearchDao;
    /**
     * 用来控制RecyclerView刷新的状态的变量
     */
    private static final int STATE_NORMAL = 0;// 默认状态
    private static final int STATE_REFREH = 1;// 刷新状态
    private static final int STATE_MORE = 2;// 加载更多状态
    /**
     * Read in both response handlers to choose between building, replacing and appending, so it
     * must be set before initData or initDataSeries is called.
     */
    private int state = STATE_NORMAL;
    /**
     * Holds VIDEOTYPE or SERIESTYPE and is set by the loader itself rather than by the tab click,
     * so it follows the last request even if that request failed.
     */
    private int isvideo = 1;//判定是点播课程还是远程课程
    private static final int VIDEOTYPE = 1;

    private static final int SERIESTYPE = 2;
    /**
     * Comes from the launching intent and fills the classtype path segment of the video URL only;
     * the series URL does not use it.
     */
    private String mType;
    /**
     * Counts the history rows still on screen; when deletions bring it to zero, the clear-all
     * label is hidden.
     */
    private int mHistorySize = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mType = getIntent().getStringExtra("type");
        mSearchType = (LinearLayout) findViewById(R.id.search_type);
        mVideoUnderline = findViewById(R.id.video_underline);
        mSeriseUnderline = findViewById(R.id.series_underline);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setTitleVisibility(false);
        // The search bar layout goes inside the title bar in place of the hidden title, so the
        // keyword box and search button are looked up through v.
        View v  = LayoutInflater.from(this).inflate(R.layout.search_item, null);
        mTitle.addView(v);
        mKeyword = (EditText) v.findViewById(R.id.keyword);
        mSearchContent = (LinearLayout) findViewById(R.id.search_history);
        mSearchDao = new SearchDao(this, "searchKey");
        mKeywords = mSearchDao.selectAll();
        if(mKeywords != null) {
            mHistorySize = mKeywords.size() ;
            for(int i = 0; i < mKeywords.size(); i++) {
                LinearLayout l = new LinearLayout(this);
                l.setOrientation(LinearLayout.HORIZONTAL);
                l.setPadding(RxImageTool.dp2px(10), RxImageTool.dp2px(10),RxImageTool.dp2px(10),RxImageTool.dp2px(10));
                l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Each row gets id i, and its text view gets id i+1000, so the delete icon (also
                // id i) can reach its text by adding 1000; for the third row, i=2 gives icon 2 and
                // text 1002.
                l.setId(i);
                ImageView iconTime = new ImageView(this);
                iconTime.setImageResource(R.mipmap.icon_searchhistory);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iconTime.setLayoutParams(params);
                l.addView(iconTime);
                TextView history = new TextView(this);
                history.setText(mKeywords.get(i));
                history.setTextSize(15);
                history.setId(i+1000);
                // Zero width with weight 1 lets the keyword text take all space between the clock
                // icon and the delete icon.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                param.leftMargin = RxImageTool.dp2px(10);
                history.setLayoutParams(param);
                l.addView(history);
                history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A history tap puts the text in the box, moves the caret to its end and
                        // runs the same search as the button.
                        mKeyword.setText(((TextView)v).getText().toString());
                        mKeyword.setSelection(((TextView)v).getText().toString().length());
                        goSearch(((TextView)v).getText().toString());
                        HideKeyboard(v);
                    }
                });
                ImageView iconDel = new ImageView(this);
                iconDel.setImageResource(R.mipmap.icon_searchdel);
                iconDel.setLayoutParams(params);
                iconDel.setId(i);
                l.addView(iconDel);
                iconDel.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        if(view == null)
                            return;
                        TextView history = ((TextView)findViewById(view.getId()+1000));
                        // The stored keyword is removed by its text, read from the row's text
                        // view, before the row is taken off screen.
                        mSearchDao.delByKeyword(history.getText().toString());
                        mHistorySize -= 1;
                        LinearLayout l = (LinearLayout) findViewById(view.getId());
                        mSearchContent.removeView(l);
                        //分隔条
                        View viv = findViewById(view.getId());
                        mSearchContent.removeView(viv);
                        if(mHistorySize <= 0) {
                            mClearAll.setVisibility(View.GONE);
                        }
                    }
                });
                //分隔条
                View v1 = new View(this);
                v1.setBackgroundColor(0xffc5c5c5);//line color
                v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // The divider shares id i with its row, so the delete handler's second
                // findViewById lookup is meant to reach it.
                v1.setId(i);
                mSearchContent.addView(l);
                mSearchContent.addView(v1);
            }
            // Added once after all rows, so it sits at the bottom of the history list.
            mClearAll = new TextView(this);
            mClearAll.setTextSize(13);
            mClearAll.setText("清除所有历史记录");
            mClearAll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity= Gravity.CENTER_HORIZONTAL;
            params.setMargins(RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10));
            mClearAll.setLayoutParams(params);
            mClearAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes every row, divider and the label itself, then empties the stored
                    // table.
                    mSearchContent.removeAllViews();
                    mSearchDao.delAll();
                }
            });
            mSearchContent.addView(mClearAll);
        }
        mSearchBtn = (Button) v.findViewById(R.id.search);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, which goSearch rejects with
                // a toast.
                goSearch(mKeyword.getText().toString().trim());
             HideKeyboard(v);
            }
        });
        mVideo = (TextView) findViewById(R.id.video);
        mSeries = (TextView) findViewById(R.id.series);
        mVideo.setOnClickListener(this);
        mSeries.setOnClickListener(this);

        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(R.color.colorPrimaryDark);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.VideoListR);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh reloads page 1 of whichever kind isvideo names, and the handler then
                // clears and refills the current adapter.
                currentPage = 1;
                state = STATE_REFREH;
                if (isvideo == SERIESTYPE) {
                    initDataSeries();
                } else {
                    initData();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The result is one more than before, so page 1 becomes 2; the STATE_MORE handler
                // appends the new page after the items already shown.
                currentPage = ++currentPage;
                state = STATE_MORE;
                if (isvideo == SERIESTYPE) {
                    initDataSeries();
                } else {
                    initData();
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        // A tab click only reloads when the other kind is on screen; clicking the tab already
        // shown just restyles it.
        switch (v.getId()) {
            case R.id.video:
                initTab();
                mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mVideoUnderline.setVisibility(View.VISIBLE);
                if (isvideo == SERIESTYPE) {
                    currentPage = 1;
                    state = STATE_NORMAL;
                    mRecyclerView.scrollToPosition(0);
                    // The old series items are cleared before initData swaps in a new video
                    // adapter under STATE_NORMAL.
                    if (myAdapterx != null) {
                        myAdapterx.clear();
                    }
                    initData();
                }
                break;
            case R.id.series:
                initTab();
                mSeries.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mSeriseUnderline.setVisibility(View.VISIBLE);
                if (isvideo == VIDEOTYPE) {
                    currentPage = 1;
                    state = STATE_NORMAL;
                    if (myAdapter != null) {
                        myAdapter.clear();
                    }
                    initDataSeries();
                    mRecyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    /**
     * 根据关键字搜索
     * @param keyword
     */
    private void goSearch(String keyword) {
        // The keyword comes from an EditText or a history label, so it is a string; an empty
        // string stops here with no request.
        if(keyword.equals("")) {
            RxToast.error("请输入关键字！");
            return;
        }
        // History is hidden for the rest of the screen's life once a search runs.
        mSearchContent.setVisibility(View.GONE);
        mRxDialogLoading = new RxDialogLoading(this);
        mRxDialogLoading.getTextView().setText("搜索中...");
        mRxDialogLoading.show();
        this.keyword = keyword;
        // Any stored copy is removed before inserting, so a repeated keyword does not pile up
        // duplicates.
        mSearchDao.delByKeyword(keyword);
        mSearchDao.insertSearchKey(this.keyword);
        // Encoding happens after saving, so history keeps the readable text while both request
        // URLs get the encoded form.
        this.keyword = RxEncodeTool.urlEncode(this.keyword);
        // A new search always resets to the video tab and loads page 1 through initData. The
        // `state` field is reset so a fresh adapter is built.
        currentPage = 1;
        state = STATE_NORMAL;
        initTabFirst();
        initData();
    }

    /**
     * 远程数据的订阅
     */
    private void initData() {
        // This is set before the request, so refresh and load-more route here even while the
        // request is pending or after it fails.
        isvideo = VIDEOTYPE;
        OkHttp okHttp = OkHttp.getInstance();
        // The path carries the class type, page number and encoded keyword as segments; the reply
        // is handled on the OkHttp callback.
        okHttp.getAsync("http://api.lessons.example/Passclasslist/indexkey/classtype/"+mType+"/pageno/"+currentPage+"/keyword/"+keyword, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (mRxDialogLoading != null) {
                    mRxDialogLoading.dismiss();
                }
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.error("网络错误，请稍后重试！");
            }

            @Override
            public void requestSuccess(String result) {
                // The loading dialog created in goSearch is dismissed here, after a
                // video response, or when the request fails.
                if (mRxDialogLoading != null) {
                    mRxDialogLoading.dismiss();
                }
                // The tab row stays hidden until the first video response arrives.
                mSearchType.setVisibility(View.VISIBLE);
                JsonParser parser1 = new JsonParser();
                JsonObject object1 = parser1.parse(result).getAsJsonObject();
                // listdata is turned back into JSON text, so an empty array shows up as the exact
                // string "[]", meaning this page has no items.
                String listdatas = object1.get("listdata").toString();
                if (listdatas.equals("[]")){
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishRefreshLoadMore();
                }else {
                    Type type = new TypeToken<List<LessonList3>>(){}.getType();
                    Gson gson = new Gson();
                    mLessonList3s = gson.fromJson(listdatas,type);
                    // STATE_NORMAL builds a fresh adapter, STATE_REFREH swaps in page 1, and
                    // STATE_MORE appends; only the last two finish a refresh gesture.
                    switch (state) {
                        case STATE_NORMAL://第一次进入的状态
                            myAdapter = new VideoAdapter(SearchActivity.this, mLessonList3s);
                            mRecyclerView.setAdapter(myAdapter);
                            // The video results use a two-column grid, and the series loader
                            // replaces it with a single-column list.
                            mRecyclerView.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
                            break;
                        case STATE_REFREH:
                            myAdapter.clear();
                            myAdapter.addData(mLessonList3s);
                            mRecyclerView.scrollToPosition(0);
                            materialRefreshLayout.finishRefresh();
                            break;
                        case STATE_MORE:
                            //加载更多时在原有数据后追加，不重新设置适配器
                            int position = myAdapter.getItemCount();
                            myAdapter.addData(position, mLessonList3s);
                            materialRefreshLayout.finishRefreshLoadMore();
                            break;
                    }
                }
            }
        });

    }

    /**
     * 远程系列课程
     */
    private void initDataSeries() {
        // Like initData, this marks the series kind before any reply, which steers later refresh
        // and load-more calls.
        isvideo = SERIESTYPE;
        OkHttp okHttp = OkHttp.getInstance();
        // Unlike the video URL, this one has no class type and puts the keyword before the page
        // number.
        okHttp.getAsync("http://api.lessons.example/Searchlessonlist/index/keyword/"+keyword + "/pageno/"+currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.error("网络错误，请稍后重试！");
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                // The server replies with the literal text null once the pages run out, which ends
                // load-more with a toast.
                if(result.equals("null")) {
                    RxToast.info("已到最后一页！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                Type type = new TypeToken<List<SerieslessBean>>(){}.getType();
                Gson gson = new Gson();
                // Here the whole body is the JSON array of series, with no wrapping object as in
                // the video reply.
                mLessonList3sx = gson.fromJson(result,type);
                switch (state) {
                    case STATE_NORMAL://第一次进入的状态
                        myAdapterx = new SeriesAdapter(SearchActivity.this, mLessonList3sx);
                        mRecyclerView.setAdapter(myAdapterx);
                        // Series rows use a single-column list layout.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                        break;
                    case STATE_REFREH:
                        myAdapterx.clear();
                        myAdapterx.addData(mLessonList3sx);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        //加载更多时在原有数据后追加，不重新设置适配器
                        int position = myAdapterx.getItemCount();
                        myAdapterx.addData(position, mLessonList3sx);
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }

            }
        });

    }

    /**
     * 切换滑动的效果
     */
    private void initTab() {
        // Both tabs are reset to plain text with no underline, so callers only need to highlight
        // the chosen one.
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSeries.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mVideoUnderline.setVisibility(View.GONE);
        mSeriseUnderline.setVisibility(View.GONE);
    }

    /**
     * Marks the video tab as chosen, matching the initData call that goSearch makes next.
     */
    private void initTabFirst() {
        initTab();
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mVideoUnderline.setVisibility(View.VISIBLE);
    }
    /**
     * Static, so it needs only a view, whose context supplies the input method service.
     */
    public static void HideKeyboard(View view)
    {
        //收起键盘
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            // The keyboard is hidden for the view's window only when an input method is active.
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
