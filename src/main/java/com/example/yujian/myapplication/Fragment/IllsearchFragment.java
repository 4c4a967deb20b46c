/*
 * Shows keyword search results for cases as a paged list with pull-to-refresh and load-more. One
 * static instance is shared through getInstance, and the keyword travels in its arguments Bundle.
 * onCreateView builds the list, its adapter and the refresh listener. initData then fetches the
 * page for the current keyword and currentPage: page 1 replaces the list and later pages append to
 * it. A new keyword arrives as a SearchKeyEvent on the EventBus, which resets paging and reloads.
 * The subscription lasts from onCreate to onDestroy, and the host activity must be a
 * SearchcommonnewActivity because its loading dialog is dismissed after each request.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.EventBean.SearchKeyEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IllsearchFragment extends BaseNormalFragment {


    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * This is the same list object the adapter was built with, so initData changes it in place
     * with clear and addAll and the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<ZixunBean> mZixunBeans;
    private BaseRecycleviewAdapter<ZixunBean> mZixunBeanBaseRecycleviewAdapter;
    private RecyclerView mRecyclerView;
    private SearchcommonnewActivity mActivity;
    private Gson mGson;
    /**
     * The page number is 1-based and goes into the request URL. It is reset to 1 on each new view,
     * on refresh and on a new keyword, and raised by one on each load-more.
     */
    private int currentPage=1;
    /**
     * Static, so every caller of getInstance gets this one object until the process ends.
     */
    private static IllsearchFragment illsearchFragment;
    private String keyword;
    /**
     * Overwritten each time a row is bound, so it only ever holds the thumbnails of the last bound
     * row.
     */
    private List<String> mSmallPics = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it Event never receives new keywords.
        EventBus.getDefault().register(this);
    }
    public static IllsearchFragment getInstance(String keyword) {

        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        // Only the first call creates the fragment and stores its arguments. Later calls return
        // the same instance and store their keyword in its existing arguments.
        if (illsearchFragment == null) {
            illsearchFragment = new IllsearchFragment();
            illsearchFragment.setArguments(args);
        } else {
            illsearchFragment.getArguments().putString("keyword", keyword);
        }
        return illsearchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyword is read from the arguments each time the view is created. A SearchKeyEvent
        // also stores its keyword there, so the latest keyword is kept.
        keyword=getArguments().getString("keyword");
        currentPage=1;
        // The cast throws ClassCastException for any other host. The reference is kept so the
        // request callbacks can dismiss the activity's loading dialog.
        mActivity= (SearchcommonnewActivity) getActivity();
        mGson=new Gson();
        View view=inflater.inflate(R.layout.fragment_illsearch,container,false);
        materialRefreshLayout= (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(R.color.colorPrimaryDark);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(false);
        mZixunBeans=new ArrayList<>();
        mRecyclerView=(RecyclerView) view.findViewById(R.id.VideoListR);
        mZixunBeanBaseRecycleviewAdapter=new BaseRecycleviewAdapter<ZixunBean>(getActivity(),mZixunBeans,R.layout.illcase_item) {

            @Override
            protected void bindItem(BaseViewHolder holder, final int position, final List<ZixunBean> items) {
                // This overwrites the keyword field itself, so the match below and every later
                // request URL from initData use the lower-cased form.
                keyword=keyword.toLowerCase();
                GlobalConfigs.getInstance();
                // The avatar path from the item is appended to the host address; until it loads,
                // the placeholder is shown, cropped to a circle.
                Picasso.with(getActivity())
                        .load("http://api.casesite.example"+items.get(position).getAvatar())
                        .placeholder(R.mipmap.avatar_nologo)
                        .transform(new CircleTransform())
                        .into((ImageView) holder.getView(R.id.illcase_illcase_avatar));//用户头像
                ((TextView)holder.getView(R.id.illcase_illcase_title)).setText(items.get(position).getUsername());//用户名
                // Only titles that contain the URL-decoded keyword are rebuilt with it highlighted
                // in red: the text before the first match, the match, then the rest. Titles
                // without a match are set as plain text.
                if(items.get(position).getTitle().contains(RxEncodeTool.urlDecode(keyword))){
                    // For title "abcXYZdef" and keyword "XYZ", indexOf gives 3. The result is
                    // "abc", then "XYZ" in red, then substring(6, 9) = "def". Only the first
                    // occurrence is coloured.
                    RxTextTool.getBuilder(items.get(position).getTitle().substring(0,items.get(position).getTitle().indexOf(RxEncodeTool.urlDecode(keyword))))
                            .append(RxEncodeTool.urlDecode(keyword))
                            .setForegroundColor(getResources().getColor(R.color.red))
                            .append(items.get(position).getTitle().substring(items.get(position).getTitle().indexOf(RxEncodeTool.urlDecode(keyword))+RxEncodeTool.urlDecode(keyword).length(), items.get(position).getTitle().length()))
                            .into((TextView) holder.getView(R.id.illcase_zixun_title));
                }else{
                    ((TextView) holder.getView(R.id.illcase_zixun_title)).setText(items.get(position).getTitle());
                }
                //处理html标签，使其变成文字
                String detail =items.get(position).getContent();
                // Tags are stripped first, then named entities such as &nbsp;, then every run of
                // characters that is neither a CJK ideograph nor a word character. This also
                // removes spaces and punctuation, so the preview is one unbroken run of text.
                detail = detail.replaceAll("</?[^>]+>", "");
                detail=detail.replaceAll("&[a-zA-Z]+;", "");
                // For "<p>Hi, you&nbsp;all!</p>", the tag step gives "Hi, you&nbsp;all!", the
                // entity step gives "Hi, youall!", and this step gives "Hiyouall".
                detail=detail.replaceAll("[^[\u4E00-\u9FA5\\w]]+","");
                ((TextView)holder.getView(R.id.illcase_zixun_content)).setText(detail);//内容


                // One info line is built from the look count, the author name and the date, joined
                // by four spaces. The name is replaced by a fixed anonymous label when
                // getAnonymous() is 1.
                String looknum=items.get(position).getLooknum()+"    ";//阅读
                String nickname;
                if(items.get(position).getAnonymous()==1){
                    nickname="匿名作者";
                    looknum+=nickname+"    ";//昵称
                }else{
                    looknum+=items.get(position).getUsername()+"    ";//昵称
                }
                // puttime is in seconds and is multiplied by 1000L to get milliseconds. The long
                // literal makes the product long, so a large int cannot overflow. Only month and
                // day are shown.
                looknum+=RxTimeTool.date2String(new Date(items.get(position).getPuttime()* 1000L),new SimpleDateFormat("MM-dd"));
                ((TextView)holder.getView(R.id.illcase_zixun_otherinfo)).setText(looknum);

                // Style codes map to category labels that get a fixed suffix; codes 0 and 7 share
                // the same label. The map is rebuilt on every bind.
                HashMap<Integer,String> commonillcase_styles=new HashMap<>();
                commonillcase_styles.put(0,"综合");
                commonillcase_styles.put(7,"综合");
                commonillcase_styles.put(8,"修复");
                commonillcase_styles.put(9,"正畸");
                commonillcase_styles.put(10,"牙体牙髓");
                commonillcase_styles.put(11,"牙周");
                commonillcase_styles.put(12,"种植");
                commonillcase_styles.put(13,"儿牙");
                commonillcase_styles.put(14,"口外");
                commonillcase_styles.put(15,"其他");
                ((TextView) holder.getView(R.id.illcase_zixun_list_hot_category)).setText(commonillcase_styles.get(items.get(position).getStyle())+"病例");//分类

                ((LinearLayout) holder.getView(R.id.illcase_zixun_container)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), IllcasedetailActivity.class);
                        intent.putExtra("id",items.get(position).getId());
                        intent.putExtra("title",items.get(position).getTitle());
                        startActivity(intent);
                    }
                });


                // smallcontent is parsed as a JSON array of image URLs. A null result skips the
                // thumbnails below.
                mSmallPics=mGson.fromJson(items.get(position).getSmallcontent(),new TypeToken<List<String>>(){}.getType());
                LinearLayout ll=(LinearLayout) holder.getView(R.id.illcase_case_smallpic);
                // Row views are recycled, so the old thumbnails must be removed first. Otherwise
                // images from an earlier row would pile up here.
                ll.removeAllViews();
                //Picasso加载图片；
                if(mSmallPics!=null) {
                    // At most three thumbnails are shown, each a 110dp square, center-cropped and
                    // resized to that size.
                    for (int j = 0; j < mSmallPics.size()&&j<3; j++) {
                        ImageView imageView = new ImageView(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RxImageTool.dp2px(110), RxImageTool.dp2px(110));
                        Picasso.with(getActivity())
                                .load(mSmallPics.get(j))
                                .placeholder(R.mipmap.wxshare108)
                                .centerCrop()
                                .resize(RxImageTool.dp2px(110), RxImageTool.dp2px(110))
                                .into(imageView);
                        // Only j = 0 and j = 1 get a 4dp right margin, so the third image ends
                        // flush.
                        if (j < 3 - 1) {
                            params.setMargins(0, 0, RxImageTool.dp2px(4), 0);
                        }
                        imageView.setLayoutParams(params);
                        ll.addView(imageView);
                    }
                }

            }
        };
        mRecyclerView.setAdapter(mZixunBeanBaseRecycleviewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is 1dp tall and drawn between vertical rows.
        RecycleViewDivider recycleViewDivider=new RecycleViewDivider(getContext(),LinearLayout.VERTICAL, DensityUtil.dip2px(getContext(),1),getContext().getResources().getColor(R.color.rv_line_dark_color));
        mRecyclerView.addItemDecoration(recycleViewDivider);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The request is asynchronous, so finishRefresh here closes the indicator before
                // data arrives. The page-1 success path calls finishRefresh again.
                currentPage=1;
                initData();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is raised before the request, so initData asks for the next page.
                currentPage++;
                initData();
            }
        });
        return view;
    }

    private  void  initData() {
        GlobalConfigs.getInstance();
        // The keyword and page are placed in the path as they stand, for example
        // ".../keyword/<keyword>/pageno/2" for the second page.
        OkHttp.getAsync("http://api.casesite.example/Articlelist/indexcase"+"/isarticle/2/keyword/"+keyword+"/pageno/"+currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure both indicators are finished, because it is not known whether a
                // refresh or a load-more started the request.
                mActivity.mRxDialogLoading.dismiss();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.info("加载失败");
            }

            @Override
            public void requestSuccess(String result)  {
                // The loading dialog is dismissed here on success, and in requestFailure on failure.
                mActivity.mRxDialogLoading.dismiss();
                // When getListdata() is null, the list, the adapter and the indicators are left as
                // they were.
                BaseinfoBean<ZixunBean> illcasesBean = mGson.fromJson(result ,new TypeToken<BaseinfoBean<ZixunBean>>(){}.getType());
                if (illcasesBean.getListdata()!=null) {
                    // A page above 1 means load-more. An empty page only shows a "no more" toast
                    // and leaves the list unchanged, while a non-empty page is appended. Page 1
                    // replaces the whole list.
                    if(currentPage>1){
                        if (illcasesBean.getListdata().size()==0) {
                            RxToast.info("没有更多了！");
                            materialRefreshLayout.finishRefreshLoadMore();
                        }else{
                            mZixunBeans.addAll(illcasesBean.getListdata());
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    }else {
                        mZixunBeans.clear();
                        mZixunBeans.addAll(illcasesBean.getListdata());
                        materialRefreshLayout.finishRefresh();
                    }
                    mZixunBeanBaseRecycleviewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * MAIN thread mode delivers this on the UI thread, which the view and request code needs.
     * Paging is reset and the new keyword is fetched at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchKeyEvent searchKeyEvent){
        this.keyword=searchKeyEvent.getKeyword();
        getArguments().putString("keyword", this.keyword);
        currentPage=1;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the destroyed fragment from receiving further keyword events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
