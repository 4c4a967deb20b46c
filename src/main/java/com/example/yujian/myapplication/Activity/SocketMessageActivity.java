/*
 * Handles a private conversation with one other user. onCreate reads the peer's uid, name and
 * avatar from the intent and wires the send button. It then calls initData, which posts the auth
 * code and peer uid to the message-list endpoint and shows the messages in a RecyclerView.
 * sendMessage posts the trimmed text. When the server answers result "0", it clears the input and
 * calls initData again, so the whole list is fetched and rebound after each sent message. The user
 * field comes from PersonbaseActivity and must be non-null for any of this to run.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserinfoBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 私信：与一个用户的消息记录和发送（extra uid 对方uid，name 对方昵称，image 对方头像）
 */
public class SocketMessageActivity extends PersonbaseActivity {

    private RxTitle mTitle;
    private RecyclerView mMessageList;
    private EditText mMessageET;
    /**
     * Peer uid from the intent. It is sent as uid with both the list request and the send request.
     */
    private String mUid;
    /**
     * Peer avatar path. bindItem puts it after the avatar host for messages not sent by this user.
     */
    private String mImage;
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no logged-in user the method returns before any layout is set or request made, so
        // initData and sendMessage never run with a null user.
        if (user == null) {
            return;
        }
        setContentView(R.layout.activity_socket_message);
        mUid = getIntent().getStringExtra("uid");
        mImage = getIntent().getStringExtra("image");
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setTitle(getIntent().getStringExtra("name"));
        mMessageList = (RecyclerView) findViewById(R.id.socket_message_list);
        mMessageList.setLayoutManager(new LinearLayoutManager(this));
        mMessageET = (EditText) findViewById(R.id.socket_message_et);
        findViewById(R.id.socket_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        initData();
    }

    // 与对方的消息记录
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("uid", mUid);
        OkHttp.postAsync("http://api.messages.example/Websocket/messagelist", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfoBean<UserinfoBean.ListdataBean> baseinfo = mGson.fromJson(result,
                        new TypeToken<BaseinfoBean<UserinfoBean.ListdataBean>>() {
                        }.getType());
                // Any result other than "0" is treated as an error, and the server's message is
                // shown in a toast.
                if (!baseinfo.getResult().equals("0")) {
                    RxToast.error(baseinfo.getMessage());
                    return;
                }
                // A new adapter is set on every load, so each call to initData replaces the whole
                // list.
                mMessageList.setAdapter(new BaseRecycleviewAdapter<UserinfoBean.ListdataBean>(SocketMessageActivity.this,
                        baseinfo.getListdata(), R.layout.socket_message_item) {
                    @Override
                    protected void bindItem(BaseViewHolder holder, int position, List<UserinfoBean.ListdataBean> items) {
                        // 自己发的消息靠右，对方的靠左
                        boolean mine = items.get(position).getSenduid() == user.getUid();
                        ImageView leftAvatar = holder.getView(R.id.socket_message_left_avatar);
                        ImageView rightAvatar = holder.getView(R.id.socket_message_right_avatar);
                        ImageView avatar = mine ? rightAvatar : leftAvatar;
                        // Both avatars get an explicit visibility on every bind, because recycled
                        // rows can carry the other side's state.
                        leftAvatar.setVisibility(mine ? View.GONE : View.VISIBLE);
                        rightAvatar.setVisibility(mine ? View.VISIBLE : View.GONE);
                        ((LinearLayout) holder.getView(R.id.socket_message_root)).setGravity(mine ? Gravity.END : Gravity.START);
                        Picasso.with(SocketMessageActivity.this)
                                .load("http://api.app.example" + (mine ? user.getAvatar() : mImage))
                                .transform(new CircleTransform())
                                .placeholder(R.mipmap.avatar_nologo)
                                .into(avatar);
                        ((TextView) holder.getView(R.id.socket_message_text)).setText(items.get(position).getMessageinfo());
                    }
                });
                // Scrolls to the last index, so with 12 messages it scrolls to position 11. An
                // empty list skips the scroll, since there is no position to reach.
                if (baseinfo.getListdata().size() > 0) {
                    mMessageList.scrollToPosition(baseinfo.getListdata().size() - 1);
                }
            }

            // Network failures are ignored, and the list stays as it was.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void sendMessage() {
        // Trimmed text, so input of only spaces counts as empty and shows the toast.
        String text = mMessageET.getText().toString().trim();
        if (text.equals("")) {
            RxToast.error("请输入内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("uid", mUid);
        map.put("messageinfo", text);
        OkHttp.postAsync("http://api.messages.example/Websocket/sendmessage", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfoBean<Object> baseinfo = mGson.fromJson(result, new TypeToken<BaseinfoBean<Object>>() {
                }.getType());
                if (baseinfo.getResult().equals("0")) {
                    mMessageET.setText("");
                    // Reloads the list from the server rather than appending locally, so the new
                    // message appears in server order.
                    initData();
                } else {
                    RxToast.error(baseinfo.getMessage());
                }
            }

            // A failed send leaves the text in the input.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
