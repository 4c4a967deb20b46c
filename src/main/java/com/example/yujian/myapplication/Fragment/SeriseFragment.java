/*
 * Shows a paged list of series lessons under a title bar. onCreateView opens a loading dialog and
 * fetches page 1. Each load-more raises currentPage, sets state to STATE_MORE and fetches again.
 * The success callback then uses state to choose between building the adapter and inserting into
 * it. Pull-to-refresh only stops its indicator and requests nothing.
 */
package com.example.yujian.myapplication.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SeriseFragment extends BaseNormalFragment {
    private SeriesAdapter myAdapter;
    //存放视频Json列表数据集合
    private List<SerieslessBean> mLessonList3s = new ArrayList<>();
    //加载对话框
    private RxDialogLoading mRxDialogLoading;
    //RecyclerView用于展示视频列表数据的布局
    private RecyclerView mRecyclerView;
    //第几页视频数据
    private int currentPage = 1;
    private RxTitle mTitle;
    private View view;

    //初始化数据
    private void initData() {
        OkHttp okHttp = OkHttp.getInstance();
        okHttp.getAsync("http://api.lessonhub.example/Serieslessonlist/index/pageno/" + currentPage, new OkHttp.DataCallBack() {


            @Override
            public void requestFailure(Request request, IOException e) {
                // The loading dialog is only shown before page 1, so it is only dismissed when
                // page 1 answers.
                if (currentPage == 1) {
                    mRxDialogLoading.dismiss();
                }
                // A failed load-more steps currentPage back so the same page is asked for again;
                // e.g. a failed page 3 returns currentPage to 2, and the next load-more requests 3
                // again.
                if (state == STATE_MORE) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {
                if (currentPage == 1) {
                    mRxDialogLoading.dismiss();
                }

                Gson gson = new Gson();
                // The whole response is parsed into BaseinfoBean, and its list becomes the page
                // handled below.
                final BaseinfoBean<SerieslessBean> baseinfo = gson.fromJson(result, new TypeToken<BaseinfoBean<SerieslessBean>>() {
                }.getType());

                //加载到的数据
                mLessonList3s = baseinfo.getListdata();
                // After the first load-more, state stays STATE_MORE, so every later page goes to
                // the insert branch.
                switch (state) {
                    case STATE_NORMAL:    //将数据展示在界面上
                        // The adapter receives this page's list object; later pages reach it only
                        // through addData, because the field is replaced on each success.
                        myAdapter = new SeriesAdapter(getContext(), mLessonList3s);
                        mRecyclerView.setAdapter(myAdapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        break;
                    case STATE_REFREH:
                        myAdapter.clear();
                        myAdapter.addData(mLessonList3s);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        // The insert position is the end of the items already shown. For example,
                        // after a first page of 10 items, page 2 is inserted at position 10.
                        int cur = myAdapter.getItemCount();
                        myAdapter.addData(cur, mLessonList3s);
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }
            }
        });
    }

    private static final int STATE_NORMAL = 0;//正常初始化List数据
    private static final int STATE_REFREH = 1;//下拉刷新
    private static final int STATE_MORE = 2 ;//上拉加载更多

    /**
     * Starts at STATE_NORMAL for the initial load and switches to STATE_MORE on the first
     * load-more.
     */
    private int state = STATE_NORMAL;
    private MaterialRefreshLayout materialRefreshLayout;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_serise, null);
        mRxDialogLoading = new RxDialogLoading(getContext());
        mRxDialogLoading.getTextView().setText("加载中...");
        mRxDialogLoading.show();
        mTitle = (RxTitle) view.findViewById(R.id.title);
        mTitle.setLeftFinish(getActivity());
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        //初始化单元数据
        initData();

        //设置回调监听
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Only the indicator is stopped; currentPage, state and the shown items stay
                // unchanged.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The net effect is adding one, so the next request asks for the following page.
                currentPage = ++currentPage;
                //状态设置
                state = STATE_MORE;
                //初始化单元数据
                initData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
