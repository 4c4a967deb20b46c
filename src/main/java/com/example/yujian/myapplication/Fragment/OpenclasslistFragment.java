/*
 * Shows a paginated two-column grid of classes of one type, where the type comes from the host
 * activity's "type" intent extra. Each load requests one page, parses its "listdata" array into
 * LessonList3 items and then, depending on state, builds the adapter, replaces its contents or
 * appends to them. Pull-to-refresh resets currentPage to 1 and load-more increments it, and both
 * then call initData. currentPage and state are therefore shared between the refresh listener and
 * the response callback, and must be set before each call.
 */
package com.example.yujian.myapplication.Fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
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

public class OpenclasslistFragment extends BaseNormalFragment {

    private RecyclerView mRecyclerView;
    private RxTitle mTitle;
    private LinearLayout mSearchType;
    private TextView mVideo;
    private View mSeriseUnderline;
    private TextView mSeries;
    private View mVideoUnderline;
    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated items.
     */
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * One-based page number placed in the request URL; stepped back on failure so that the same
     * page is retried.
     */
    private int currentPage = 1;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFREH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Tells the next response how to merge its page. It is ignored while myAdapter is null, so the
     * first successful page always builds the adapter.
     */
    private int state = STATE_NORMAL;
    private VideoAdapter myAdapter;
    private SeriesAdapter myAdapterx;
    private int isvideo = 1;
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();
    private String mType;
    private RxDialogLoading rxDialogLoading;
    private boolean showDialog = false;
    private static final int SERIESTYPE = 2;
    private static final int VIDEOTYPE = 1;
    private String[] mTypeName = new String[21];
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rxDialogLoading = new RxDialogLoading(getActivity());
        // Must be present, because initData calls equals on it.
        mType = getActivity().getIntent().getStringExtra("type");

        View view = inflater.inflate(R.layout.fragment_openclasslist, container, false);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        showDialog = true;
        initData(0);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentPage = 1;
                state = STATE_REFREH;

                initData(0);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                currentPage += 1;
                state = STATE_MORE;

                initData(0);
            }
        });
        return view;
    }

    /**
     * Every call shows the loading dialog, including refresh and load-more, and both callbacks
     * dismiss it. flag only controls whether spacing is added when the grid is first built, and
     * every call in this class passes 0.
     */
    private void initData(int flag) {

        rxDialogLoading.getTextView().setText("正在加载数据...");
        rxDialogLoading.show();
        showDialog = false;
        isvideo = VIDEOTYPE;
        String str = "http://api.classfeed.example/Vipclasslist/index/type/" + mType + "/pageno/" + currentPage;

        // Type "20" is requested as type 11; every other type goes into the URL unchanged.
        if (mType.equals("20")) {
            str = "http://api.classfeed.example/Vipclasslist/index/type/" + 11 + "/pageno/" + currentPage;
        }
        final String url = str;
        OkHttp.getInstance();

        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                rxDialogLoading.dismiss();
                JsonParser parser = new JsonParser();

                // Only the "listdata" member is used. It is turned back into JSON text so that an
                // empty array shows up as the string "[]".
                String str = parser.parse(result).getAsJsonObject().get("listdata").toString();
                int tem;
                Log.i("yj", result);

                if (!str.equals("[]")) {
                    Type listType;
                    Gson gson = new Gson();

                    listType = new TypeToken<List<LessonList3>>() {
                    }.getType();
                    mLessonList3s = gson.fromJson(str, listType);
                    // Before an adapter exists, any state is treated as STATE_NORMAL; for example,
                    // a load-more that arrives before any page has loaded builds the grid instead
                    // of appending.
                    switch (myAdapter == null ? STATE_NORMAL : state) {
                        case STATE_NORMAL:
                            myAdapter = new VideoAdapter(getActivity(), mLessonList3s);
                            mRecyclerView.setAdapter(myAdapter);

                            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

                            // STATE_NORMAL runs only while myAdapter is null, so with flag 0 the
                            // spacing decoration is added once rather than stacking on every load.
                            if (flag == 0) {
                                //设置item之间的间隔
                                HomeItemDecoration decoration = new HomeItemDecoration();
                                mRecyclerView.addItemDecoration(decoration);

                            }
                            // Both indicators are finished because the first page may have been
                            // requested by either gesture.
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                            break;
                        case STATE_REFREH:
                            myAdapter.clear();
                            myAdapter.addData(mLessonList3s);
                            mRecyclerView.scrollToPosition(0);
                            materialRefreshLayout.finishRefresh();
                            break;

                        case STATE_MORE:
                            // Appends after the items already shown by earlier pages.
                            tem = myAdapter.getItemCount();
                            myAdapter.addData(tem, mLessonList3s);
                            // For example, with 10 items shown and a 10-item page, the page is
                            // inserted at 10 and the list scrolls to the first new item.
                            mRecyclerView.scrollToPosition(tem);
                            materialRefreshLayout.finishRefreshLoadMore();
                            break;
                    }

                } else {
                    // An empty page only ends load-more; currentPage keeps its increment.
                    RxToast.info("没有更多了！");
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                rxDialogLoading.dismiss();
                // Undoes the load-more increment so that the next attempt asks for the same page,
                // and page 1 is never lowered. For example, a failure on page 3 sets it back to 2,
                // and the next load-more requests 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.info("加载失败");
            }
        });
    }
}
