/*
 * Shows the signed-in user's saved addresses and keeps the list current. onCreate builds the
 * recycler and its adapter, starts the address request, then loads the region table from assets
 * and hands it to the adapter. The request's callback refills the shared list that the adapter
 * reads. The activity stays registered on the default EventBus until onDestroy, so each
 * AddrRefreshEvent posted by the address form fetches the list again.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.store.AddrItemAdapter;
import com.example.yujian.myapplication.EventBean.AddrRefreshEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.AddrBean;
import com.example.yujian.myapplication.bean.ShengBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddrListActivity extends ForegroundActivity {

    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.rv_addr)
    RecyclerView addrRecycler;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadLayout;
    private List<AddrBean.ListdataBean> addrBeanList;
    private AddrItemAdapter itemAdapter;
    private List<ShengBean> cityList;
    private AddrBean addrBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_list);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. Without that call, the bus would keep the finished
        // activity reachable and keep calling Event on it.
        EventBus.getDefault().register(this);
        titleBar.setLeftFinish(this);
        titleBar.setRightTextVisibility(true);
        titleBar.setTitle("我的收货地址");
        titleBar.setRightText("添加新地址");
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddrListActivity.this,AddNewAddrActivity.class));
            }
        });
        // initView must run first, because it creates addrBeanList and itemAdapter, which both the
        // network callback and readPCTList use.
        initView();
        initData();
        try {
            readPCTList();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user's auth code to the list endpoint. Only a response containing the text message
     * is parsed as an AddrBean; any other response leaves the list unchanged.
     */
    private void getAddrList(){
        HashMap<String,String> map = new HashMap<>();
        map.put("code",userInfo.getAuthcode());
        OkHttp.postAsync("http://api.shop.example/Emalllist/addresslist",map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")){
                    addrBean = gson.fromJson(result, AddrBean.class);
                    // Clears and refills the same list object that the adapter was given, rather
                    // than assigning a new one, so the adapter sees the new rows after
                    // notifyDataSetChanged.
                    addrBeanList.clear();
                    if (addrBean.getListdata().size()<=0){
                        loadLayout.showEmpty();
                    }else {
                        addrBeanList.addAll(addrBean.getListdata());
                    }
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        getAddrList();
    }

    private void initView() {
        addrBeanList = new ArrayList<>();
        itemAdapter = new AddrItemAdapter(this,addrBeanList);

        addrRecycler.setLayoutManager(new LinearLayoutManager(this));
        addrRecycler.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this,1.0f), getResources().getColor(R.color.rv_line1_color)));
        addrRecycler.setAdapter(itemAdapter);
        loadLayout.setBindView(addrRecycler);
    }


    /**
     * Reads the whole ssx.txt asset with one read into a buffer sized by available(), decodes it
     * as UTF-8 and parses it with Gson into ShengBean entries. The result goes to the adapter,
     * followed by a redraw.
     */
    private void readPCTList() throws IOException {
        InputStream inputStream = getAssets().open("ssx.txt");
        byte[] bytes = new byte[inputStream.available()];
        inputStream.read(bytes);
        String strjson = new String(bytes, "utf8");
        Type listType = new TypeToken<List<ShengBean>>() {}.getType();
        cityList = gson.fromJson(strjson,listType);
        itemAdapter.setCityList(cityList);
        itemAdapter.notifyDataSetChanged();
        inputStream.close();
    }

    /**
     * Delivered on the main thread. Each event triggers a full reload of the list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddrRefreshEvent refreshEvent){
        getAddrList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
