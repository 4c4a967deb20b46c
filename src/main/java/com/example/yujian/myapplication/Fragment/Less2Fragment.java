/*
 * Shows one lecturer's lessons in a RecyclerView and pages through them with pull-up load-more.
 * initData requests a page built from the uid in the host activity's intent and the current page
 * number. It parses the body as a JSON array of LessonList3, then acts on the state field: the
 * first response builds the adapter, and a load-more response appends to it. The load-more
 * listener bumps currentPage and switches state before each further request, and the failure
 * callback undoes that bump.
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
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class Less2Fragment extends BaseNormalFragment {
    private VideoAdapter myAdapter;
    /**
     * Holds only the most recently parsed page; each response replaces it, while the adapter keeps
     * the accumulated items.
     */
    private List<LessonList3> mLessonList3s=new ArrayList<>();
    private MaterialRefreshLayout materialRefreshLayout;
    private int currentPage=1;
    private String uid;
    private RecyclerView mRecyclerView;

    /**
     * Picks what the next response does. It starts at STATE_NORMAL and in this code is only ever
     * set to STATE_MORE, so after the first load-more every response takes the append branch.
     */
    private  int state=0;
    private  static  final int STATE_NORMAL=0;
    private  static  final int STATE_REFREH=1;
    private  static  final int STATE_MORE=2;


    private void initData(){
        OkHttp okHttp = OkHttp.getInstance();
        // The lecturer uid and page number are path segments, e.g. uid 7 on page 2 ends the URL in
        // /uid/7/p/2.
        okHttp.getAsync("https://x.lessons.example/index.php?s=/Headpage/Lecturer/androidAPI/uid/"+uid+"/p/"+currentPage, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        Type listType = new TypeToken<List<LessonList3>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The top-level body must be a JSON array; a body that parses to null
                        // leaves mLessonList3s null, and only the STATE_MORE branch checks for
                        // that.
                        mLessonList3s = gson.fromJson(result, listType);
                        switch (state){
                            case STATE_NORMAL:
                                // On the first load the adapter, layout manager and item
                                // decoration are created here rather than in onCreateView, so the
                                // RecyclerView has no adapter until this response arrives.
                                myAdapter = new VideoAdapter(getContext(),mLessonList3s);
                                mRecyclerView.setAdapter(myAdapter);
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                mRecyclerView.addItemDecoration(new HomeItemDecoration());
                                break;
                            case STATE_REFREH:
                                myAdapter.clear();
                                myAdapter.addData(mLessonList3s);
                                mRecyclerView.scrollToPosition(0);
                                materialRefreshLayout.finishRefresh();
                                break;
                            case STATE_MORE:
                                // A null page means there is nothing to append, but the load-more
                                // indicator is still closed so the gesture can run again.
                                if(mLessonList3s==null){
                                    materialRefreshLayout.finishRefreshLoadMore();
                                }else
                                {
                                    // Insert position is the adapter's current item count, so the
                                    // page is appended after the items already shown.
                                    int dd = myAdapter.getItemCount();
                                    myAdapter.addData(dd,mLessonList3s);
                                    materialRefreshLayout.finishRefreshLoadMore();
                                }

                                break;
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Only a load-more failure is undone: the page steps back one so the next
                        // pull-up asks for the same page again, e.g. 3 falls back to 2 and the
                        // retry requests 3.
                        if(state==STATE_MORE){
                            currentPage-=1;
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_less2, container, false);
        // uid has to be read before initData below, because initData puts it into the URL.
        uid = getActivity().getIntent().getStringExtra("uid");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rc);

        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);

        // The initial request runs with state STATE_NORMAL and currentPage 1, so its response
        // builds the adapter.
        initData();

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only closes the indicator; no request is sent and the list is left as
                // it is.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                currentPage+=1;
                // 2 is STATE_MORE; it must be set before initData so the response takes the append
                // branch.
                state=2;
                initData();

            }
        });

        return view;
    }
}
