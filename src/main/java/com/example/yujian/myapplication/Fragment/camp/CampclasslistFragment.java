/*
 * Shows a paged list of study camps fetched by page number, with pull-down refresh and pull-up
 * load-more. onCreateView sets up the refresh layout and divider and starts the first load. The
 * listeners then set currentPage and state before calling initDataSeries again. initDataSeries
 * shows a loading dialog and requests the current page, then branches on state when the response
 * arrives. The first load builds a new StudycampAdapter, a refresh replaces the adapter's rows,
 * and a load-more inserts the new rows. A failed request dismisses the dialog, stops both spinners
 * and steps back a page above page 1.
 */
package com.example.yujian.myapplication.Fragment.camp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.StudycampAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 学习营课程列表，支持下拉刷新和上拉加载更多
 */

public class CampclasslistFragment extends BaseNormalFragment {
    private static final int VIDEOTYPE = 1;
    private static final int SERIESTYPE = 2;
    private LoadDataLayout loadlayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mSearchType;
    private TextView mSeries;
    private View mSeriseUnderline;
    private RxTitle mTitle;
    private TextView mVideo;
    private View mVideoUnderline;
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private CampListModel mLessonList3sx;
    /**
     * One-based page number that is put into the request URL. A refresh resets it to 1, a
     * load-more raises it by one, and a failure above page 1 lowers it again.
     */
    private int currentPage = 1;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Read only in the success callback and never set back to STATE_NORMAL, so after the first
     * pull every result follows the last gesture's state.
     */
    private int state = STATE_NORMAL;
    private VideoAdapter myAdapter;
    /**
     * Created only in the STATE_NORMAL branch. The refresh and load-more branches reuse it.
     */
    private StudycampAdapter myAdapterx;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Set by the one-argument constructor and otherwise stays "0".
     */
    private String mType = "0";
    private int isvideo = 1;
    private RxDialogLoading rxDialogLoading;
    private boolean showDialog = false;
    private String[] mTypeName = new String[21];

    /**
     * The system calls this no-argument constructor when it recreates the fragment, and mType then
     * keeps its default.
     */
    public CampclasslistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the first load because initDataSeries shows this dialog on every request.
        rxDialogLoading = new RxDialogLoading(getActivity());
        View view = inflater.inflate(R.layout.fragment_campclasslist, container, false);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color)));//显示分割线
        showDialog = true;
        // The first load runs with state still STATE_NORMAL and currentPage 1, so it builds the
        // adapter and layout manager.
        initDataSeries(0);
        // 下拉刷新
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Going back to page 1 with STATE_REFREH makes the success handler clear the
                // adapter and fill it with the first page again.
                currentPage = 1;
                state = STATE_REFREH;
                initDataSeries(0);
            }

            //上拉加载更多
            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is raised before the request. If the request fails, the failure handler
                // lowers it again.
                currentPage++;
                state = STATE_MORE;
                initDataSeries(0);
            }
        });
        return view;
    }


    // 加载当前页的学习营列表
    private void initDataSeries(final int type) {
        // The loading dialog appears for every request, including pull-to-refresh and load-more,
        // and both callbacks dismiss it.
        rxDialogLoading.getTextView().setText("正在加载数据...");
        rxDialogLoading.show();
        showDialog = false;
        isvideo = 2;
        // The page number ends the path. For example, currentPage 3 requests
        // .../camplist/pageno/3.
        String uri = "https://api.campsite.example/Selectclass/camplist/pageno/" + currentPage;
        OkHttp.getInstance().getAsync(uri, new OkHttp.DataCallBack() {
            //请求成功
            @Override
            public void requestSuccess(String result) {
                rxDialogLoading.dismiss();
                Gson gson = new Gson();
                mLessonList3sx = gson.fromJson(result, CampListModel.class);
                // An empty page stops only the load-more spinner and leaves the adapter unchanged.
                // currentPage keeps the value the load-more gave it.
                if (mLessonList3sx.getListdata().size() <= 0) {
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                switch (state) {
                    case STATE_NORMAL:
                        myAdapterx = new StudycampAdapter(getActivity(), mLessonList3sx.getListdata());
                        mRecyclerView.setAdapter(myAdapterx);
                        // Each STATE_NORMAL result sets a new adapter and a new layout manager.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Added on top of the divider from onCreateView, so the first load gives
                        // rows both decorations.
                        if (type == 0) mRecyclerView.addItemDecoration(new HomeItemDecoration());
                        break;
                    case STATE_REFREH:
                        myAdapterx.clear();
                        myAdapterx.addData(mLessonList3sx.getListdata());
                        // Jumps back to the top, since the rows now hold only page 1.
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        // The insert position is this response's row count times currentPage. For
                        // example, 10 rows on page 3 give position 30.
                        int nowPage = mLessonList3sx.getListdata().size() * currentPage;

                        myAdapterx.addData(nowPage, mLessonList3sx.getListdata());
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure the dialog and spinners close, a load-more gives its page back, and
                // the adapter is left unchanged.
                rxDialogLoading.dismiss();
                // A failed refresh has already set the page to 1, so this guard leaves it there.
                if (currentPage > 1) {
                    currentPage--;
                }
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Lint's ValidFragment check is silenced for this constructor. When the system recreates the
     * fragment it uses the empty constructor instead, so the type passed here is not kept.
     */
    @SuppressLint("ValidFragment")
    public CampclasslistFragment(String type) {
        mType = type;
    }


}
