/*
 * Runs a keyword search against one of three remote list endpoints and shows the results in a
 * RecyclerView inside a pull-to-load-more layout. The "type" intent extra picks the endpoint.
 * Tapping the search button or a history entry calls goSearch. It stores the keyword through
 * SearchDao, URL-encodes it, resets paging and calls initData, which sends control to pxSearch,
 * zixunSearch or illcaseSearch. Each of these makes an async GET with currentPage and keyword,
 * then either builds a fresh adapter for page 1 or appends later pages to the existing one. The
 * load-more listener bumps currentPage and calls initData again. The fields currentPage, state,
 * keyword and the loading dialog are shared between these steps.
 */
package com.example.yujian.myapplication.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Adapter.PxlistAdapter;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.DB.SearchDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class SearchcommonActivity extends ForegroundActivity {
    /**
     * Holds the page most recently parsed by pxSearch; it is replaced on each response, not
     * accumulated.
     */
    private List<PxlessonBean> mLessonList3s = new ArrayList<>();
    private MaterialRefreshLayout materialRefreshLayout;
    private RecyclerView mRecyclerView;

    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();

    /**
     * One-based page number put into every request URL. goSearch resets it to 1, load-more
     * increments it, and a failed request for a page above 1 decrements it again.
     */
    private int currentPage = 1;
    private PxlistAdapter myAdapter;
    private SeriesAdapter myAdapterx;
    private Gson mGson;
    private static final int STATE_NORMAL = 0;//正常状态
    private static final int STATE_REFREH = 1;//刷新状态
    private static final int STATE_MORE = 2;//加载更多状态
    private static final int VIDEOTYPE = 1;
    private static final int SERIESTYPE = 2;
    /**
     * Tells the lesson callback whether to build a new adapter, replace the list or append to it.
     * The load-more listener and a new search change it here.
     */
    private int state = STATE_NORMAL;
    private int isvideo = VIDEOTYPE;
    private Button mSearchBtn;
    private EditText mKeyword;
    private LinearLayout mSearchContent;
    private RxDialogLoading mRxDialogLoading;
    private TextView mVideo, mSeries;
    private RxTitle mTitle;
    private SearchDao mSearchDao;
    private List<String> mKeywords;
    /**
     * Count of history rows still on screen; each delete lowers it, and the clear-all link is
     * hidden once it reaches zero.
     */
    private int mHistorySize = 0;
    private TextView mClearAll;
    /**
     * Holds the URL-encoded keyword after goSearch. The raw text goes to the history database
     * before encoding, so stored history stays readable.
     */
    private String keyword;
    private LinearLayout mSearchType;
    private View mVideoUnderline;
    private View mSeriseUnderline;

    /**
     * Hides the soft keyboard for the window that the given view belongs to, and only does so when
     * the input method reports itself active.
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
    /**
     * Latest page parsed by either zixunSearch or illcaseSearch; both callbacks overwrite this
     * shared field.
     */
    private List<ZixunBean> mZixunBeans;
    /**
     * Adapter shared by the article and case searches. Whichever first-page response arrives last
     * replaces it.
     */
    private BaseRecycleviewAdapter<ZixunBean> mZixunBeanBaseRecycleviewAdapter;

    /**
     * Requests one page of articles, with isarticle set to 1. The first page builds a new adapter
     * and later pages are appended. An empty later page shows a "no more" toast instead.
     */
    private void zixunSearch() {

        OkHttp.getAsync(GlobalConfigs.getInstance().API_URL + "/Articlelist/index/isarticle/1/keyword/" + keyword + "/pageno/"
                + currentPage, new OkHttp.DataCallBack() {
            // Steps back from a failed later page, so the next pull asks for the same page again.
            // If page 3 fails, currentPage returns to 2 and the next load-more requests 3 again.
            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("search", result);
                // The loading dialog is closed on success and on failure.
                mRxDialogLoading.dismiss();
                // The anonymous TypeToken subclass keeps the generic ZixunBean type, so Gson fills
                // listdata with ZixunBean objects rather than maps.
                BaseinfoBean<ZixunBean> mBaseinfoBean = mGson.fromJson(result,new TypeToken<BaseinfoBean<ZixunBean>>() {}.getType());
                mZixunBeans = mBaseinfoBean.getListdata();
                // A null list leaves the screen unchanged, and the load-more spinner is not
                // finished on this path.
                if (mZixunBeans != null) {
                    if (currentPage > 1) {
                        if (mZixunBeans.size() == 0) {
                            RxToast.info("没有更多了！");
                            materialRefreshLayout.finishRefreshLoadMore();
                            return;

                        }
                        // Position is the item count of this page times the page number, passed to
                        // addData with the new items. For example, 10 items on page 2 give 20.
                        int last = mZixunBeans.size() * currentPage;
                        mZixunBeanBaseRecycleviewAdapter.addData(last, mZixunBeans);
                        materialRefreshLayout.finishRefreshLoadMore();

                    } else {

                        // A first-page response replaces the whole adapter, so a new search
                        // discards the results of the previous one.
                        mZixunBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<ZixunBean>(getApplicationContext(), mZixunBeans, R.layout.zixun_item) {
                            @Override
                            protected void bindItem(BaseViewHolder holder, final int position, final List<ZixunBean> items) {
                                ((TextView) holder.getView(R.id.illcase_zixun_title)).setText(items.get(position).getTitle());
                                String mContent = items.get(position).getContent();
                                if (mContent != null){
                                    // Strips HTML tags, then named entities such as &nbsp;, then
                                    // every run of characters that is not a CJK ideograph or a
                                    // word character. The preview ends up as plain text with no
                                    // spaces or punctuation.
                                    mContent = mContent.replaceAll("</?[^>]+>", "");
                                    mContent = mContent.replaceAll("&[a-zA-Z]+;", "");
                                    mContent = mContent.replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");

                                }


                                ((TextView) holder.getView(R.id.illcase_zixun_content)).setText(mContent);
                                // Builds the info line: view count, then either the
                                // anonymous-author label or the username, then the publish date,
                                // separated by four spaces.
                                String mOtherInfo = items.get(position).getLooknum() + "    ";
                                if (items.get(position).getAnonymous() == 1) {
                                    mOtherInfo += "匿名作者    ";
                                } else {
                                    mOtherInfo += items.get(position).getUsername() + "    ";
                                }
                                // puttime holds seconds; multiplying by the long literal 1000l
                                // gives milliseconds in long arithmetic before the Date is built,
                                // and the result is formatted as month-day.
                                mOtherInfo += RxTimeTool.date2String(new Date(items.get(position).getPuttime() * 1000l), new SimpleDateFormat("MM-dd"));
                                ((TextView) holder.getView(R.id.illcase_zixun_otherinfo)).setText(mOtherInfo);
                                LinearLayout container = (LinearLayout) holder.getView(R.id.illcase_zixun_container);
                                // Tapping a row opens the article detail screen, passing the
                                // item's id and title as extras.
                                container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent mIntent = new Intent(getApplicationContext(), ZixundetailActivity.class);
                                        mIntent.putExtra("id", items.get(position).getId());
                                        mIntent.putExtra("title", items.get(position).getTitle());
                                        startActivity(mIntent);
                                    }
                                });
                            }
                        };
                        mRecyclerView.setAdapter(mZixunBeanBaseRecycleviewAdapter);
                        // The layout manager is set together with the first adapter; later pages
                        // only append to that adapter.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    }
                }

            }
        });
    }
    private List<String> mSmallPics=new ArrayList<>();

    /**
     * Same paging and callback flow as zixunSearch, but it requests cases from the indexcase path
     * with isarticle set to 2. The row layout adds an author avatar and up to three thumbnails.
     */
    private void illcaseSearch() {
        OkHttp.getAsync(GlobalConfigs.getInstance().API_URL + "/Articlelist/indexcase/isarticle/2/keyword/" + keyword + "/pageno/"
                + currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {
                mRxDialogLoading.dismiss();
                BaseinfoBean<ZixunBean> mBaseinfoBean=mGson.fromJson(result,new TypeToken<BaseinfoBean<ZixunBean>>() {}.getType());
                mZixunBeans=mBaseinfoBean.getListdata();
                if(mZixunBeans!=null) {
                    if (currentPage > 1) {
                        if (mZixunBeans.size() == 0) {
                            RxToast.info("没有更多了！");
                            materialRefreshLayout.finishRefreshLoadMore();
                            return;

                        }
                        int last = mZixunBeans.size() * currentPage;
                        mZixunBeanBaseRecycleviewAdapter.addData(last, mZixunBeans);
                        materialRefreshLayout.finishRefreshLoadMore();

                    } else {

                        mZixunBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<ZixunBean>(getApplicationContext(), mZixunBeans, R.layout.illcase_item) {
                            @Override
                            protected void bindItem(BaseViewHolder holder, final int position, final List<ZixunBean> items) {
                                ImageView mIllcaseAvatar = (ImageView) holder.getView(R.id.illcase_illcase_avatar);
                                // The avatar path from the item is appended to API_URL, cropped to
                                // a circle, and shows a placeholder until it loads.
                                Picasso.with(getApplicationContext()).load(GlobalConfigs.getInstance().API_URL + items.get(position).getAvatar()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform()).into(mIllcaseAvatar);
                                ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(items.get(position).getUsername());
                                ((TextView) holder.getView(R.id.illcase_zixun_title)).setText(items.get(position).getTitle());
                                // Same three clean-up passes as the article rows: tags, then named
                                // entities, then any run of non-ideograph, non-word characters.
                                String mContent = items.get(position).getContent().replaceAll("</?[^>]+>", "");
                                mContent = mContent.replaceAll("&[a-zA-Z]+;", "");
                                mContent = mContent.replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                                ((TextView) holder.getView(R.id.illcase_zixun_content)).setText(mContent);
                                String mOtherInfo = items.get(position).getLooknum() + "    ";
                                if (items.get(position).getAnonymous() == 1) {
                                    mOtherInfo += "匿名作者    ";
                                } else {
                                    mOtherInfo += items.get(position).getUsername() + "    ";
                                }
                                mOtherInfo += RxTimeTool.date2String(new Date(items.get(position).getPuttime() * 1000l), new SimpleDateFormat("MM-dd"));
                                ((TextView) holder.getView(R.id.illcase_zixun_otherinfo)).setText(mOtherInfo);
                                LinearLayout container = (LinearLayout) holder.getView(R.id.illcase_zixun_container);
                                container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Case rows open the case detail screen instead of the
                                        // article one, with the same id and title extras.
                                        Intent mIntent = new Intent(getApplicationContext(), IllcasedetailActivity.class);
                                        mIntent.putExtra("id", items.get(position).getId());
                                        mIntent.putExtra("title", items.get(position).getTitle());
                                        startActivity(mIntent);
                                    }
                                });

                                // smallcontent is parsed as a JSON array of image URLs into the
                                // shared mSmallPics field; each bound row overwrites it.
                                mSmallPics=mGson.fromJson(items.get(position).getSmallcontent(),new TypeToken<List<String>>() {}.getType());
                                LinearLayout mPicsContainer= (LinearLayout) holder.getView(R.id.illcase_case_smallpic);
                                // Recycled holders still carry the thumbnails of the item they
                                // showed before, so the container is emptied before new images are
                                // added.
                                mPicsContainer.removeAllViews();
                                if(mSmallPics!=null){
                                    // show at most three thumbnails
                                    for (int i=0;i<mSmallPics.size()&&i<3;i++) {
                                        ImageView mImage=new ImageView(getApplicationContext());
                                        // Each thumbnail is a fixed 110dp square; Picasso resizes
                                        // and center-crops the image to the same pixel size.
                                        LinearLayout.LayoutParams mLp=new LinearLayout.LayoutParams(RxImageTool.dp2px(110),RxImageTool.dp2px(110));
                                        Picasso.with(getApplicationContext()).load(mSmallPics.get(i)).placeholder(R.mipmap.wxshare108).centerCrop().resize(RxImageTool.dp2px(110),RxImageTool.dp2px(110)).into(mImage);
                                        // Only the first two thumbnails get a 4dp right margin, so
                                        // the third sits flush with the end.
                                        if(i<2) {
                                            mLp.setMargins(0, 0, RxImageTool.dp2px(4), 0);
                                        }
                                        mImage.setLayoutParams(mLp);
                                        mPicsContainer.addView(mImage);
                                    }
                                }
                            }
                        };
                        mRecyclerView.setAdapter(mZixunBeanBaseRecycleviewAdapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    }
                }

            }
        });
    }

    /**
     * Value of the "type" intent extra; initData maps "1" to pxSearch, "2" to zixunSearch and "3"
     * to illcaseSearch.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the title bar with an embedded search box, draws the stored history and wires
        // the search button and the refresh layout. No search runs until the user submits a
        // keyword.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mType=getIntent().getStringExtra("type");
        mGson = new Gson();
        mSearchType = (LinearLayout) findViewById(R.id.search_type);
        mVideoUnderline=findViewById(R.id.video_underline);
        mSeriseUnderline=findViewById(R.id.series_underline);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setTitleVisibility(false);
        // The search box layout is inflated without a parent and added to the title bar, so the
        // keyword field and the button are looked up in itemView, not through the activity.
        View itemView = LayoutInflater.from(this).inflate(R.layout.search_item, null);
        mTitle.addView(itemView);
        mKeyword = (EditText) itemView.findViewById(R.id.keyword);
        mSearchContent = (LinearLayout) findViewById(R.id.search_history);
        // History is kept by SearchDao under the name "searchKey"; selectAll feeds showHistory,
        // and goSearch and the delete handlers write back to it.
        mSearchDao = new SearchDao(this, "searchKey");
        mKeywords = mSearchDao.selectAll();
        if (mKeywords != null) {
            showHistory();
        }
        mSearchBtn = (Button) itemView.findViewById(R.id.search);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed first, so input made only of spaces reaches goSearch as
                // empty and is rejected there.
                goSearch(mKeyword.getText().toString().trim());
                HideKeyboard(v);

            }
        });
        mVideo = (TextView) findViewById(R.id.video);
        mSeries = (TextView) findViewById(R.id.series);


        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(R.color.colorPrimaryDark);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.VideoListR);
        // Pull-down refresh only ends its animation and reloads nothing; load-more moves to the
        // next page and marks the state so the lesson callback appends.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                currentPage++;
                state = STATE_MORE;
                initData();
            }
        });
    }


    /**
     * Sends the current search to the method for mType; a value other than "1", "2" or "3" sends
     * no request.
     */
    private void initData() {
        switch (mType){
            case "1":
                pxSearch();
                break;
            case "2":
                zixunSearch();
                break;
            case "3":
                illcaseSearch();
                break;
        }
    }

    /**
     * Starts a fresh search from page 1. Empty input shows an error toast and does nothing else.
     */
    private void goSearch(String keyword) {
        if (keyword.equals("")) {
            RxToast.error("请输入关键字！");
            return;

        }
        // The history list is hidden once a search runs, and the result list takes its place.
        mSearchContent.setVisibility(View.GONE);
        // A new loading dialog is made for each search. The request callbacks dismiss it on
        // success and on failure, so load-more requests reuse this same dialog object.
        mRxDialogLoading = new RxDialogLoading(this);
        mRxDialogLoading.getTextView().setText("搜索中...");
        mRxDialogLoading.show();
        this.keyword = keyword;
        // Deleting before inserting means a repeated keyword is stored once rather than
        // duplicated.
        mSearchDao.delByKeyword(keyword);
        mSearchDao.insertSearchKey(this.keyword);
        this.keyword = RxEncodeTool.urlEncode(this.keyword);
        // Page and state are reset before the request so the callback builds a new adapter instead
        // of appending to the old results.
        currentPage = 1;
        state = STATE_NORMAL;
        initData();
    }

    /**
     * For each stored keyword, adds a row (history icon, keyword text, delete icon) and then a 1px
     * divider. A single clear-all link goes after all of them.
     */
    private void showHistory() {
        mHistorySize = mKeywords.size();
        for (int i = 0; i < mKeywords.size(); i++) {
            LinearLayout mLinearLayout = new LinearLayout(SearchcommonActivity.this);
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            mLinearLayout.setPadding(RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10));
            mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The row, its delete icon and the divider after it all get id i, so the delete
            // handler can find them from the icon's id.
            mLinearLayout.setId(i);

            ImageView mHistoryLogo = new ImageView(this);
            mHistoryLogo.setImageResource(R.mipmap.icon_searchhistory);
            LinearLayout.LayoutParams mLogoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mHistoryLogo.setLayoutParams(mLogoLayoutParams);
            mLinearLayout.addView(mHistoryLogo);


            final TextView mContent = new TextView(this);
            mContent.setText(mKeywords.get(i));
            mContent.setTextSize(15);

            // the keyword text gets id + 1000 so the delete button can look it up
            mContent.setId(i + 1000);
            LinearLayout.LayoutParams mContentLinearLayoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            mContentLinearLayoutParams.leftMargin = RxImageTool.dp2px(10);
            mContent.setLayoutParams(mContentLinearLayoutParams);

            mLinearLayout.addView(mContent);
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the tapped keyword into the search box, puts the cursor at its end,
                    // then runs the search.
                    mKeyword.setText(((TextView) v).getText().toString());
                    mKeyword.setSelection(((TextView) v).getText().toString().length());
                    goSearch(((TextView) v).getText().toString());
                    SearchcommonActivity.HideKeyboard(v);
                }
            });

            ImageView mDel = new ImageView(this);
            mDel.setImageResource(R.mipmap.icon_searchdel);
            mDel.setLayoutParams(mLogoLayoutParams);
            mDel.setId(i);
            mLinearLayout.addView(mDel);


            mDel.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onClick(View v) {
                    if (v == null) {
                        return;
                    }
                    // The keyword is read from the text view with id i + 1000 and deleted from the
                    // database before its views are removed.
                    mSearchDao.delByKeyword(((TextView) findViewById(v.getId() + 1000)).getText().toString());
                    mHistorySize--;
                    // The first lookup by id i reaches the row before its children, and removing
                    // it takes the delete icon with it. The second lookup then finds the divider
                    // that shares the same id.
                    mSearchContent.removeView((LinearLayout) findViewById(v.getId()));
                    mSearchContent.removeView(findViewById(v.getId()));

                    if (mHistorySize <= 0) {
                        mClearAll.setVisibility(View.GONE);
                    }
                }
            });


            View mUnderLine = new View(this);
            mUnderLine.setBackgroundColor(0xffc5c5c5);
            mUnderLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mUnderLine.setId(i);

            mSearchContent.addView(mLinearLayout);
            mSearchContent.addView(mUnderLine);


        }

        // Tapping clear-all removes every history view, the link itself included, and deletes all
        // stored keywords.
        mClearAll = new TextView(this);
        mClearAll.setTextSize(13);
        mClearAll.setText("清除所有历史记录");
        mClearAll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mClearAllParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mClearAllParams.gravity = Gravity.CENTER_HORIZONTAL;
        mClearAllParams.setMargins(RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10));
        mClearAll.setLayoutParams(mClearAllParams);
        mClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchContent.removeAllViews();
                mSearchDao.delAll();

            }
        });
        mSearchContent.addView(mClearAll);


    }

    /**
     * Requests a page of lessons from a separate training host, with the page number placed before
     * the keyword in the path. Unlike the other two searches, it acts on the state field when
     * handling the response.
     */
    private void pxSearch() {
        OkHttp.getInstance().getAsync("http://px.training-site.example/index.php?s=/Headpage/Newclass/pxappindexbykeyword/pageno/"
                + currentPage + "/keyword/" + keyword, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("search", result);
                mRxDialogLoading.dismiss();
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(result).getAsJsonObject();
                JsonElement mJsonElement=json.get("listdata");
                // The listdata element is serialized and compared with "[]". An empty array on any
                // page, the first one included, shows a "nothing found" toast and stops before any
                // parsing.
                if (mJsonElement.toString().equals("[]")){
                    RxToast.info("没有搜索内容！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                Type mAllpxinfo = new TypeToken<BaseinfoBean<PxlessonBean>>() {
                }.getType();
                BaseinfoBean<PxlessonBean> mBaseinfoBean = mGson.fromJson(result, mAllpxinfo);
                mLessonList3s = mBaseinfoBean.getListdata();
                // STATE_NORMAL builds a new adapter, STATE_REFREH clears the adapter, refills it
                // and scrolls to the top, and STATE_MORE appends.
                switch (state) {
                    case STATE_NORMAL:
                        myAdapter = new PxlistAdapter(SearchcommonActivity.this, mLessonList3s);
                        mRecyclerView.setAdapter(myAdapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        break;
                    case STATE_REFREH:
                        myAdapter.clear();
                        myAdapter.addData(mLessonList3s);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        // Same position rule as the other searches: 10 lessons on page 3 give 30.
                        int last = mLessonList3s.size() * currentPage;
                        myAdapter.addData(last, mLessonList3s);
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }

            }
        });
    }

    /**
     * Resets both tabs, then marks the video tab as selected with bold text and a visible
     * underline.
     */
    private void initTabFirst() {
        initTab();
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mVideoUnderline.setVisibility(View.VISIBLE);
    }

    /**
     * Puts both tabs back to normal text and hides both underlines; initTabFirst relies on this
     * before it highlights one tab.
     */
    private void initTab(){
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSeries.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mVideoUnderline.setVisibility(View.GONE);
        mSeriseUnderline.setVisibility(View.GONE);
    }

}
