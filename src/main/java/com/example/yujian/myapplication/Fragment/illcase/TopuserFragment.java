/*
 * Shows two ranked lists on one screen: a user ranking filled by TopuserserlistAdapter and an
 * article ranking built inline with a BaseRecycleviewAdapter. onCreateView wires both
 * RecyclerViews and the pull-to-refresh layout, then calls initTopUser and initTopArt. Each of
 * these fetches JSON asynchronously, parses it with the shared mGson into a BaseinfoBean, and
 * installs a layout manager, divider and adapter on its list. A pull gesture repeats both
 * requests, and failed requests are ignored, so each list keeps what it last showed.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Adapter.TopuserserlistAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.TopartBean;
import com.example.yujian.myapplication.bean.UserinfoBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class TopuserFragment extends Fragment {
    private RecyclerView mTopUser;
    private RecyclerView mTopArt;
    /**
     * Created in onCreateView before either request starts, so both success callbacks can parse
     * with it.
     */
    private Gson mGson;
    /**
     * Kept across requests: if a response has no list, the adapter from the previous load, or null
     * on the first load, is attached again.
     */
    private TopuserserlistAdapter userlistAdapter;
    private SmartRefreshLayout refreshLayout;

    public TopuserFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments and sets no bundle; all data arrives from the network after the view is
     * created.
     */
    public static TopuserFragment newInstance() {
        TopuserFragment fragment = new TopuserFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be assigned before initTopUser and initTopArt run at the end of this method,
        // because their callbacks dereference it.
        mGson = new Gson();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_topuser, container, false);
        mTopUser = view.findViewById(R.id.top_user);

        mTopArt = view.findViewById(R.id.top_art);
        // setHasFixedSize tells each RecyclerView that adapter changes do not alter its own size,
        // and nested scrolling is turned off for both lists.
        mTopUser.setNestedScrollingEnabled(false);
        mTopUser.setHasFixedSize(true);

        mTopArt.setNestedScrollingEnabled(false);
        mTopArt.setHasFixedSize(true);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        // Only pull-to-refresh is used, so the empty onLoadMore below is not expected to fire.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initTopUser();
                initTopArt();
                // finishRefresh runs as soon as both requests are sent, not when their responses
                // arrive, so the refresh indicator closes before the lists are rebuilt.
                refreshlayout.finishRefresh();
            }
        });
        // Initial load: the two requests run independently, so either list may be filled first.
        initTopUser();
        initTopArt();
        return view;
    }

    /**
     * 患友榜
     * 请求数据
     */
    private void initTopUser() {
        OkHttp.getAsync("http://api.shop.example/Toplist/index", new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // The response can arrive after the fragment has been detached; without a Context
                // the adapter and divider cannot be built, so the result is dropped.
                if (getContext() == null) {
                    return;
                }
                Log.e("yj",result);
                // The anonymous TypeToken subclass keeps the generic argument, so Gson parses
                // listdata entries as UserinfoBean.ListdataBean rather than as generic maps.
                BaseinfoBean<UserinfoBean.ListdataBean> info = mGson.fromJson(result, new TypeToken<BaseinfoBean<UserinfoBean.ListdataBean>>() {
                }.getType());

                if (info.getListdata() != null) {
                    userlistAdapter = new TopuserserlistAdapter(getContext(),info.getListdata());

                }
                // The layout manager and a 1dp divider, converted to pixels by DensityUtil, are
                // set up here on every successful response, including each refresh.
                mTopUser.setLayoutManager(new LinearLayoutManager(getActivity()));
                mTopUser.addItemDecoration(new RecycleViewDivider(
                        getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 1),
                        getContext().getResources().getColor(R.color.rv_line_dark_color)));
                mTopUser.setAdapter(userlistAdapter);
            }
        });
    }

    private void initTopArt() {
        // Follows the same request-parse-bind flow as initTopUser, but the adapter is built inline
        // and the list is only touched when listdata is non-null.
        OkHttp.getAsync("http://api.shop.example/Toplist/index2", new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                if (getContext() == null) {
                    return;
                }
                BaseinfoBean<TopartBean.ListdataBean> info = mGson.fromJson(result
                        , new TypeToken<BaseinfoBean<TopartBean.ListdataBean>>() {
                        }.getType());
                // With a null listdata nothing on mTopArt changes, so the articles from the
                // previous load stay on screen.
                if (info.getListdata() != null) {
                    BaseRecycleviewAdapter<TopartBean.ListdataBean> topArtListdataAdapter = new BaseRecycleviewAdapter<TopartBean.ListdataBean>(getActivity(), info.getListdata(), R.layout.topartlist_item) {
                        @Override
                        protected void bindItem(BaseViewHolder holder, final int position, final List<TopartBean.ListdataBean> items) {
                            TextView viewNum = (TextView) holder.getView(R.id.top_num);
                            // Ranks are shown 1-based: position 0 displays "1" and position 4
                            // displays "5".
                            viewNum.setText(position + 1 + "");
                            // Each of the first three ranks gets its own highlight colour, and
                            // every later rank shares the default colour.
                            switch (position) {
                                case 0:
                                    viewNum.setTextColor(Color.parseColor("#EC0000"));
                                    break;
                                case 1:
                                    viewNum.setTextColor(Color.parseColor("#DCDF00"));
                                    break;
                                case 2:
                                    viewNum.setTextColor(Color.parseColor("#FF7A38"));
                                    break;
                                default:
                                    viewNum.setTextColor(Color.parseColor("#999999"));
                                    break;
                            }
                            ((TextView) holder.getView(R.id.title)).setText(items.get(position).getTitle());
                            ((TextView) holder.getView(R.id.auth)).setText(items.get(position).getUsername());
                            ((TextView) holder.getView(R.id.view_num)).setText(items.get(position).getLooknum() + "");

                            ImageView contentImg = ((NiceImageView)holder.getView(R.id.content_img));
                            // The thumbnail is the first entry of smallcontent1, drawn with
                            // rounded corners through RoundTransform, with R.mipmap.logo2 shown
                            // while it loads.
                            if (items.get(position).getSmallcontent1() != null
                                    && items.get(position).getSmallcontent1().size() > 0) {
                                contentImg.setVisibility(View.VISIBLE);
                                Picasso.with(getActivity())
                                        .load(items.get(position).getSmallcontent1().get(0)).transform(new RoundTransform(10))
                                        .placeholder(R.mipmap.logo2)
                                        .into(contentImg);
                            }
                            else{
                                // Hiding the view explicitly matters because row views are
                                // recycled; without it, a row with no images could keep a picture
                                // from an earlier item.
                                contentImg.setVisibility(View.GONE);
                            }
                            holder.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), IllcasedetailActivity.class);
                                    // The detail screen receives the article id and title as the
                                    // "id" and "title" extras, and the final position makes this
                                    // listener read the item it was bound to.
                                    intent.putExtra("id", items.get(position).getId());
                                    intent.putExtra("title", items.get(position).getTitle());
                                    startActivity(intent);
                                }
                            });
                        }

                    };
                    // The layout manager, divider and adapter are replaced together on each
                    // non-null response, so a refresh rebuilds the whole article list.
                    mTopArt.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mTopArt.addItemDecoration(new RecycleViewDivider(
                            getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 1),
                            getContext().getResources().getColor(R.color.rv_line_dark_color)));
                    mTopArt.setAdapter(topArtListdataAdapter);
                }
            }
        });
    }


}
