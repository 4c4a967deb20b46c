/*
 * Shows a paged list of series lessons for one big type, with pull-to-refresh and load-more.
 * onCreateView builds the views and requests page 1. The refresh listener sets currentPage and
 * state, then calls initDataSeries. That method fetches the page as a JSON array, parses it with
 * Gson and, depending on state, builds the adapter, replaces its data or appends to it. The
 * listener and the network callback share currentPage and state, so both must be set before each
 * request.
 */
package com.example.yujian.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SerisenoviplistFragment extends BaseNormalFragment {
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private SmartRefreshLayout materialRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mVideo;
    private TextView mSeries;
    private View mVideoUnderline;
    private View mSeriseUnderline;
    private VideoAdapter myAdapter;
    private int currentPage = 1;
    private static final int STATE_NORMAL = 0;          //正常的状态
    private static final int STATE_REFREH = 1;          //刷新的状态
    private static final int STATE_MORE = 2;            //加载更多的状态
    /**
     * Read in the network callback to choose how a parsed page is applied; it keeps its last value
     * after a request completes.
     */
    private int state = STATE_NORMAL;
    private LinearLayout mSearchType;
    /**
     * Set only by the one-argument constructor; with the empty constructor, "0" goes into the
     * request URL.
     */
    private String mType = "0";
    private static final int VIDEOTYPE = 1;   //视频类型
    private static final int SERIESTYPE = 2;  //系列类型
    private int isvideo = VIDEOTYPE;
    private SeriesAdapter myAdapterx;
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();
    private RxTitle mTitle;
    private RxDialogLoading rxDialogLoading;
    private boolean showDialog = false;
    private String[] mTypeName = new String[21];
    public SerisenoviplistFragment() {
        // Required empty public constructor
    }
    /**
     * When decorate is 0 and the adapter is being created, a HomeItemDecoration is added; each
     * caller here passes 0.
     */
    private void initDataSeries(final int decorate) {
        rxDialogLoading.getTextView().setText("正在加载数据...");
        showDialog = false;
        isvideo = SERIESTYPE;
        // The big type and page number are appended to the path, e.g. mType "3" on page 2 ends in
        // bigtype/3/pageno/2.
        String ul = "http://api.lessons.example/Searchlessonlist/indexbytype/bigtype/" + mType + "/pageno/" + currentPage;
        // For type "20" the request uses big type 11 in the path instead.
        if (mType.equals("20")) {
            ul = "http://api.lessons.example/Searchlessonlist/indexbytype/bigtype/11/pageno/" + currentPage;
        }
        OkHttp.getInstance();
        OkHttp.getAsync(ul, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
               rxDialogLoading.dismiss();
                // A literal "null" body only stops the load-more spinner and leaves the list
                // unchanged.
                if (result.equals("null")) {
                    materialRefreshLayout.finishLoadMore();
                    return;
                }
                Log.i("yj", result);
                // An empty JSON array means there are no more items, so the load-more spinner is
                // stopped.
                if (result.equals("[]")) {
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishLoadMore();
                    return;
                }
                Type type = new TypeToken<List<SerieslessBean>>() {
                }.getType();
                Gson gson = new Gson();
                mLessonList3sx = gson.fromJson(result, type);
                // While no adapter exists, the state is treated as STATE_NORMAL, so the first
                // successful response always creates the adapter, even if a refresh or load-more
                // fired first.
                switch (myAdapterx == null ? STATE_NORMAL : state) {
                    case STATE_NORMAL:            //初始化列表
                        myAdapterx = new SeriesAdapter(getActivity(), mLessonList3sx);
                        mRecyclerView.setAdapter(myAdapterx);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        if (decorate == 0) {
                            HomeItemDecoration spaceItemDecoration = new HomeItemDecoration();
                            mRecyclerView.addItemDecoration(spaceItemDecoration);
                        }
                        break;
                    case STATE_REFREH:
                        // Refresh replaces all items with page 1 and scrolls back to the top.
                        myAdapterx.clear();
                        myAdapterx.addData(mLessonList3sx);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        if (mLessonList3sx.size() == 0) {
                            RxToast.info("没有更多了!");
                            materialRefreshLayout.setEnableLoadMore(false);
                        }
                        int type2;
                        // The insert position passed to addData is the page size times
                        // currentPage, e.g. 10 items on page 3 gives position 30.
                        type2 = mLessonList3sx.size() * currentPage;
                        myAdapterx.addData(type2, mLessonList3sx);
                        materialRefreshLayout.finishLoadMore();
                        break;
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Both spinners are ended so neither stays open after an error; currentPage keeps
                // the value set before the request.
                rxDialogLoading.dismiss();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishLoadMore();
                RxToast.info("网络错误，请稍后重试");
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rxDialogLoading = new RxDialogLoading(getActivity());
        View view = inflater.inflate(R.layout.fragment_seriseclasslist, container, false);
        materialRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        // A 10dp divider is added before any request, so it is in place ahead of any
        // HomeItemDecoration added when the adapter is created.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color)));
        showDialog = true;
        initDataSeries(0);
            materialRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Net effect is currentPage + 1; the pre-increment already stores the new
                    // value.
                    currentPage = ++currentPage;
                    state = STATE_MORE;
                    initDataSeries(0);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    currentPage = 1;
                    state = STATE_REFREH;
                    initDataSeries(0);
                    // The spinner is closed right after the request starts, before the response
                    // arrives; the callback's finishRefresh then runs again.
                    materialRefreshLayout.finishRefresh();
                    }

            });
        return view;
    }

    /**
     * The system recreates fragments through the empty constructor, so after recreation mType
     * falls back to "0".
     */
    @SuppressLint("ValidFragment")
    public SerisenoviplistFragment(String type) {
        mType = type;
    }


}
