/*
 * Runs a store search screen made of a keyword box inside the title bar, a history list backed by
 * SearchDao, four filter tabs above a ViewPager of results, and a filter popup. Results are not
 * fetched here: the screen posts EventBus events for other code to act on. StoreSearchEvent
 * carries a new keyword, while SearchChooseEvent, SearchPriceEvent and SearchTermEvent carry tab
 * and filter choices. onCreate binds views before initView and initData use them. mSearchDao is
 * created last, in initDao, which works because the listeners that use it only run on later
 * clicks.
 */
package com.example.yujian.myapplication.Activity.store;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.store.SearchStoreAdapter;
import com.example.yujian.myapplication.Adapter.store.StoreSearchHistoryAdapter;
import com.example.yujian.myapplication.DB.SearchDao;
import com.example.yujian.myapplication.EventBean.SearchChooseEvent;
import com.example.yujian.myapplication.EventBean.SearchPriceEvent;
import com.example.yujian.myapplication.EventBean.SearchTermEvent;
import com.example.yujian.myapplication.EventBean.StoreSearchEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.popupwindow.SearchSelectedPop;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreSearchActivity extends ForegroundActivity {

    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.tab_1)
    TextView tab1;
    @Bind(R.id.tab_2)
    TextView tab2;
    @Bind(R.id.tab_3)
    RTextView tab3;
    @Bind(R.id.tab_4)
    RTextView tab4;
    @Bind(R.id.layout_tab)
    LinearLayout layoutTab;
    @Bind(R.id.store_search_vp)
    ViewPager storeSearchVp;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;
    @Bind(R.id.search_history)
    LinearLayout searchHistory;
    @Bind(R.id.rv_history)
    RecyclerView rvHistory;
    private Button btnSearch;
    private EditText edtSearch;
    private List<TextView> textViewList;
    private List<String> mKeywords;
    private StoreSearchHistoryAdapter historyAdapter;
    private SearchStoreAdapter vpAdapter;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    private SearchDao mSearchDao;
    @Bind(R.id.layout_tab_3)
    LinearLayout layoutTab3;
    @Bind(R.id.layout_tab_4)
    LinearLayout layoutTab4;
    private SearchSelectedPop selectedPop;
    private boolean sort;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        ButterKnife.bind(this);
        initView();
        initData();
        // Results stay hidden but keep their space until a search is run; the history panel starts
        // gone and only showHistory makes it visible.
        layoutContent.setVisibility(View.INVISIBLE);
        searchHistory.setVisibility(View.GONE);
        initDao();
    }

    private void initDao() {
        mKeywords = new ArrayList<>();
        // The cast holds because mKeywords was just created as an ArrayList; the code below edits
        // this list in place and then calls notifyDataSetChanged rather than handing the adapter a
        // new list.
        historyAdapter = new StoreSearchHistoryAdapter(this, (ArrayList<String>) mKeywords);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 1.0F), getResources().getColor(R.color.store_seller_color)));
        rvHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new StoreSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, boolean isSearch) {
                // With isSearch true the tapped keyword is rerun through the search button, with
                // the cursor placed after the text. Otherwise the entry is deleted from the store
                // and then from the list, reading the keyword before removing it by position.
                if (isSearch) {
                    edtSearch.setText(mKeywords.get(position));
                    edtSearch.setSelection(mKeywords.get(position).length());
                    btnSearch.performClick();
                } else {
                    mSearchDao.delByKeyword(mKeywords.get(position));
                    mKeywords.remove(position);
                    historyAdapter.notifyDataSetChanged();
                    // Once the last entry is gone the clear-all text is hidden, since nothing is
                    // left to delete.
                    if (mKeywords.size() == 0) {
                        tvDelete.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Created after the history listener is set up; that listener, like the search button's,
        // only reads mSearchDao when clicked, after onCreate has returned.
        mSearchDao = new SearchDao(StoreSearchActivity.this, "storeSearchKey");
        // A null result leaves the history panel gone; otherwise selectAll runs a second time
        // inside showHistory.
        if (mSearchDao.selectAll() != null) {
            showHistory();
        }
    }

    private void initData() {
        textViewList = new ArrayList<>();
        textViewList.add(tab1);
        textViewList.add(tab2);
        textViewList.add(tab3);
        textViewList.add(tab4);
        tab1.setSelected(true);
        // keyword is still null here because it is only assigned when the search button is
        // clicked.
        vpAdapter = new SearchStoreAdapter(getSupportFragmentManager(), keyword);
        storeSearchVp.setAdapter(vpAdapter);
        selectedPop = new SearchSelectedPop(this);
        selectedPop.setOnSubmitClickListener(new SearchSelectedPop.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(int selectPosition, String min, String max) {
                // The first argument 3 matches the index that setSelectClick(3) gives tab4 just
                // before this popup is shown; min and max are passed on as the popup gave them.
                EventBus.getDefault().post(new SearchTermEvent(3, selectPosition, min, max));
                selectedPop.dismiss();
            }
        });
    }

    private void initView() {
        titleBar.setLeftFinish(this);
        titleBar.setTitleVisibility(false);
        View childView = LayoutInflater.from(this).inflate(R.layout.search_item, null);
        titleBar.addView(childView);
        btnSearch = (Button) childView.findViewById(R.id.search);
        edtSearch = (EditText) childView.findViewById(R.id.keyword);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty. The panels are swapped
                // before the check, so an empty search still shows the results area but posts and
                // stores nothing.
                keyword = edtSearch.getText().toString().trim();
                layoutContent.setVisibility(View.VISIBLE);
                searchHistory.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(keyword)) {
                    EventBus.getDefault().post(new StoreSearchEvent(keyword));
                    // A new search always resets to the first tab, which also posts
                    // SearchChooseEvent(0).
                    setSelectClick(0);
                    // Deleting before inserting keeps one stored row per keyword, so repeating a
                    // search does not duplicate it in history.
                    mSearchDao.delByKeyword(keyword);
                    mSearchDao.insertSearchKey(keyword);
                } else {
                    RxToast.error("请输入关键字！");
                }
            }
        });
    }


    /**
     * index must be 0 to 3, the positions in textViewList, or get throws. Every tab is deselected
     * and tab3's colour reset, then only the chosen tab is marked. 0 and 1 post SearchChooseEvent,
     * and 2 recolours tab3 and posts SearchPriceEvent with the current sort. 3 posts nothing here,
     * since tab4's filters are sent by the popup's submit.
     */
    private void setSelectClick(int index) {
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setSelected(false);
            tab3.setTextColorNormal(getResources().getColor(R.color.store_tab_color));
        }
        textViewList.get(index).setSelected(true);
        switch (index) {
            case 0:
            case 1:
                EventBus.getDefault().post(new SearchChooseEvent(index));
                break;
            case 2:
                tab3.setTextColorNormal(getResources().getColor(R.color.colorAccent));
                EventBus.getDefault().post(new SearchPriceEvent(index, sort));
                break;
        }
    }

    @OnClick({R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tv_delete, R.id.layout_tab_3, R.id.layout_tab_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_1:
                setSelectClick(0);
                break;
            case R.id.tab_2:
                setSelectClick(1);
                break;
            case R.id.tab_3:
            case R.id.layout_tab_3:
                // toggle the price sort direction
                sort = !sort;
                // The icon follows the new value: the first click turns sort from false to true
                // and shows store_shangla, a second shows store_xiala. setSelectClick(2) then
                // posts the flipped value.
                if (sort) {
                    tab3.setIconNormal(getResources().getDrawable(R.mipmap.store_shangla));
                } else {
                    tab3.setIconNormal(getResources().getDrawable(R.mipmap.store_xiala));
                }
                setSelectClick(2);
                break;
            case R.id.tab_4:
            case R.id.layout_tab_4:
                setSelectClick(3);
                // The popup opens below the whole tab row, after tab4 has been marked selected.
                selectedPop.showAsDropDown(layoutTab);
                break;
            case R.id.tv_delete:
                // Clears the stored history and the shown list together so the two stay in step.
                mSearchDao.delAll();
                mKeywords.clear();
                historyAdapter.notifyDataSetChanged();
                tvDelete.setVisibility(View.GONE);
                break;
        }
    }

    private void showHistory() {
        searchHistory.setVisibility(View.VISIBLE);
        // mKeywords is refilled from the store rather than appended to, so repeat calls show no
        // duplicates.
        mKeywords.clear();
        mKeywords.addAll(mSearchDao.selectAll());
        historyAdapter.notifyDataSetChanged();
    }
}
