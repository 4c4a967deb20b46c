/*
 * Shows a paged vertical list of PxlessonBean items for one type, with pull-to-refresh and
 * load-more. currentPage is the shared state: the refresh listener resets or advances it, and
 * initData puts it in the request path. The callback then uses it to choose between building the
 * adapter on page 1, appending later pages, showing an empty view, or rolling the page back on
 * failure. Each response is parsed as BaseinfoBean<PxlessonBean>, and its list data drives the
 * view.
 */
package com.example.yujian.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.PxlistAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class NewstudypxFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private PxlistAdapter mPxlistAdapter;
    /**
     * Stays "0" unless the one-argument constructor supplies a type.
     */
    private String mType = "0";
    private RxDialogLoading rxDialogLoading;
    private int currentPage = 1;
    private MaterialRefreshLayout materialRefreshLayout;//刷新模块
    private List<PxlessonBean> mPxlessonBeanList = new ArrayList<>();
    private LoadDataLayout loadlayout;
    public NewstudypxFragment() {

    }


    @SuppressLint("ValidFragment")
    public NewstudypxFragment(String mTypex) {
        this.mType = mTypex;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resets paging each time the view is created, so a rebuilt view starts again from page 1.
        currentPage=1;
        View view = inflater.inflate(R.layout.fragment_newstudypx, container, false);
        materialRefreshLayout = view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentPage=1;
                if (mPxlistAdapter != null) {
                    // Clears the current rows before the request, so a refresh does not show stale
                    // rows while page 1 loads; the null check covers a refresh that comes before
                    // any first load has succeeded.
                    mPxlistAdapter.clear();
                }
                initData();
                // initData only queues the request, so the refresh spinner stops before the
                // response arrives.
                materialRefreshLayout.finishRefresh();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // This assignment leaves currentPage one higher; the page is advanced before the
                // request and decremented again in requestFailure.
                currentPage=++currentPage;
                initData();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.pxlist);
        loadlayout =(LoadDataLayout)view.findViewById(R.id.loadlayout);
        loadlayout.setBindView(mRecyclerView);
        // A 10dp gap, converted to pixels, in the rv_line_color colour separates the rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),DividerItemDecoration.VERTICAL, DensityUtil.dip2px(getActivity(),10), getResources().getColor(R.color.rv_line_color)));
        rxDialogLoading = new RxDialogLoading(getActivity());//加载中
        rxDialogLoading.getTextView().setText("加载中...");
        rxDialogLoading.show();
        initData();

        return view;
    }

    private void initData() {
        // The path ends in type/<mType>/pageno/<currentPage>; for example, mType "3" on page 2
        // gives type/3/pageno/2.
        OkHttp.getAsync("http://px.lessons.example/index.php?s=/Headpage/Newclass/pxappindex/type"
                +"/"+mType+"/pageno/"+currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                rxDialogLoading.dismiss();
                // Only load-more failures roll back: a failed page 4 returns currentPage to 3, so
                // the next pull asks for 4 again. A page-1 failure leaves the list as it was.
                if(currentPage>1){
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String result) {

                // The dialog is shown only in onCreateView, so only page-1 responses need to
                // dismiss it.
                if(currentPage==1) {
                    rxDialogLoading.dismiss();
                }
                Type type2 = new TypeToken<BaseinfoBean<PxlessonBean>>() {
                }.getType();
                BaseinfoBean<PxlessonBean> pxlessonBeanBaseinfoBean1 =
                new Gson().fromJson(result, type2);
                mPxlessonBeanList= pxlessonBeanBaseinfoBean1.getListdata();

                //没有数据的情况
                if(currentPage==1&&mPxlessonBeanList.size()==0){
                    loadlayout.showEmpty();
                    return;
                }
                //加载更多数据的情况
                if(currentPage>1){
                    //当请求数据为空的情况
                    if(mPxlessonBeanList.size()==0){
                        RxToast.info("没有更多了！");
                        materialRefreshLayout.finishRefreshLoadMore();
                        return;
                    }
                    // Appends after the existing rows: with 20 rows shown, the new page is
                    // inserted starting at position 20.
                    int current = mPxlistAdapter.getItemCount();
                    mPxlistAdapter.addData(current, mPxlessonBeanList);
                    materialRefreshLayout.finishRefreshLoadMore();
                }else{
                    //首次加载数据的情况
                    mPxlistAdapter = new PxlistAdapter(getActivity(), mPxlessonBeanList);
                    mRecyclerView.setAdapter(mPxlistAdapter);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                }

            }
        });
    }

}
