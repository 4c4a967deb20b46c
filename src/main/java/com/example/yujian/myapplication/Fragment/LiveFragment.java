/*
 * Lists live lessons page by page in a divided vertical RecyclerView, with pull-to-refresh and
 * load-more. A loading dialog is shown when the view is created and is dismissed by whichever
 * callback of the request returns. initData fetches the page named by currentPage and parses a
 * BaseinfoBean wrapper: page 1 builds a new LiveAdapter, and later pages are appended to the
 * existing one. The refresh listener sets currentPage before each call, and a failed load-more
 * steps it back.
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
import com.example.yujian.myapplication.Adapter.LiveAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class LiveFragment extends BaseNormalFragment {
    /**
     * Base endpoint; the page number is added as /pageno/<n>, e.g. .../index/pageno/3.
     */
    private static final String KQ88URL = "http://api.lessons.example/Livelessonlist/index";
    private LiveAdapter wxuserlistAdapter;
    /**
     * Holds only the latest page; the accumulated items live in the adapter.
     */
    private List<LessonList3> mMLessonList3s;
    private RecyclerView mLesslist;
    private RxDialogLoading mRxDialogLoading;
    private RxTitle mTitle;
    private MaterialRefreshLayout materialRefreshLayout;
    private int currentPage=1;

    private void initData(){
        OkHttp okHttp = OkHttp.getInstance();
        okHttp.getAsync(KQ88URL+"/pageno/"+currentPage, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {

                        mRxDialogLoading.dismiss();

                        Gson gson = new Gson();
                        BaseinfoBean<LessonList3> baseinfoBean = gson.fromJson(result, new TypeToken<BaseinfoBean<LessonList3>>() {
                        }.getType());
                        mMLessonList3s = baseinfoBean.getListdata();
                        // Later pages rely on the adapter created by an earlier page-1 response.
                        if (currentPage > 1) {
                            // An empty page ends the results: the toast says there is no more, and
                            // currentPage stays at the advanced value.
                            if (mMLessonList3s.size() == 0) {
                                RxToast.info("没有更多了！");
                                materialRefreshLayout.finishRefreshLoadMore();
                            } else {
                                // Insert position is the adapter's current item count, so the new
                                // page is appended after the items already shown.
                                int dd = wxuserlistAdapter.getItemCount();
                                wxuserlistAdapter.addData(dd,mMLessonList3s);
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        } else {
                            // Page 1, including every pull-down refresh, replaces the whole
                            // adapter rather than clearing the old one.
                            wxuserlistAdapter =new LiveAdapter(getContext(),mMLessonList3s);
                            mLesslist.setAdapter(wxuserlistAdapter);
                            mLesslist.setLayoutManager(new LinearLayoutManager(getContext()));
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mRxDialogLoading.dismiss();
                        // Only load-more is rolled back, so a retry asks for the same page; a
                        // page-1 failure keeps page 1.
                        if (currentPage > 1) {
                            currentPage -= 1;
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                        RxToast.info("加载失败！");
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        mRxDialogLoading = new RxDialogLoading(getContext());
        mRxDialogLoading.getTextView().setText("加载中...");
        // Shown before the first request, so the dismiss calls in both callbacks have a dialog to
        // close.
        mRxDialogLoading.show();
        mTitle = (RxTitle) view.findViewById(R.id.title);
        mTitle.setLeftFinish(getActivity());

        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);

        mLesslist = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Adds a 10dp divider between items, converted to pixels for this screen.
        mLesslist.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(),10), getContext().getResources().getColor(R.color.rv_line_color)));
        initData();

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                currentPage=1;
                initData();
                // Closes the indicator at once rather than when the response arrives.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before initData so the request asks for the next page.
                currentPage+=1;
                initData();

            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
