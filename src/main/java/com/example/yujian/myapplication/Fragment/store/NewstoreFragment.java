/*
 * Builds the store home screen: an ad pager, a category grid, a timed-sale list with live
 * countdowns, a recommended-product grid, a cart badge and a message dot. Most sections are filled
 * by an asynchronous HTTP request whose success callback parses JSON with the shared mGson and
 * binds views. initListener starts all six loads once, and onResume repeats only the message and
 * cart checks. A pull to refresh, or the end of any sale countdown, reloads only the sale list.
 * Login state lives in userinfo, and null means logged out: the cart count is skipped, products
 * are requested with a uid of 0, and the point, cart and order buttons send the user to login.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.notification.NotificationsActivity;
import com.example.yujian.myapplication.Activity.store.CartActivity;
import com.example.yujian.myapplication.Activity.store.GoodsDetailActivity;
import com.example.yujian.myapplication.Activity.store.GoodsHotDetailActivity;
import com.example.yujian.myapplication.Activity.store.OrderStateActivity;
import com.example.yujian.myapplication.Activity.store.SignInActivity;
import com.example.yujian.myapplication.Activity.store.StoreSearchActivity;
import com.example.yujian.myapplication.Activity.store.StorelistActivity;
import com.example.yujian.myapplication.Activity.store.UserInstegralActivity;
import com.example.yujian.myapplication.Adapter.store.StoreAdsAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.EventBean.SelectedPopDismissEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.GridSpacingItemDecoration;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.SquareImageView;
import com.example.yujian.myapplication.View.TimeStoreHotTextView;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.bean.StoreItemBaseBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunAdBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.EventUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewstoreFragment extends BaseFragment {

    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.notification_top_message)
    MessageTapVIew mMessage;// 消息
    /**
     * Null means logged out. initData2 and initMessage both fill it from the stored "userinfo"
     * string, and initMessage sets it back to null when that string is empty. getCartListNum,
     * initProList and checkLogin read it.
     */
    private UserBean userinfo;
    @Bind(R.id.store_my_epoint)
    RTextView storeMyEpoint;
    @Bind(R.id.store_get_epoint)
    RTextView storeGetEpoint;
    @Bind(R.id.store_cart)
    RTextView storeCart;
    @Bind(R.id.store_order)
    RTextView storeOrder;
    @Bind(R.id.tab_type)
    TabLayout tabType;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.vp_ads)
    ViewPager vpAds;
    @Bind(R.id.tv_tab_num)
    TextView tvTabNum;
    @Bind(R.id.store_hot_list)
    RecyclerView storeHotList;
    @Bind(R.id.store_recommend_list)
    RecyclerView storeRecommendList;
    @Bind(R.id.store_recommend_alllist)
    FrameLayout storeRecommendAlllist;
    @Bind(R.id.store_sort_list)
    RecyclerView storeSortList;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Ad pages shown by adsPagerAdapter. Both hold the same list, so appending here and calling
     * notifyDataSetChanged is enough for new pages to appear.
     */
    private List<ImageView> adsList;
    private StoreAdsAdapter adsPagerAdapter;
    private NotificationDao mNotificationDao;
    private Gson mGson;
    /**
     * Parsed ads, in the same order as the pages in adsList. The click listener of page i reads
     * entry i when the page is tapped.
     */
    private List<ZixunAdBean> allAd;
    private BaseinfoBean<ZixunAdBean> baseinfoBean;
    /**
     * The divider currently attached to storeHotList. It is kept so the next reload of the list
     * can remove it before adding a new one.
     */
    private RecyclerView.ItemDecoration decoration;

    /**
     * Creates a fragment with no arguments; all of its data comes from requests made after the
     * view is created.
     */
    public static NewstoreFragment getInstance() {
        NewstoreFragment newstoreFragment = new NewstoreFragment();
        return newstoreFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newstore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, and binding has to happen straight after that,
        // before any init method touches a @Bind field.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initListener() {
        // The adapter is attached to the pager before initAdData runs, so the success callback can
        // append pages and notify without checking for setup. Later loads assume these lists are
        // not null.
        allAd = new ArrayList<>();
        adsList = new ArrayList<>();
        adsPagerAdapter = new StoreAdsAdapter(adsList);
        vpAds.setAdapter(adsPagerAdapter);
        initAdData();
        initMessage();
        getCartListNum();
        initHotList();
        initSortList();
        initProList();
    }

    // 广告
    private void initAdData() {
        // Requests the ad list. On success it replaces allAd and appends one full-size, rounded
        // ImageView per ad to adsList. Each image is loaded from the site prefix plus the ad's
        // address, and a tap opens a web page with the ad's url.
        GlobalConfigs.getInstance();
        String url = "http://api.mall.example" + "/Adlist/index/adbtype/3/adtype/1";
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                baseinfoBean = mGson.fromJson(result,
                        new TypeToken<BaseinfoBean<ZixunAdBean>>() {
                        }.getType());
                // allAd is cleared before the new entries are added, but adsList is not. Page i
                // still matches allAd entry i only while this runs once, as it does from
                // initListener.
                allAd.clear();
                if (baseinfoBean.getListdata() != null) {
                    allAd.addAll(baseinfoBean.getListdata());
                    // One LayoutParams instance is shared by every page. This works because each
                    // page only reads it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    for (int i = 0; i < allAd.size(); i++) {
                        ImageView adView = new ImageView(getContext());
                        adView.setLayoutParams(params);
                        adView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Picasso picasso = Picasso.with(getContext());
                        GlobalConfigs.getInstance();
                        picasso.load("http://web.mall.example" + allAd.get(i).getAdaddr())
                                .transform(new RoundTransform(20))
                                .into(adView);
                        // The loop index is copied into a final variable so that the click
                        // listener remembers this page's index.
                        final int finalI = i;
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Activitywebviewtest.class);
                                intent.putExtra("url", allAd.get(finalI).getAdurl());
                                startActivity(intent);
                            }
                        });
                        adsList.add(adView);
                    }
                    // Runs once, after the whole batch, so the pager redraws a single time. If
                    // listdata is null nothing is appended and the pager keeps what it had.
                    adsPagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 可用e点抵扣的金额，按整百截断
    private long getEDiscount(int setailPrice, int eMoneyPercent) {
        // Example: a price of 1999 and a percentage of 30 give 1999 × 0.3 × 100 ≈ 59970, which
        // becomes 59970 as a long, then 599 after dividing by 100, and 59900 after multiplying by
        // 100 again. A price of 50 at 1 percent gives 50, then 0, then 0. The maths is in float,
        // so the rounding of very large prices can differ from exact arithmetic.
        return (long) (setailPrice * (eMoneyPercent / 100.0F) * 100.0F) / 100L * 100L;
    }

    // 获取购物车物品数量
    private void getCartListNum() {
        // Logged out means no auth code to send, so the badge is left as it is. Both initListener
        // and onResume call this, so the count updates when the user returns from the cart screen.
        if (userinfo == null) {
            return;
        }
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("code", userinfo.getAuthcode());
        String url = "http://api.mall.example/Emalllist/carlistnum";
        OkHttp.postAsync(url, requestParam, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // The response body is the count itself, as text. The exact string "0" hides the
                // badge and any other text shows it. The raw text is written in both cases, so a
                // hidden badge still holds "0".
                if (result.equals("0")) {
                    tvTabNum.setVisibility(View.GONE);
                } else {
                    tvTabNum.setVisibility(View.VISIBLE);
                }
                tvTabNum.setText(result);

            }
        });
    }

    // 物品分类
    private void initSortList() {
        // Loads the category list and shows it in a two-column grid. Each cell shows a type name,
        // and a tap opens StorelistActivity with that type's id.
        String url = "http://api.mall.example/Emalllistspike/typeindex";
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // Backgrounds repeat in a cycle of four. Position 5 uses 5 % 4 = 1, which is the
                // second image; position 8 returns to the first.
                final List<Integer> bgResIds = new ArrayList<>();
                bgResIds.add(R.mipmap.store_sort_bg_1);
                bgResIds.add(R.mipmap.store_sort_bg_2);
                bgResIds.add(R.mipmap.store_sort_bg_3);
                bgResIds.add(R.mipmap.store_sort_bg_4);

                // A null listdata here is passed straight to the adapter, so the grid is built
                // from whatever the response holds.
                SortBean sortBean = mGson.fromJson(result, SortBean.class);
                final BaseRecycleviewAdapter adapter = new BaseRecycleviewAdapter<SortBean.ListdataBean>(getActivity(), sortBean.getListdata(), R.layout.item_adapter_store_sort) {
                    @Override
                    protected void bindItem(BaseViewHolder holder, final int position, final List<SortBean.ListdataBean> items) {
                        TextView backGround = (TextView) holder.getView(R.id.store_sort_background);
                        backGround.setText(items.get(position).getTypename());
                        backGround.setBackgroundResource(bgResIds.get(position % bgResIds.size()));
                        backGround.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StorelistActivity.class);
                                intent.putExtra("id", items.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }
                };
                // Vertical scrolling is turned off in the layout manager, and nested scrolling is
                // turned off below. The grid therefore lays out every row and leaves scrolling to
                // its parent; the hot and recommended lists use the same setup.
                storeSortList.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // The spacing is 5 dp between the two columns, and the false flag leaves the outer
                // edges without spacing.
                storeSortList.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(getContext(), 5), false));
                storeSortList.setAdapter(adapter);
                storeSortList.setNestedScrollingEnabled(false);
                storeSortList.setHasFixedSize(true);
                storeSortList.setFocusable(false);
            }
        });
    }

    // 热卖
    private void initHotList() {
        // Loads the timed-sale products into a single-column list. This is the one loader that
        // runs again, after a pull to refresh and whenever a countdown in one of its rows ends.
        // Each reload builds a new adapter and replaces the divider.
        String url = "http://api.mall.example/Emalllistspike/productlist";
        OkHttp.getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                final StoreItemBaseBean storeItemBaseBean = mGson.fromJson(result, StoreItemBaseBean.class);
                // A null or empty product list hides the whole section instead of showing an empty
                // list.
                if (storeItemBaseBean.getListdata() != null && storeItemBaseBean.getListdata().size() > 0) {
                    final BaseRecycleviewAdapter adapter = new BaseRecycleviewAdapter<StoreItemBaseBean.ListdataBean>(getActivity(), storeItemBaseBean.getListdata(), R.layout.item_adapter_store_hot) {
                        @Override
                        protected void bindItem(BaseViewHolder holder, final int position, final List<StoreItemBaseBean.ListdataBean> items) {
                            final RTextView shop = (RTextView) holder.getView(R.id.store_hot_shop);
                            ImageView icon = (ImageView) holder.getView(R.id.store_hot_cover);
                            // pimages holds a JSON array of image URLs with escaped slashes.
                            // Removing every backslash turns it into a plain array that Gson can
                            // read into a List of strings.
                            String replace = items.get(position).getPimages().replace("\\", "");
                            List<String> lists = mGson.fromJson(replace, new TypeToken<List<String>>() {
                            }.getType());
                            // For an empty or null array this passes null to Picasso, which then
                            // makes no request and shows the avatar placeholder.
                            Picasso.with(getActivity()).load(lists != null && !lists.isEmpty() ? lists.get(0) : null).placeholder(R.mipmap.avatar_nologo).centerCrop().resize(RxImageTool.dp2px(120), RxImageTool.dp2px(120))
                                    .transform(new RoundTransform(RxImageTool.dp2px(5))).into(icon);
                            TextView title = (TextView) holder.getView(R.id.store_hot_title);
                            title.setText(items.get(position).getPname());
                            TextView money = (TextView) holder.getView(R.id.store_hot_money);
                            // The sale price is drawn large in the price colour, followed after
                            // four spaces by the regular price, which is smaller, grey and struck
                            // through.
                            RxTextTool.getBuilder("¥ ")
                                    .setForegroundColor(getResources().getColor(R.color.store_item_price_color))
                                    .setProportion(1.5f)
                                    .append("" + items.get(position).getPpricespike())
                                    .setForegroundColor(getResources().getColor(R.color.store_item_price_color))
                                    .setProportion(2f)
                                    .append("    ")
                                    .append("¥" + items.get(position).getPprice())
                                    .setForegroundColor(getResources().getColor(R.color._9))
                                    .setProportion(1.5f)
                                    .setStrikethrough()
                                    .into(money);

                            final TimeStoreHotTextView time = (TimeStoreHotTextView) holder.getView(R.id.store_hot_starttime);
                            final FrameLayout countdownContainer = (FrameLayout) holder.getView(R.id.store_hot_countdown_container);
                            final RTextView countdown = (RTextView) holder.getView(R.id.store_hot_countdown);
                            // The server's current time for the item, from getNowtime. The code
                            // treats it as seconds: it adds 86400 for one day and multiplies by
                            // 1000 before calling getLiveTimeText.
                            long dateTime = Long.parseLong(items.get(position).getNowtime() + "");
                            LinearLayout item = (LinearLayout) holder.getView(R.id.store_hot_item_container);
                            StoreItemBaseBean.ListdataBean.TimesBean timesBean;
                            long startTime1;
                            long endTime1;
                            // Counts the slots visited. After the slot with index j it equals j +
                            // 2, so the test i > size is true only on the last slot of times.
                            int i = 1;
                            // Walks the item's daily slots in order and stops at the first one
                            // that has not ended. That slot decides whether the row shows "next
                            // session" or a running sale. If times is empty the loop does not run,
                            // and the row's views and listeners are left untouched.
                            for (int j = 0; j < items.get(position).getTimes().size(); j++) {
                                timesBean = items.get(position).getTimes().get(j);
                                i++;
                                String today;
                                // Slot times are only hours and minutes, so they need a calendar
                                // day. The day of nowtime is used once the sale has started, and
                                // the day of the item's starttime is used before that.
                                if (dateTime > items.get(position).getStarttime()) {
                                    String now = RxTimeTool.getDate(items.get(position).getNowtime() + "", "yyyy-MM-dd HH:mm:ss");
                                    // The regex replaces everything from the first whitespace to
                                    // the end with one space. A "yyyy-MM-dd HH:mm:ss" string
                                    // becomes "yyyy-MM-dd ", ready to have the slot's "HH:mm"
                                    // appended.
                                    today = now.replaceAll("\\s.*", " ");
                                    startTime1 = Long.parseLong(RxTimeTool.string2Timestamp("yyyy-MM-dd HH:mm", today + timesBean.getStarttime()));
                                    endTime1 = Long.parseLong(RxTimeTool.string2Timestamp("yyyy-MM-dd HH:mm", today + timesBean.getEndtime()));
                                } else {
                                    String now = RxTimeTool.getDate(items.get(position).getStarttime() + "", "yyyy-MM-dd HH:mm:ss");
                                    today = now.replaceAll("\\s.*", " ");
                                    startTime1 = Long.parseLong(RxTimeTool.string2Timestamp("yyyy-MM-dd HH:mm", today + timesBean.getStarttime()));
                                    endTime1 = Long.parseLong(RxTimeTool.string2Timestamp("yyyy-MM-dd HH:mm", today + timesBean.getEndtime()));
                                }
                                Log.e("storedev", dateTime + "=======" + startTime1);
                                // The slot has not begun, for example now 09:00 with a slot from
                                // 10:00 to 12:00. The row shows the time of the next session,
                                // hides the buy button, counts down to the start and stops
                                // searching further slots.
                                if (dateTime < startTime1) {
                                    // 即将开始
                                    time.setVisibility(View.GONE);
                                    countdownContainer.setVisibility(View.GONE);
                                    time.setVisibility(View.VISIBLE);
                                    shop.setVisibility(View.GONE);
                                    RxTextTool.getBuilder("下一场时间：")
                                            .setForegroundColor(getResources().getColor(R.color.store_starttime))
                                            .setProportion(1.2f)
                                            .append(time.getLiveTimeText(1000 * dateTime, 1000 * startTime1))
                                            .setForegroundColor(getResources().getColor(R.color._3))
                                            .setProportion(1.5f)
                                            .into(time);
                                    // The countdown runs for the seconds left until the slot
                                    // starts. When it reaches the end, onTimeEnd reloads the whole
                                    // list, so the row is recomputed and moves into its selling
                                    // state.
                                    time.startTime(startTime1 - dateTime, "2");
                                    time.setTimeViewListener(new TimeStoreHotTextView.OnTimeViewListener() {
                                        @Override
                                        public void onTimeStart() {

                                        }

                                        @Override
                                        public void onTimeEnd() {
                                            initHotList();
                                        }
                                    });
                                    item.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), GoodsHotDetailActivity.class);
                                            intent.putExtra("goodsId", items.get(position).getId());
                                            // Opens the detail page with isHot false, since the
                                            // slot is not selling yet. The selling branch passes
                                            // true.
                                            intent.putExtra("isHot", false);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                } else if (dateTime >= endTime1) {
                                    // 当天所有场次已结束，显示第二天的第一场
                                    if (i > items.get(position).getTimes().size()) {
                                        // This runs only when the slot has ended and it is the
                                        // last one. Example: slots from 10:00 to 12:00 and from
                                        // 14:00 to 16:00 with now at 17:00. The first slot ends
                                        // with i = 2, which is not greater than 2. The second slot
                                        // has i = 3, so the row targets tomorrow's 10:00, which is
                                        // today's 10:00 plus 86400, and counts down 61200 seconds.
                                        startTime1 = Long.parseLong(RxTimeTool.string2Timestamp("yyyy-MM-dd HH:mm", today + items.get(position).getTimes().get(0).getStarttime()));
                                        startTime1 = startTime1 + 86400L;
                                        time.setVisibility(View.GONE);
                                        countdownContainer.setVisibility(View.GONE);
                                        time.setVisibility(View.VISIBLE);
                                        shop.setVisibility(View.GONE);
                                        RxTextTool.getBuilder("下一场时间：")
                                                .setForegroundColor(getResources().getColor(R.color.store_starttime))
                                                .setProportion(1.2f)
                                                .append(time.getLiveTimeText(1000 * dateTime, 1000 * startTime1))
                                                .setForegroundColor(getResources().getColor(R.color._3))
                                                .setProportion(1.5f)
                                                .into(time);
                                        time.startTime(startTime1 - dateTime, "2");
                                        time.setTimeViewListener(new TimeStoreHotTextView.OnTimeViewListener() {
                                            @Override
                                            public void onTimeStart() {

                                            }

                                            @Override
                                            public void onTimeEnd() {
                                                initHotList();
                                            }
                                        });
                                        item.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), GoodsHotDetailActivity.class);
                                                intent.putExtra("goodsId", items.get(position).getId());
                                                intent.putExtra("isHot", false);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    // An ended slot never breaks, so the search goes on to the
                                    // next slot. After the last slot the loop simply finishes.
                                    continue;
                                } else {
                                    // 正在抢购
                                    time.setVisibility(View.GONE);
                                    countdownContainer.setVisibility(View.GONE);
                                    countdownContainer.setVisibility(View.VISIBLE);
                                    shop.setVisibility(View.VISIBLE);
                                    // The slot is running, for example now 15:00 within the 14:00
                                    // to 16:00 slot. The timer counts down the 3600 seconds until
                                    // the slot ends, and the countdown text is shown in the
                                    // separate countdown view through onGetTime.
                                    time.startTime(endTime1 - dateTime, "2");
                                    time.setGetTimeListener(new TimeStoreHotTextView.OnGetTimeListener() {
                                        @Override
                                        public void onGetTime(String s) {
                                            countdown.setText(s);
                                        }
                                    });
                                    time.setTimeViewListener(new TimeStoreHotTextView.OnTimeViewListener() {
                                        @Override
                                        public void onTimeStart() {

                                        }

                                        @Override
                                        public void onTimeEnd() {
                                            // When the selling slot ends the list reloads, and the
                                            // row then falls through to the next slot or to
                                            // tomorrow's first slot.
                                            initHotList();
                                        }
                                    });
                                    item.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), GoodsHotDetailActivity.class);
                                            intent.putExtra("goodsId", items.get(position).getId());
                                            intent.putExtra("isHot", true);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    };
                    // A new adapter is attached on each reload, replacing the previous one along
                    // with its rows and running timers.
                    storeHotList.setAdapter(adapter);
                    storeHotList.setLayoutManager(new LinearLayoutManager(getActivity()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // The previous divider has to be removed first. Otherwise each refresh or
                    // countdown reload would add one more 10 dp divider and the gaps would keep
                    // growing.
                    if (storeHotList != null && decoration != null) {
                        storeHotList.removeItemDecoration(decoration);
                    }
                    decoration = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color));
                    storeHotList.addItemDecoration(decoration);
                    storeHotList.setNestedScrollingEnabled(false);
                    storeHotList.setHasFixedSize(true);
                    storeHotList.setFocusable(false);
                    // The section is shown again here, because an earlier response with an empty
                    // list may have hidden it.
                    storeHotList.setVisibility(View.VISIBLE);
                } else {
                    storeHotList.setVisibility(View.GONE);
                }
            }
        });
    }

    // 商品
    private void initProList() {
        // A logged-in user is identified by auth code, and anyone else is sent with uid "0".
        // Either way the request asks for the first page of 20 recommended products.
        HashMap<String, String> requestParam = new HashMap<>();
        if (userinfo != null) {
            requestParam.put("code", userinfo.getAuthcode());
        } else {
            requestParam.put("uid", "0");
        }
        GlobalConfigs.getInstance();
        String url = "http://api.mall.example" + "/Emalllist/topcomplexlist/pageno/1/pagesize/20";
        OkHttp.postAsync(url, requestParam, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                final StoreItemBaseBean bean = mGson.fromJson(result, StoreItemBaseBean.class);
                // A null list leaves the grid unchanged; an empty list builds an empty grid.
                if (bean.getListdata() == null) return;
                BaseRecycleviewAdapter<StoreItemBaseBean.ListdataBean> adapter = new BaseRecycleviewAdapter<StoreItemBaseBean.ListdataBean>(getActivity(), bean.getListdata(), R.layout.item_store_base) {
                    @Override
                    protected void bindItem(BaseViewHolder holder, final int position, final List<StoreItemBaseBean.ListdataBean> items) {
                        // Holds views for the product card: the NiceImageView badge, the clickable
                        // card body, the cover, the name, the e-point text and the price.
                        ImageView imageView = (NiceImageView) holder.getView(R.id.icon_yijia);
                        LinearLayout itemContent = (LinearLayout) holder.getView(R.id.layout_content);
                        final SquareImageView icon = (SquareImageView) holder.getView(R.id.iv_storeitem);
                        final TextView title = (TextView) holder.getView(R.id.tv_storeitem_name);
                        final TextView exchange = (RTextView) holder.getView(R.id.tv_storeitem_exchange);
                        final TextView price = (TextView) holder.getView(R.id.tv_storeitem_price);
                        RxTextTool.getBuilder("¥ ")
                                .setForegroundColor(getResources().getColor(R.color.store_item_price_color))
                                .setProportion(1.0f)
                                .append("" + items.get(position).getPprice())
                                .setForegroundColor(getResources().getColor(R.color.store_item_price_color))
                                .setProportion(1.6f)
                                .into(price);
                        itemContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), GoodsDetailActivity.class);
                                intent.putExtra("goodsId", items.get(position).getId());
                                getActivity().startActivity(intent);
                            }
                        });
                        title.setText(items.get(position).getPname());
                        // Holds the name for now; the e-point branch just below replaces this text
                        // or hides the view.
                        exchange.setText(items.get(position).getPname());
                        // pexchange is the percentage of the price that e-points may cover, and it
                        // has to parse as an int. Example: price 1999 at 30 gives 59900 from
                        // getEDiscount, shown as 599 after the division by 100. A result of 0,
                        // such as price 50 at 1 percent, hides the label.
                        if (!TextUtils.isEmpty(items.get(position).getPexchange())) {
                            long maxE = getEDiscount(items.get(position).getPprice(), Integer.parseInt(items.get(position).getPexchange()));
                            if (maxE > 0) {
                                exchange.setVisibility(View.VISIBLE);
                                exchange.setText("e点可抵扣" + maxE / 100 + "元");
                            } else {
                                exchange.setVisibility(View.GONE);
                            }
                        } else {
                            exchange.setVisibility(View.GONE);
                        }
                        // Only a non-empty value that is not the literal "[]" is parsed.
                        // Backslashes are stripped as in the hot list, and the first URL becomes
                        // the cover.
                        if (!TextUtils.isEmpty(items.get(position).getPimages()) && !items.get(position).getPimages().equals("[]")) {
                            String replace = items.get(position).getPimages().replace("\\", "");
                            Gson gson = new Gson();
                            List<String> lists = gson.fromJson(replace, new TypeToken<List<String>>() {
                            }.getType());
                            Picasso.with(getActivity()).load(lists.get(0)).placeholder(R.color.e5).into(icon);
                        } else {
                            Picasso.with(getActivity()).load("abc").placeholder(R.color.e5).into(icon);
                        }
                        // The NiceImageView badge is shown only when isyijia equals 2 and hidden
                        // for every other value.
                        if (items.get(position).getIsyijia() == 2) {
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                };
                storeRecommendList.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Spacing is 10 dp between the two columns, twice the spacing used in the category
                // grid.
                storeRecommendList.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(getContext(), 10), false));
                storeRecommendList.setAdapter(adapter);
                storeRecommendList.setNestedScrollingEnabled(false);
                storeRecommendList.setHasFixedSize(true);
                storeRecommendList.setFocusable(false);
            }
        });
    }

    @Override
    protected void initData2() {
        // Creates mGson, which every success callback in this class uses to parse responses, and
        // reads the stored login. Only the hot list reloads on pull to refresh, so ads, categories
        // and products stay as first loaded.
        EventUtil.register(this);
        mGson = new Gson();
        String tempuser = RxSPTool.getContent(getContext(), "userinfo");
        userinfo = mGson.fromJson(tempuser, UserBean.class);
        mMessage.setBlackWhite(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Tells SmartRefreshLayout to close the header after 1000 ms. This does not wait
                // for initHotList, which is still running asynchronously.
                refreshlayout.finishRefresh(1000);
                initHotList();
            }
        });
    }

    /**
     * One handler for all seven clickable views, dispatched by view id. Search, messages and the
     * full product list open for anyone; points, sign-in, cart and orders first require a login.
     */
    @OnClick({R.id.store_my_epoint, R.id.store_get_epoint, R.id.store_cart, R.id.store_order, R.id.notification_top_message, R.id.rl_search, R.id.store_recommend_alllist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getContext(), StoreSearchActivity.class));
                break;
            case R.id.notification_top_message:
                getContext().startActivity(new Intent(getContext(), NotificationsActivity.class));
                break;
            case R.id.store_my_epoint:
                // checkLogin returns true once it has already started the login screen. Returning
                // here stops the target screen from opening as well.
                if (checkLogin("escore")) return;
                startActivity(new Intent(getContext(), UserInstegralActivity.class));
                break;
            case R.id.store_get_epoint:
                if (checkLogin("getescore")) return;
                startActivity(new Intent(getContext(), SignInActivity.class));
                break;
            case R.id.store_cart:
                if (checkLogin("cart")) return;
                startActivity(new Intent(getContext(), CartActivity.class));
                break;
            case R.id.store_order:
                if (checkLogin("order")) return;
                startActivity(new Intent(getContext(), OrderStateActivity.class));
                break;
            case R.id.store_recommend_alllist:
                // Opens the product list without an "id" extra, unlike the category cells, which
                // pass the type id.
                startActivity(new Intent(getActivity(), StorelistActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @Bind fields. A request that finishes after this point would find those
        // fields null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks depend on whether the user is logged in, and that can change while another
        // screen is open, so they run again on every resume.
        initMessage();
        getCartListNum();
    }

    // 消息
    private void initMessage() {
        // Works out whether the message dot should show. The dot is hidden first, then shown if
        // the local database has unread messages. Otherwise the server is asked: logged out, it
        // fetches the first page of class messages; logged in, it asks whether unread messages
        // exist.
        mMessage.setShowCircle(false);
        mNotificationDao = new NotificationDao(getActivity());
        String tempuser = RxSPTool.getContent(getContext(), "userinfo");
        // An empty stored user string means logged out. userinfo is cleared here so that later
        // cart and login checks agree with the stored state.
        if (tempuser.equals("")) {
            userinfo = null;
            if (mNotificationDao.isHavingNoReadWithoutLogin()) {
                mMessage.setShowCircle(true);
                return;
            }
            // Reads entries from the local database for page 1, size 10, to compare against the
            // server's list. Only the first entry is used below.
            final List<NotificationInfoBean> messages = mNotificationDao.selectAll(1, 10);
            String url = "http://api.mall.example/Toaddmessage/togetclassmessage/pageno/1";
            Map<String, String> requestParam = new HashMap<>(1);
            // Sends an empty code, because a logged-out user has no auth code.
            requestParam.put("code", "");
            OkHttp.postAsync(url, requestParam, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    BaseinfoBean<NotificationInfoBean> messageInfoBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                    }.getType());
                    // No local entries and at least one from the server shows the dot. An empty
                    // server list hides it. With local entries, the dot shows only if some server
                    // message has a puttime later than the first local entry's.
                    if (messages == null && messageInfoBean.getListdata().size() > 0) {
                        mMessage.setShowCircle(true);
                    }
                    if (messages == null && messageInfoBean.getListdata().size() <= 0) {
                        mMessage.setShowCircle(false);
                    }
                    if (messages != null && messageInfoBean.getListdata().size() > 0) {
                        for (NotificationInfoBean now : messageInfoBean.getListdata()) {
                            if (now.getPuttime() > messages.get(0).getPuttime()) {
                                mMessage.setShowCircle(true);
                                break;
                            }
                        }
                    }
                }
            });
            return;
        }
        // Logged in: the stored string is parsed again here, so a login made on another screen is
        // picked up on resume.
        userinfo = mGson.fromJson(tempuser, UserBean.class);
        if (mNotificationDao.isHavingNoRead(userinfo.getUid())) {
            mMessage.setShowCircle(true);
            return;
        }
        // The dot is hidden before the request is sent. Only the response "1" turns it back on, so
        // any other answer or a failed request leaves it hidden.
        mMessage.setShowCircle(false);
        String url = "http://api.mall.example/Toaddmessage/messageisread";
        Map<String, String> requestParam = new HashMap<>(1);
        requestParam.put("code", userinfo.getAuthcode());
        OkHttp.postAsync(url, requestParam, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                if (result.equals("1")) {
                    mMessage.setShowCircle(true);
                }
            }
        });
    }

    // 选择列表关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectedPopDismissEvent event) {
    }

    /**
     * Returns false when a user is logged in. Otherwise it shows a toast and opens the login
     * screen with a "gotag" extra that joins the given type to a fixed prefix. The four types used
     * are escore, getescore, cart and order.
     */
    private boolean checkLogin(String type) {
        if (userinfo == null) {
            RxToast.info("请先登录！");
            Intent intent = new Intent(getContext(), NewLoginActivity.class);
            intent.putExtra("gotag", "comkqcn://" + type);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventUtil registration starts in initData2 and ends here, in onDestroy rather than
        // onDestroyView. The subscription therefore lasts as long as the fragment, not just its
        // views.
        EventUtil.unregister(this);
    }

    /**
     * Gson target for the category response. Only listdata is read; name, result and message are
     * parsed but never used here.
     */
    public class SortBean {

        private String name;
        private String result;
        private String message;
        private List<ListdataBean> listdata;

        public String getName() {
            return name;
        }

        public String getResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public List<ListdataBean> getListdata() {
            return listdata;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setListdata(List<ListdataBean> listdata) {
            this.listdata = listdata;
        }

        /**
         * One category: typename is shown on the grid cell, and id is passed as the "id" extra to
         * StorelistActivity.
         */
        public class ListdataBean {

            private int id;
            private String typename;

            public int getId() {
                return id;
            }

            public String getTypename() {
                return typename;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }
        }
    }
}
