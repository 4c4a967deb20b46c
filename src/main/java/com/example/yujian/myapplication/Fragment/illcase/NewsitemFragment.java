/*
 * Shows one category of articles as a paged list with pull-to-refresh and load-more, fetched from
 * a remote endpoint by category number and page number. onCreateView inflates the layout once and
 * keeps it, so later calls reuse the same view and list, and it starts the first page request.
 * initData fetches the page in currentPage: page 1 builds a new adapter through initView, and
 * later pages are appended to the adapter that exists. The refresh listener sets currentPage back
 * to 1, while load-more raises it and a failed load-more lowers it again. The fragment is
 * registered with EventBus from onCreate until onDestroy.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.EventBean.ScrollToTopEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.FullyLinearLayoutManager;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class NewsitemFragment extends BaseNormalFragment{

    /**
     * List that receives the adapter built by initView and a divider added once when the view is
     * first inflated.
     */
    private RecyclerView mZixunList;
    private SmartRefreshLayout materialRefreshLayout;
    /**
     * The 1-based page number sent in the request path.
     */
    private int currentPage=1;
    private BaseRecycleviewAdapter<ZixunBean> mZixunBeanBaseRecycleviewAdapter;
    private View view;
    private LinearLayout mScroolRoot;
    private SliderLayout mAdContent;
    private int mMarginTop;
    private LinearLayout.LayoutParams mLayoutParams;
    private int mTouchY;
    private int mLoopAdHeight;
    /**
     * Category number sent as the style path segment; 0 makes each row show its own category label
     * from Titles.
     */
    private int mZixunType=0;
    /**
     * Labels indexed by an item's style minus one, so style 1 shows the first label and style 6
     * the last; styles outside 1 to 6 have no label here.
     */
    private final String[] Titles = {"口腔圈", "资料/进展/指南","开业/管理/营销","科普常识","考试交流","招聘求职"};
    private UserBean userinfo;
    private Gson mGson=new Gson();
    /**
     * Holds the most recent page parsed by initData, which initView wraps in a new adapter.
     */
    private List<ZixunBean> mZixunBeans;

    public NewsitemFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so it happens once per
        // fragment instance, not once per view.
        super.onCreate(savedInstanceState);
        //创建后自动注册
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a fresh inflate restarts paging; a reused view keeps its current page and loaded
        // items.
        if (view==null) currentPage=1;
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again; otherwise adding it would throw IllegalStateException.
        if (view!=null){
            ViewGroup parent=(ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
        }else {
            view = inflater.inflate(R.layout.fragment_newsitem, container, false);
            // The stored user JSON is parsed with the shared Gson.
            String userinfo1 = RxSPTool.getContent(getContext(), "userinfo");
            try {
                // Any failure here leaves userinfo unset.
                userinfo = mGson.fromJson(userinfo1, UserBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            materialRefreshLayout=view.findViewById(R.id.refresh);
            materialRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    //加载更多
                    currentPage+=1;
                    // The raised page number is read by initData when it builds the request path.
                    initData();
                }
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    //下拉刷新
                    currentPage=1;
                    // The adapter is created only after the first page arrives, so it is cleared
                    // only when it exists.
                    if (mZixunBeanBaseRecycleviewAdapter!=null) mZixunBeanBaseRecycleviewAdapter.clear();
                    initData();
                    // Called right after the request is started, so the refresh indicator closes
                    // without waiting for the response.
                    materialRefreshLayout.finishRefresh();
                }
            });

            mZixunList =  view.findViewById(R.id.zixun_list);
            // Divider is 1dp converted to pixels, drawn between rows in the vertical direction.
            mZixunList.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 1), getContext().getResources().getColor(R.color.rv_line1_color)));
            new FullyLinearLayoutManager(getActivity());
            //循环头部
            mLoopAdHeight= RxImageTool.dip2px(185);
            //初始化数据
            initData();
        }
        return view;
        }

    private void initData() {
        GlobalConfigs.getInstance();
        // The path carries the category and page, so category 3 on page 2 ends in
        // style/3/pageno/2. Both callbacks read currentPage when they run, not when the request
        // was sent.
        OkHttp.getAsync("http://api.dental-news.example/Articlelist/index/isarticle/1/style/"+mZixunType+"/pageno/"+currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfoBean<ZixunBean> baseinfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                }.getType());
                mZixunBeans = baseinfoBean.getListdata();
                // A response without a list is ignored and changes nothing.
                if (mZixunBeans!=null){
                    if (currentPage>1){
                        // An empty later page only ends the load-more indicator and leaves
                        // currentPage advanced.
                        if (mZixunBeans.size()==0){
                            materialRefreshLayout.finishLoadMore();
                        }else {
                            // Places the new page after the items the adapter already holds.
                            int start=mZixunBeanBaseRecycleviewAdapter.getItemCount();
                            mZixunBeanBaseRecycleviewAdapter.addData(start,mZixunBeans);
                            materialRefreshLayout.finishLoadMore();
                        }
                    }else {
                        // Page 1, on first load or after a refresh, replaces the adapter with a
                        // new one around the list just received.
                        initView();
                    }
                }
            }
            // A failed load more is finished and currentPage is stepped back, so the same page is
            // requested again next time.
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed page 1 changes nothing, since there is no earlier page to step back to.
                if (currentPage>1){
                    currentPage-=1;
                    materialRefreshLayout.finishLoadMore();
                }
            }
        });
    }
    private void initView() {
        mZixunBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<ZixunBean>(getActivity(), mZixunBeans,R.layout.zixun_item) {
            @Override
            protected void bindItem(BaseViewHolder holder, int position, List<ZixunBean> items) {

                TextView Category=holder.getView(R.id.illcase_zixun_list_hot_category);
                int style = 0;
                // The label is shown only in the all-categories feed; a single-category feed hides
                // it because every row would repeat the same category.
                if ((mZixunType)==0){
                    style=items.get(position).getStyle();
                    Category.setText(Titles[style-1]);
                    Category.setVisibility(View.VISIBLE);
                }else {
                    Category.setVisibility(View.GONE);
                }

                TextView title=holder.getView(R.id.illcase_zixun_title);
                title.setText(items.get(position).getTitle());

                TextView illcase_zixun_content=holder.getView(R.id.illcase_zixun_content);
                String contents = items.get(position).getContent();
                if (contents!=null){
                    // Strips HTML tags, then named entities such as &nbsp;, then every run of
                    // characters that is not CJK or a word character, leaving only the plain text
                    // for the preview.
                    contents=contents.replaceAll("</?[^>]+>","").replaceAll("&[a-zA-Z]+;","").replaceAll("[^[\u4e00-\u9fa5\\w]]+","");
                }
                illcase_zixun_content.setText(contents);

                TextView otherinfoview=holder.getView(R.id.illcase_zixun_otherinfo);
                // Joins the view count, an author part and the post date with four spaces between
                // them.
                String otherinfos=items.get(position).getLooknum()+"    ";
                // An anonymous flag of 1 takes precedence over the approval type; otherwise type 1
                // shows the real name, type 2 the work address, and anything else the user name.
                if (items.get(position).getAnonymous()==1){
                    otherinfos+="匿名作者    ";
                }else {
                    if (items.get(position).getApprovetype()==1){
                        otherinfos+=items.get(position).getRealname()+"    ";
                    }else if (items.get(position).getApprovetype()==2) {
                        otherinfos+=items.get(position).getWorkaddr()+"    ";
                    }
                    else {
                        otherinfos+=items.get(position).getUsername()+"    ";
                    }
                }
                // puttime is multiplied by 1000 to turn seconds into the milliseconds Date
                // expects, then shown as month and day only.
                otherinfos+= RxTimeTool.date2String(new Date(items.get(position).getPuttime()*1000), new SimpleDateFormat("MM-dd"));
                otherinfoview.setText(otherinfos);

                LinearLayout container=holder.getView(R.id.illcase_zixun_container);
                // The listener captures this row's position, so the detail screen gets the id and
                // title of the item that was bound here.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getActivity(), ZixundetailActivity.class);
                        intent.putExtra("id",items.get(position).getId());
                        intent.putExtra("title",items.get(position).getTitle());
                        startActivity(intent);
                    }
                });

            }
        };
        // The layout manager is attached right after the adapter, so rows are laid out as a
        // vertical list.
        mZixunList.setAdapter(mZixunBeanBaseRecycleviewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mZixunList.setLayoutManager(layoutManager);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check makes sure unregister runs only for a fragment that is actually registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ScrollToTopEvent event) {
    }

    /**
     * This constructor sets the feed type and the shared Gson, and the lint check for non-default
     * fragment constructors is suppressed for it. A system-recreated fragment uses the empty
     * constructor instead and gets type 0.
     */
    public NewsitemFragment(int style) {
        mGson=new Gson();
        // Starts with an empty list, which the first successful response replaces.
        mZixunBeans=new ArrayList<>();
        this.mZixunType=style;
    }
}
