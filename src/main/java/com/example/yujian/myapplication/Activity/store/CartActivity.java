/*
 * Shows the signed-in user's shopping cart as a paged list and lets them change quantities or
 * product models, select items for checkout, and delete selected items. Every server call is an
 * asynchronous OkHttp POST that sends the user's auth code. On success the activity either reloads
 * from page 1 or patches cartListBeanList in place. After any change to selection or quantity,
 * totalPrice recomputes the bottom bar, so the checked flags on the list items are the single
 * source for checkout, deletion and the displayed sum. The list reloads from page 1 in onResume,
 * on pull-to-refresh and whenever a CartRefreshEvent arrives.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.store.CartItemAdapter;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.EventBean.CartRefreshEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CartListBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.dialog.CartClassifyDialog;
import com.example.yujian.myapplication.dialog.DelTipsDialog;
import com.example.yujian.myapplication.dialog.ETInputDialog;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.EventUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartActivity extends ForegroundActivity {

    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.rv_cart)
    RecyclerView cartRecyclerView;
    @Bind(R.id.cb_cart_select)
    CheckBox selectAllCheckBox;
    @Bind(R.id.tv_cart_select)
    TextView selectAllTextView;
    @Bind(R.id.tv_cart_price)
    TextView priceTextView;
    @Bind(R.id.tv_cart_submit)
    RTextView submitButton;
    @Bind(R.id.cart_btm)
    LinearLayout bottomLayout;
    @Bind(R.id.rl_cart)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_cart_del)
    RTextView deleteButton;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadDataLayout;

    /**
     * Local copy of the cart rows; adapter positions are used directly as indexes into it, since
     * it is the list passed to the adapter's constructor.
     */
    private LinearLayoutManager layoutManager;
    private List<CartListBean.ListdataBean> cartListBeanList;
    /**
     * Rows chosen for deletion, kept as objects so delGoods can remove exactly these from
     * cartListBeanList once the server confirms.
     */
    private List<CartListBean.ListdataBean> delListBeanList;
    /**
     * 1-based page number sent in the list URL; reset to 1 before every full reload and
     * incremented only by load-more.
     */
    private int currentPage = 1;
    private CartItemAdapter cartItemAdapter;
    private ETInputDialog inputDialog;
    /**
     * Row whose model picker is open, remembered because the classify dialog's callback reports
     * only the chosen model index, not the row.
     */
    private int adapterClickPos;
    private DelTipsDialog delTipsDialog;
    private CartClassifyDialog classifyDialog;
    private CartListBean.ListdataBean listdataBean;
    private CartListBean cartListBean;
    /**
     * True until the first successful list response, so the cart arrives with everything
     * pre-selected only on that first load.
     */
    private boolean defaultSelected;
    private ArrayList<CartListBean.ListdataBean> selectedListBeanList;
    /**
     * Ids of the rows to delete, turned into the comma-separated ids parameter by checkDelGoods.
     */
    private List<Integer> delList;
    private ResultBean resultBean;
    private String selectedIds;
    public RxDialogLoading mRxDialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        EventUtil.register(this);
        defaultSelected = true;
        titleBar.setRightText("管理");
        titleBar.setTitle("购物车");
        titleBar.setRightTextVisibility(true);
        titleBar.setLeftFinish(this);
        // Toggles between checkout mode and manage (delete) mode, using the submit button's
        // visibility as the mode flag; every selection is cleared first so checks made in one mode
        // do not carry into the other.
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllCheckBox.setChecked(false);
                setAllCBChecked(selectAllCheckBox.isChecked());
                if (submitButton.getVisibility() == View.VISIBLE) {
                    submitButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    priceTextView.setVisibility(View.GONE);
                    titleBar.setRightText("完成");
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    priceTextView.setVisibility(View.VISIBLE);
                    titleBar.setRightText("管理");
                }
            }
        });
        // initView must run before initData because the list callbacks use the adapter, lists and
        // dialogs that initView creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, so quantity or order
        // changes made elsewhere are reflected.
        currentPage = 1;
        getCartList();
    }

    /**
     * Collects the checked rows and asks for confirmation before deleting; the actual request is
     * sent from the dialog's submit callback.
     */
    private void checkDelGoods() {
        selectedIds = null;
        delList.clear();
        delListBeanList.clear();
        for (int i = 0; i < cartListBeanList.size(); i++) {
            if (cartListBeanList.get(i).isChecked()) {

                delList.add(cartListBeanList.get(i).getId());
                delListBeanList.add(cartListBeanList.get(i));
            }
        }
        String oldIds = delList.toString();
        // Builds the ids parameter from List.toString by stripping the brackets, e.g. [12, 15]
        // becomes "12, 15"; with nothing checked "[]" becomes an empty string, which takes the
        // toast branch.
        selectedIds = oldIds.replace("[", "").replace("]", "");
        if (!TextUtils.isEmpty(selectedIds)) {
            delTipsDialog.setDelNum(delList.size());
            delTipsDialog.show();
        } else {
            RxToast.showToast("您还没选择商品哦");
        }

    }

    private void delGoods() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("ids", selectedIds);
        GlobalConfigs.getInstance();
        OkHttp.postAsync("https://api.shop.example" + "/Emalllist/deletecart", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                // Responses without a "message" key are ignored, and so is a network failure, so
                // the list stays unchanged in both cases.
                if (result.contains("message")) {
                    resultBean = gson.fromJson(result, ResultBean.class);
                    if (resultBean.getResult().equals("0")) {
                        // Removes only the confirmed rows locally instead of reloading, then shows
                        // the empty view if the cart is now empty and recomputes the total.
                        cartListBeanList.removeAll(delListBeanList);
                        cartItemAdapter.notifyDataSetChanged();
                        if (cartListBeanList.size() <= 0) {
                            loadDataLayout.showEmpty();
                        }
                        totalPrice();
                    } else {
                        RxToast.showToast("修改失败");
                    }
                }
            }
        });
    }

    private void getCartList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        GlobalConfigs.getInstance();
        // The page number goes in the URL path, not the form body.
        OkHttp.postAsync("https://api.shop.example" + "/Emalllist/cartlist/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                RxToast.showToast("加载失败");
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("CartActivity",result);
                if (result.contains("message")) {
                    cartListBean = gson.fromJson(result, CartListBean.class);
                    // Page 1 replaces the adapter contents; later pages append. An empty page 1
                    // shows the empty view and disables load-more, and an empty later page
                    // disables load-more because there is nothing further to fetch.
                    if (currentPage == 1) {
                        cartItemAdapter.clear();
                        if (cartListBean.getListdata().size() > 0) {
                            cartItemAdapter.fillList(cartListBean.getListdata());
                            refreshLayout.setEnableLoadMore(true);
                        } else {//没有数据时，关闭上拉加载
                            refreshLayout.setEnableLoadMore(false);
                            cartItemAdapter.notifyDataSetChanged();
                            loadDataLayout.showEmpty();
                        }
                        refreshLayout.finishRefresh();

                    } else {
                        cartItemAdapter.appendList(cartListBean.getListdata());
                        if (cartListBean.getListdata().size() <= 0) {//没有更多数据时，关闭上拉加载
                            refreshLayout.setEnableLoadMore(false);
                        }
                        refreshLayout.finishLoadMore();
                    }
                    // Re-applies select-all after every load so rows from a newly appended page
                    // are checked too when the box is ticked; defaultSelected forces this once on
                    // the first load.
                    if (selectAllCheckBox.isChecked() || defaultSelected) {
                        selectAllCheckBox.setChecked(true);
                        setAllCBChecked(selectAllCheckBox.isChecked());
                    }
                    defaultSelected = false;

                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Gathers the checked rows into an ArrayList because putParcelableArrayListExtra needs that
     * concrete type; the order screen receives them under "goodslist".
     */
    private void getSelectedGoods() {
        selectedListBeanList.clear();
        for (int i = 0; i < cartListBeanList.size(); i++) {
            if (cartListBeanList.get(i).isChecked()) {
                selectedListBeanList.add(cartListBeanList.get(i));
            }
        }
        if (selectedListBeanList.size() > 0) {
            Intent intent = new Intent(this, OrderDetialActivity.class);
            intent.putParcelableArrayListExtra("goodslist", selectedListBeanList);
            startActivity(intent);
        } else {
            RxToast.showToast("您还没选择商品哦");
        }

    }

    private void initData() {
        currentPage = 1;
        getCartList();
    }

    private void initRefreshView() {
        //设置是否开启上拉加载功能
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The pre-increment already adds one, so the assignment leaves currentPage one
                // higher, e.g. 2 becomes 3.
                currentPage = ++currentPage;
                getCartList();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                currentPage = 1;
                // Clearing select-all before a refresh means the reloaded rows are not
                // auto-checked by getCartList, unless this is still the first load.
                selectAllCheckBox.setChecked(false);
                getCartList();
            }
        });
    }

    private void initView() {
        // Starts the total at 0 before any data arrives; totalPrice rewrites this same HTML
        // fragment later.
        priceTextView.setText(Html.fromHtml("合计：<font color='#FF7800'>" + "¥" + " " + 0 + "</font>"));
        initRefreshView();


        classifyDialog = new CartClassifyDialog(this);
        classifyDialog.setOnSubmitClickListener(new CartClassifyDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int position) {
                listdataBean = cartListBeanList.get(adapterClickPos);
                // Sends an update only when a different model was picked, and passes isGo2Refresh
                // true so the whole cart is reloaded from page 1 rather than patched locally.
                if (listdataBean.getPmodelid() != listdataBean.getAllmodel().get(position).getId()) {
                    updateCart(listdataBean.getId(), listdataBean.getCarnum(), listdataBean.getAllmodel().get(position).getId(), adapterClickPos, true);
                }
                classifyDialog.dismiss();
            }
        });
        cartListBeanList = new ArrayList<>();
        delListBeanList = new ArrayList<>();
        selectedListBeanList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        cartRecyclerView.setLayoutManager(layoutManager);
        // Vertical divider 10dp thick between cart rows.
        cartRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 10), getResources().getColor(R.color.rv_line_color)));
        cartItemAdapter = new CartItemAdapter(this, cartListBeanList);
        cartItemAdapter.setOnClassifyClickListener(new CartItemAdapter.OnClassifyClickListener() {
            @Override
            public void onCBClick(int position, boolean isChecked) {
                // Updates the row's flag and the select-all box first, so totalPrice sees the new
                // selection.
                setPartCBChecked(position, isChecked);
                totalPrice();
            }

            @Override
            public void onGoodsNumClick(int position, int num) {
                // Changes only the quantity, passing the row's current model id unchanged, and
                // patches the row locally on success.
                updateCart(cartItemAdapter.getItem(position).getId(), num, cartItemAdapter.getItem(position).getPmodelid(), position, false);
            }

            @Override
            public void onETNumClick(int position) {
                // Pre-fills the dialog with the current quantity and stores the row position,
                // which onAmountSubmit later reports back.
                inputDialog.setInputNum(cartItemAdapter.getItem(position).getCarnum());
                inputDialog.setPosition(position);
                inputDialog.show();
            }

            @Override
            public void onClassifyClick(int position) {
                adapterClickPos = position;
                classifyDialog.setLabel(cartListBeanList.get(position).getAllmodel());
                classifyDialog.setSelectedClassify(cartListBeanList.get(position).getPmodelid());
                classifyDialog.show();
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CartActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsId", cartItemAdapter.getItem(position).getProdyctid());
                startActivity(intent);
            }
        });
        cartRecyclerView.setAdapter(cartItemAdapter);
        loadDataLayout.setBindView(cartRecyclerView);

        delList = new ArrayList<>();


        inputDialog = new ETInputDialog(this);
        inputDialog.setOnAmountSubmitListener(new ETInputDialog.OnAmountSubmitListener() {
            @Override
            public void onAmountSubmit(int position, int amount) {
                updateCart(cartItemAdapter.getItem(position).getId(), amount, cartItemAdapter.getItem(position).getPmodelid(), position, false);

            }
        });

        delTipsDialog = new DelTipsDialog(this);
        delTipsDialog.setOnDelSubmitListener(new DelTipsDialog.OnDelSubmitListener() {
            @Override
            public void onDelSubmit() {
                delGoods();
            }
        });
        mRxDialogLoading = new RxDialogLoading(this);
        // Not cancelable, so the user cannot dismiss the spinner while an update request is
        // pending.
        mRxDialogLoading.setCancelable(false);
        mRxDialogLoading.getTextView().setText("加载中...");
    }

    @OnClick({R.id.cb_cart_select, R.id.tv_cart_select, R.id.tv_cart_submit, R.id.tv_cart_del})
    public void onViewClicked(View view) {
        // Clicking the CheckBox toggles it before this handler runs, so its new state is applied
        // to all rows; clicking the label does not toggle the box and only re-applies the current
        // state.
        switch (view.getId()) {
            case R.id.cb_cart_select:
                setAllCBChecked(selectAllCheckBox.isChecked());
                break;
            case R.id.tv_cart_select:
                setAllCBChecked(selectAllCheckBox.isChecked());
                break;
            case R.id.tv_cart_submit:
                getSelectedGoods();
                break;
            case R.id.tv_cart_del:
                checkDelGoods();
                break;
        }
    }

    /**
     * Sets every row to the same flag, redraws the whole list and refreshes the total and
     * counters.
     */
    private void setAllCBChecked(boolean flag) {
        for (int i = 0; i < cartListBeanList.size(); i++) {
            cartListBeanList.get(i).setChecked(flag);
        }
        cartItemAdapter.notifyDataSetChanged();
        totalPrice();

    }

    /**
     * Keeps the select-all box consistent with the rows: unchecking any row clears it, and
     * checking a row sets it only when no unchecked row remains. setChecked here does not trigger
     * the OnClick binding, so this never cascades into setAllCBChecked.
     */
    private void setPartCBChecked(int position, boolean flag) {
        cartListBeanList.get(position).setChecked(flag);
        if (!flag) {
            selectAllCheckBox.setChecked(false);
        } else {
            for (int i = 0; i < cartListBeanList.size(); i++) {
                if (!cartListBeanList.get(i).isChecked()) {
                    selectAllCheckBox.setChecked(false);
                    return;
                }
            }
            selectAllCheckBox.setChecked(true);

        }
    }

    /**
     * The count shown is the number of checked rows, not the sum of their quantities.
     */
    private void setSeletcedNum(int num) {
        deleteButton.setText("删除 (" + num + ")");
        submitButton.setText("结算 (" + num + ")");
    }

    /**
     * Sums price times quantity over the checked rows into a long, e.g. rows at 30 x 2 and 15 x 1
     * both checked give 75 and a count of 2; unchecked rows add nothing.
     */
    private void totalPrice() {
        long amount = 0;
        int selectedNum = 0;
        for (int i = 0; i < cartListBeanList.size(); i++) {
            if (cartListBeanList.get(i).isChecked()) {
                selectedNum++;
                amount += cartListBeanList.get(i).getPmodelprice() * cartListBeanList.get(i).getCarnum();
            }
        }
        priceTextView.setText(Html.fromHtml("合计：<font color='#FF7800'>" + "¥" + " " + amount + "</font>"));
        setSeletcedNum(selectedNum);
    }

    /**
     * The id, quantity and model go in the URL path and only the auth code goes in the body;
     * isGo2Refresh chooses between a full reload and patching the single row at position.
     */
    private void updateCart(int id, int carnum, int pmodelid, int position, boolean isGo2Refresh) {
        // Checked first because the classify flow can start a new update while the spinner is
        // still visible.
        if(!mRxDialogLoading.isShowing()){
            mRxDialogLoading.show();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        GlobalConfigs.getInstance();
        OkHttp.postAsync("https://api.shop.example" + "/Emalllist/updatecarbyid/id/" + id + "/carnum/" + carnum + "/pmodelid/" + pmodelid, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.showToast("修改失败");
                mRxDialogLoading.dismiss();
            }

            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {
                    resultBean = gson.fromJson(result, ResultBean.class);
                    if (resultBean.getResult().equals("0")) {
                        if (isGo2Refresh) {
                            currentPage = 1;
                            getCartList();
                            mRxDialogLoading.dismiss();
                        } else {
                            // The local quantity is changed only after the server returns result
                            // "0", so a rejected change leaves the displayed count as it was.
                            cartListBeanList.get(position).setCarnum(carnum);
                            cartItemAdapter.notifyItemChanged(position);
                            totalPrice();
                            mRxDialogLoading.dismiss();

                        }
                    } else {
                        // When the server rejects the change, a toast appears only if the
                        // requested quantity was 1; in every rejected case the spinner is
                        // dismissed.
                        if (carnum == 1) {
                            RxToast.showToast("修改失败");
                        }
                        mRxDialogLoading.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Delivered on the main thread because getCartList's callbacks update views; any
     * CartRefreshEvent posted while the activity is registered reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CartRefreshEvent event) {
        currentPage = 1;
        getCartList();

    }
}
