/*
 * Shows one category of illness case articles as a paged, pull-to-refresh list. onCreateView
 * inflates the layout once, wires up the SmartRefreshLayout and the RecyclerView, and calls
 * initData for page 1. Later pulls change currentPage and call initData again. initData fetches a
 * page with OkHttp and parses it with Gson. It then either builds a new adapter (page 1) or
 * appends rows to the existing one (later pages). The adapter's bindItem fills each row and draws
 * up to three thumbnails through thumbnail, which caches its ImageViews on the row container.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.FullyLinearLayoutManager;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * The lint check is silenced because of the int constructor. The chosen type is kept only in a
 * field, not in the arguments bundle, so a fragment the system recreates through the empty
 * constructor uses the default style 100.
 */
@SuppressLint("ValidFragment")
public class IllcaseitemFragment extends BaseNormalFragment {
    private View view;
    private RecyclerView mZixunList;
    private UserBean userinfo = null;
    /**
     * Page number sent to the server. A value of 1 means a fresh list; anything higher means the
     * response is appended.
     */
    private int currentPage = 1;
    /**
     * Holds the rows of the latest response only; on page 1 this same list is handed to the new
     * adapter.
     */
    private List<ZixunBean> mZixunBeans;
    /**
     * Thumbnail URLs of the row currently being bound; overwritten on every bindItem call.
     */
    private List<String> mSmallPics;
    private SmartRefreshLayout materialRefreshLayout;
    private Gson mGson;
    /**
     * Created only when a page-1 response arrives, so it is null until then.
     */
    private BaseRecycleviewAdapter<ZixunBean> mZixunBeanBaseRecycleviewAdapter;

    public IllcaseitemFragment() {
    }

    /**
     * type is an index into newType, not a style code: type 0 gives 100, type 3 gives 9, and
     * anything outside 0 to 9 throws ArrayIndexOutOfBoundsException. newType is filled by its
     * field initializer before this body runs, even though it is declared below.
     */
    public IllcaseitemFragment(int type) {
        mZixunType = newType[type];
    }

    /**
     * Style code placed in the request URL; -1 selects the recommendation list instead.
     */
    private int mZixunType = 100;
    private int[] newType = {100, 7, 8, 9, 10, 11, 12, 13, 14, 15};


    /**
     * Builds the URL from mZixunType and currentPage and requests it asynchronously. The callbacks
     * choose between replacing and appending by looking at currentPage.
     */
    private void initData() {
        String baseurl;
        // The page number is the last path segment in both URLs; for example, page 3 of style 9
        // ends in style/9/android/1/pageno/3.
        if (mZixunType == -1) {
            GlobalConfigs.getInstance();
            baseurl = "http://api.cases.example/Articlelist/Recommendlist/pageno/" + currentPage;
        } else {
            GlobalConfigs.getInstance();
            baseurl = "http://api.cases.example/Articlelist/indexcase/isarticle/2/style/" + mZixunType + "/android/1/pageno/" + currentPage;
        }

        OkHttp.getAsync(baseurl, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // ZixunBean objects inside the list instead of plain maps.
                BaseinfoBean<ZixunBean> zixunBaseInfo = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                }.getType());
                mZixunBeans = zixunBaseInfo.getListdata();

                // A response with no list leaves the adapter and the refresh layout as they are.
                if (mZixunBeans == null) return;
                if (currentPage > 1) {
                    // An empty later page means the end has been reached, so only the load-more
                    // spinner is stopped.
                    if (mZixunBeans.size() == 0) {
                        materialRefreshLayout.finishLoadMore();
                        return;
                    }
                    // New rows are inserted after the rows the adapter already holds.
                    int index = mZixunBeanBaseRecycleviewAdapter.getItemCount();
                    mZixunBeanBaseRecycleviewAdapter.addData(index, mZixunBeans);
                    materialRefreshLayout.finishLoadMore();
                } else {
                    // Page 1, whether it is the first load or a refresh, gets a new adapter over
                    // the new list; setAdapter then drops the old one.
                    mZixunBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<ZixunBean>(getActivity(), mZixunBeans, R.layout.illcase_item) {

                        // Puts the image for slot index (0 to 2) into root. The three ImageViews
                        // and one shared 110dp square LayoutParams are created on first use and
                        // stored as tags on root. A recycled row therefore reuses them instead of
                        // allocating new views.
                        private void thumbnail(LinearLayout root, int index, String path) {
                            ImageView image;
                            ImageView image1;
                            ImageView image2;
                            LinearLayout.LayoutParams lp;
                            if (root.getTag(R.id.tag_first_img) != null) {

                                image = (ImageView) root.getTag(R.id.tag_first_img);
                                image1 = (ImageView) root.getTag(R.id.tag_second_img);
                                image2 = (ImageView) root.getTag(R.id.tag_third_img);
                                lp = (LinearLayout.LayoutParams) root.getTag(R.id.tag_img_root);
                            } else {
                                image = new ImageView(getContext());
                                root.setTag(R.id.tag_first_img, image);
                                image1 = new ImageView(getContext());
                                root.setTag(R.id.tag_second_img, image1);
                                image2 = new ImageView(getContext());
                                root.setTag(R.id.tag_third_img, image2);
                                lp = new LinearLayout.LayoutParams(RxImageTool.dp2px(110), RxImageTool.dp2px(110));
                                root.setTag(R.id.tag_img_root, lp);
                            }
                            // Slots 0 and 1 get a 4dp right margin to space them from the next
                            // image.
                            if (index < 2)
                                lp.setMargins(0, 0, RxImageTool.dp2px(4), 0);
                            // An index above 2 matches no case and adds nothing.
                            switch (index) {
                                case 0:
                                    image.setLayoutParams(lp);
                                    // Images are decoded at 40dp square, cropped to fill, and
                                    // shown in the 110dp view. skipMemoryCache makes Picasso
                                    // neither read them from nor store them in its memory cache.
                                    // The placeholder colour shows until loading ends.
                                    Picasso.with(IllcaseitemFragment.this.getContext()).load(path)
                                            .skipMemoryCache()
                                            .placeholder(R.color.e5)
                                            .centerCrop()
                                            .resize(RxImageTool.dp2px(40), RxImageTool.dp2px(40))
                                            .into(image);
                                    root.addView(image);
                                    break;
                                case 1:
                                    image1.setLayoutParams(lp);
                                    Picasso.with(IllcaseitemFragment.this.getContext()).load(path)
                                            .skipMemoryCache()
                                            .placeholder(R.color.e5)
                                            .centerCrop()
                                            .resize(RxImageTool.dp2px(40), RxImageTool.dp2px(40))
                                            .into(image1);
                                    root.addView(image1);
                                    break;
                                case 2:
                                    image2.setLayoutParams(lp);
                                    Picasso.with(IllcaseitemFragment.this.getContext()).load(path)
                                            .skipMemoryCache()
                                            .placeholder(R.color.e5).centerCrop()
                                            .resize(RxImageTool.dp2px(40), RxImageTool.dp2px(40))
                                            .into(image2);
                                    root.addView(image2);
                                    break;
                            }
                        }

                        @Override
                        protected void bindItem(BaseViewHolder holder, int position, List<ZixunBean> mDatas) {
                            // Maps the row's style code to a category label shown before the fixed
                            // suffix. Styles 0 and 7 share a label, and a code missing from the
                            // map concatenates as the text null.
                            HashMap<Integer, String> casestyle = new HashMap<Integer, String>();
                            casestyle.put(0, "综合");
                            casestyle.put(7, "综合");
                            casestyle.put(8, "修复");
                            casestyle.put(9, "正畸");
                            casestyle.put(10, "牙体牙髓");
                            casestyle.put(11, "牙周");
                            casestyle.put(12, "种植");
                            casestyle.put(13, "儿牙");
                            casestyle.put(14, "口外");
                            casestyle.put(15, "其他");
                            ((TextView) holder.getView(R.id.illcase_zixun_list_hot_category)).setText(casestyle.get(mDatas.get(position).getStyle()) + "病例");
                            // A value of 1 shows the real name in orange with the person logo, and
                            // 2 shows the work address in blue with the company logo. Any other
                            // value shows the user name in dark grey with the logo cleared, so a
                            // recycled row loses its old icon.
                            int approvetype = mDatas.get(position).getApprovetype();
                            if (approvetype == 1) {
                                ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(mDatas.get(position).getRealname());
                                ((TextView) holder.getView(R.id.illcase_illcase_title)).setTextColor(0xffff8404);
                                ((ImageView) holder.getView(R.id.authphy_article_logo)).setImageResource(R.mipmap.icon_authphy_article_person_logo);
                            } else if (approvetype == 2) {
                                ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(mDatas.get(position).getWorkaddr());
                                ((TextView) holder.getView(R.id.illcase_illcase_title)).setTextColor(0xff108ee9);
                                ((ImageView) holder.getView(R.id.authphy_article_logo)).setImageResource(R.mipmap.icon_authphy_article_company_logo);
                            } else {
                                ((TextView) holder.getView(R.id.illcase_illcase_title)).setText(mDatas.get(position).getUsername());
                                ((TextView) holder.getView(R.id.illcase_illcase_title)).setTextColor(0xff333333);
                                ((ImageView) holder.getView(R.id.authphy_article_logo)).setImageBitmap(null);
                            }

                            GlobalConfigs.getInstance();
                            // The avatar field is a path appended to the host; CircleTransform
                            // crops the bitmap to a circle.
                            Picasso.with(IllcaseitemFragment.this.getContext())
                                    .load("http://api.cases.example" + mDatas.get(position).getAvatar())
                                    .placeholder(R.mipmap.avatar_nologo)
                                    .transform(new CircleTransform())
                                    .into(((ImageView) holder.getView(R.id.illcase_illcase_avatar)));

                            ((TextView) holder.getView(R.id.illcase_zixun_title)).setText(mDatas.get(position).getTitle());

                            // The body is reduced to plain text in three passes: tags, then named
                            // entities, then every run of characters that is neither a CJK
                            // ideograph nor a word character. For example, <p>Hello, 世界&nbsp;</p>
                            // becomes Hello, 世界&nbsp; then Hello, 世界 and finally Hello世界.
                            String content = mDatas.get(position).getContent();

                            content = content.replaceAll("</?[^>]+>", "");//剔出html标签
                            content = content.replaceAll("&[a-zA-Z]+;", "");
                            content = content.replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                            ((TextView) holder.getView(R.id.illcase_zixun_content)).setText(content);

                            String otherinfo = "";

                            // Shows the view count, four spaces, then the post time as month-day.
                            // puttime is multiplied by 1000 because the Date constructor takes
                            // milliseconds. For example, a looknum of 25 shows as 25 followed by
                            // four spaces and the date.
                            otherinfo = mDatas.get(position).getLooknum() + "    ";

                            String lastpost = RxTimeTool.date2String(new Date(mDatas.get(position).getPuttime() * 1000), new SimpleDateFormat("MM-dd"));
                            otherinfo += lastpost;
                            ((TextView) holder.getView(R.id.illcase_zixun_otherinfo)).setText(otherinfo);
                            ((LinearLayout) holder.getView(R.id.illcase_zixun_container)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the detail screen for this row, passing its id and
                                    // title. An exception while starting it, such as when the
                                    // fragment is no longer attached, is only printed.
                                    try {
                                        Intent intent = new Intent(IllcaseitemFragment.this.getActivity(), IllcasedetailActivity.class);
                                        intent.putExtra("id", mDatas.get(position).getId());
                                        intent.putExtra("title", mDatas.get(position).getTitle());
                                        IllcaseitemFragment.this.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            try {
                                // smallcontent holds a JSON array of thumbnail URLs. When it is
                                // null, Gson returns null, which sends the code to the fallback
                                // below.
                                mSmallPics = mGson.fromJson(mDatas.get(position).getSmallcontent(), new TypeToken<List<String>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            LinearLayout smallPic = (LinearLayout) holder.getView(R.id.illcase_case_smallpic);
                            // Clears thumbnails left from the row this holder showed before;
                            // thumbnail then adds the cached ImageViews back.
                            smallPic.removeAllViews();
                            if (mSmallPics == null) {
                                // The fallback takes the src of the first three img tags in the
                                // raw HTML content, which is group 2 of the pattern. A match with
                                // an empty src is skipped but still uses up a slot, so three tags
                                // where the second has an empty src fill slots 0 and 2.
                                int i = 0;
                                Pattern p = Pattern.compile("<img([\\s\\S]*?)src=[\"|'](.*?)[\"|']([\\s\\S]*?)/>");
                                Matcher m = p.matcher(mDatas.get(position).getContent());
                                while (m.find() && i < 3) {

                                    String group = m.group(2);
                                    try {
                                        if (!group.equals("")) {
                                            thumbnail(smallPic, i, group);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    i++;
                                }
                            } else for (int i = 0; i < mSmallPics.size() && i < 3; i++) {
                                thumbnail(smallPic, i, mSmallPics.get(i));
                            }

                        }
                    };

                    // The layout manager is set again on every page-1 response, along with the new
                    // adapter.
                    mZixunList.setAdapter(mZixunBeanBaseRecycleviewAdapter);
                    mZixunList.setLayoutManager(new LinearLayoutManager(getActivity()));

                }
            }


            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed page 1 changes nothing. A failed later page puts currentPage back and
                // stops the load-more spinner.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields are reset on every call, including when the cached view is reused below,
        // while the list itself is loaded only on first inflation.
        mGson = new Gson();
        mZixunBeans = new ArrayList<>();
        mSmallPics = new ArrayList<>();
        currentPage = 1;
        // The inflated view is kept when the view is recreated. It must first be detached from its
        // previous parent, because Android throws IllegalStateException when a view that already
        // has a parent is added to another.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_illcaseitem, container, false);
            // Reads the saved userinfo JSON from shared preferences; a missing entry leaves
            // userinfo null.
            String userinfoStr = RxSPTool.getContent(this.getContext(), "userinfo");
            if (userinfoStr != null) {
                userinfo = mGson.fromJson(userinfoStr, UserBean.class);
            }
            materialRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);

            materialRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // The page number moves forward before the request, and a failed request
                    // moves it back, so a retry after a failure asks for the same page.
                    currentPage++;
                    IllcaseitemFragment.this.initData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    currentPage = 1;
                    // The adapter is only assigned in the page-1 branch of initData, so it may
                    // not exist yet when a pull-to-refresh happens.
                    if (mZixunBeanBaseRecycleviewAdapter != null) {
                        mZixunBeanBaseRecycleviewAdapter.clear();
                    }
                    IllcaseitemFragment.this.initData();
                    // finishRefresh is called right after the request is sent, so the refresh
                    // indicator closes before the response arrives.
                    materialRefreshLayout.finishRefresh();
                }
            });

            mZixunList = (RecyclerView) view.findViewById(R.id.zixun_list);

            // Draws a 10dp divider in the rv_line_color colour between rows.
            mZixunList.addItemDecoration(new RecycleViewDivider(
                    getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color)));

            RecyclerView.LayoutManager mLayoutManager = new FullyLinearLayoutManager(getActivity());

            // Loads page 1, since currentPage was set to 1 above.
            initData();


        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
