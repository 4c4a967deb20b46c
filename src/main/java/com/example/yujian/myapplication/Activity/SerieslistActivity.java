/*
 * Sets up the series course list screen: onCreate sets the layout, makes the title's back control
 * finish the activity, and adds a SeriseFragment into the container. initData loads one page of
 * series lessons with OkHttp, parses it with Gson into BaseinfoBean, and applies it according to
 * state: a first load builds the adapter, a refresh replaces the rows, and a load-more inserts
 * them. A total of 0 ends the load with a toast before state is consulted.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Fragment.SeriseFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 系列课列表
 */
public class SerieslistActivity extends ForegroundActivity {

    private RecyclerView mRecyclerView;
    private SeriesAdapter myAdapter;
    private List<SerieslessBean> mLessonList3s = new ArrayList<>();
    /**
     * Page number appended to the request URL, starting at 1.
     */
    private int currentPage = 1;    //当前数据所在页码
    private MaterialRefreshLayout materialRefreshLayout;
    private static final int STATE_NORMAL = 0;     //正常状态
    private static final int STATE_REFREH = 1;    //刷新状态
    private static final int STATE_MORE = 2;      //加载更多状态
    /**
     * Chooses how initData applies a response; STATE_NORMAL has to run first, because the other
     * two branches use the adapter it creates.
     */
    private int state = STATE_NORMAL;
    private RxTitle mTitle;

    private void initData(){
        OkHttp.getInstance().getAsync("http://api.lessons.example/Serieslessonlist/index/pageno/" + currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Gson mGson = new Gson();
                // The anonymous TypeToken keeps the generic argument, so Gson builds
                // SerieslessBean items rather than plain maps.
                BaseinfoBean<SerieslessBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<SerieslessBean>>(){}.getType());
                mLessonList3s = baseinfoBean.getListdata();
                // A total of 0 is read as past the last page; mLessonList3s has already been
                // replaced by this response's list by then.
                if(baseinfoBean.getTotal() == 0) {
                    RxToast.info("已到最后一页！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    return ;
                }
                switch (state){
                    case STATE_NORMAL:
                    {
                        myAdapter = new SeriesAdapter(SerieslistActivity.this, mLessonList3s);
                        mRecyclerView.setAdapter(myAdapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(SerieslistActivity.this));
                        // Each time this branch runs it adds another decoration to the same
                        // RecyclerView.
                        mRecyclerView.addItemDecoration(new HomeItemDecoration());
                        break;
                    }
                    case STATE_REFREH:
                        // Refresh drops the old rows, shows the new page and scrolls back to the
                        // top.
                        myAdapter.clear();
                        myAdapter.addData(mLessonList3s);
                        mRecyclerView.scrollToPosition(0);
                        materialRefreshLayout.finishRefresh();
                        break;
                    case STATE_MORE:
                        // Insert position is page size times page number, e.g. 10 items on page 2
                        // go in at position 20.
                        int ccc = mLessonList3s.size() * currentPage;
                        myAdapter.addData(ccc, mLessonList3s);
                        materialRefreshLayout.finishRefreshLoadMore();
                        break;
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serieslist);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        // The list shown on this screen comes from SeriseFragment, placed into the container here.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new SeriseFragment())
                .commit();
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
