/*
 * Shows the sections of one series lesson. The title comes from the "jpkname" extra and the lesson
 * id from the "id" extra, and both id and auth code are posted for the first page of 20 sections.
 * A result of "0" binds the list to an OnesectionAdapter; any other result shows the server
 * message, and a network failure leaves the list empty.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yujian.myapplication.Adapter.OnesectionAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.SectionBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class JpkuseroneActivity extends PersonbaseActivity {

    private RecyclerView mRecyclerView;
    private OnesectionAdapter mOnesectionAdapter;
    private List<SectionBean> mLessonList3s = new ArrayList<>();
    private int id;
    private RxTitle mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpkuserone);
        mTitle = ((RxTitle) findViewById(R.id.title));
        mTitle.setLeftFinish(this);

        // getStringExtra returns null when "jpkname" is absent, and toString on it then throws
        // NullPointerException, so callers must supply this extra.
        mTitle.setTitle(getIntent().getStringExtra("jpkname").toString());

        mRecyclerView = (RecyclerView) findViewById(R.id.rc);
        // The fixed default is used only when the intent carries no "id" extra.
        id = getIntent().getIntExtra("id", 0x45);
        Map<String, String> map = new HashMap<>(2);
        map.put("lessonid", id + "");
        // The inherited user must be non-null here, since its auth code is read directly.
        map.put("code", user.getAuthcode());
        OkHttp.postAsync("https://api.lessons.example/Serieslessonsectionlist/index/pageno/1/pagesize/20", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(final String result) {
                Gson g = new Gson();
                Type type = new TypeToken<BaseinfoBean<SectionBean>>() {
                }.getType();
                // Parsed as a raw BaseinfoBean, so getListdata returns an untyped list that is
                // assigned to mLessonList3s.
                BaseinfoBean bean = g.fromJson(result, type);
                if (bean.getResult().equals("0")) {
                    mLessonList3s = bean.getListdata();
                    mOnesectionAdapter = new OnesectionAdapter(getApplicationContext(), mLessonList3s);
                    mRecyclerView.setAdapter(mOnesectionAdapter);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    mRecyclerView.addItemDecoration(new HomeItemDecoration());
                } else {
                    RxToast.error(bean.getMessage());
                }
            }

            // Failures are ignored: no toast is shown and no adapter is set, so the list stays
            // empty.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

}
