package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.SocketMessageActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.DB.WebsocketDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.UserinfoBean;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Lists chat conversations; each row shows the other party of the conversation, decided by
 * comparing the stored user's uid with the row's receiver uid.
 */
public class SocketslistAdapter extends RecyclerView.Adapter<SocketslistAdapter.UserHolder> {
    Context mContext;
    List<UserinfoBean.ListdataBean> mUserBeanList;
    private Intent mIntent;
    private WebsocketDao mDao;

    public SocketslistAdapter(Context context, List<UserinfoBean.ListdataBean> userBeanList) {
        mContext = context;
        mUserBeanList = userBeanList;
        mDao = new WebsocketDao(context);
    }

    @Override
    public int getItemCount() {
        return mUserBeanList.size();
    }

    /**
     * Labels a millisecond timestamp as yesterday or today with HH:mm, else as MM-dd. Bounds are
     * exclusive, so a time exactly at midnight falls through to the MM-dd form.
     */
    private String getLiveTimeText(long time) {
        Date today = new Date();
        Calendar beginningOfDay = new GregorianCalendar();
        beginningOfDay.setTime(today);
        // MILLISECOND is not cleared, so the boundary keeps the current millisecond fraction.
        beginningOfDay.set(Calendar.HOUR_OF_DAY, 0);
        beginningOfDay.set(Calendar.MINUTE, 0);
        beginningOfDay.set(Calendar.SECOND, 0);
        // Moves to the start of tomorrow; the windows below are counted back from it in fixed 24h
        // steps (86400000 ms per day, 172800000 ms for two days), so a day-light-saving shift is
        // not accounted for.
        beginningOfDay.add(Calendar.DAY_OF_MONTH, 1);
        Date endOfDay = beginningOfDay.getTime();    //今天结束
        long mYesterdayTimeZoom = endOfDay.getTime() - 172800000L;  //昨天开始
        long mTodayTimeZoom = endOfDay.getTime() - 86400000L;  //今天开始
        long mTomorowTimeZoom = endOfDay.getTime();  //今天结束
        if (time > mYesterdayTimeZoom && time < mTodayTimeZoom) {
            return "昨天 " + RxTimeTool.milliseconds2String(time, new SimpleDateFormat("HH:mm"));
        }
        if (time > mTodayTimeZoom && time < mTomorowTimeZoom) {
            return "今天 " + RxTimeTool.milliseconds2String(time, new SimpleDateFormat("HH:mm"));
        }
        return RxTimeTool.milliseconds2String(time, new SimpleDateFormat("MM-dd"));
    }
    @Override
    public void onBindViewHolder(final UserHolder holder, final int position) {
        // One shared Intent is rebuilt on every bind and filled only on click; extras from an
        // earlier click stay on it until overwritten.
        mIntent = new Intent(mContext, SocketMessageActivity.class);
        final String userinfo = RxSPTool.getContent(mContext, "userinfo");
        // Assumes the "userinfo" preference holds valid JSON; if it is missing, userBean is null
        // and the uid comparisons below throw.
        final UserBean userBean = new Gson().fromJson(userinfo, UserBean.class);
        // Overwritten further down by the message text, so the signature never stays visible.
        holder.descView.setText(mUserBeanList.get(position).getSignature());
        if (mUserBeanList.get(position).getApprovetype() == 1) {
            holder.authView.setImageResource(R.mipmap.icon_authphy_article_person_logo);
        } else if (mUserBeanList.get(position).getApprovetype() == 2) {
            holder.authView.setImageResource(R.mipmap.icon_authphy_article_company_logo);
        } else {
            holder.authView.setImageBitmap(null);
        }
        // If the current user received the last message, show the sender; otherwise show the
        // receiver.
        if (userBean.getUid() == mUserBeanList.get(position).getReceiveruid()) {
            holder.nicknameView.setText(mUserBeanList.get(position).getSendname());
            Picasso picasso = Picasso.with(mContext);
            GlobalConfigs.getInstance();
            picasso.load("http://api.app.example" + mUserBeanList.get(position).getSendimg())
                    .transform(new CircleTransform())
                    .placeholder(R.mipmap.avatar_nologo)
                    .into(holder.avatarView);
        } else {
            holder.nicknameView.setText(mUserBeanList.get(position).getReceivername());
            Picasso picasso = Picasso.with(mContext);
            GlobalConfigs.getInstance();
            picasso.load("http://api.app.example" + mUserBeanList.get(position).getReceiverimg())
                    .transform(new CircleTransform())
                    .placeholder(R.mipmap.avatar_nologo)
                    .into(holder.avatarView);
        }
        holder.descView.setText(mUserBeanList.get(position).getMessageinfo());
        // sendtime is in seconds; multiplied by 1000 for the millisecond formatter, e.g.
        // 1500000000 becomes 1500000000000.
        holder.sendTimeView.setText(getLiveTimeText(mUserBeanList.get(position).getSendtime() * 1000));
        //监听事件
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the conversation as read locally before opening it.
                mDao.updateById(mUserBeanList.get(position).getSenduid(), mUserBeanList.get(position).getReceiveruid(), mUserBeanList.get(position).getSendtime());
                if (userBean.getUid() == mUserBeanList.get(position).getReceiveruid()) {
                    mIntent.putExtra("uid", mUserBeanList.get(position).getSenduid() + "");
                    mIntent.putExtra("name", mUserBeanList.get(position).getSendname());
                    mIntent.putExtra("image", mUserBeanList.get(position).getSendimg());
                } else {
                    mIntent.putExtra("uid", mUserBeanList.get(position).getReceiveruid() + "");
                    mIntent.putExtra("name", mUserBeanList.get(position).getReceivername());
                    mIntent.putExtra("image", mUserBeanList.get(position).getReceiverimg());
                }
                mContext.startActivity(mIntent);
            }
        });
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final MyRxDialogSureCancel cancel = new MyRxDialogSureCancel(mContext);
                cancel.setTitle("提示");
                cancel.setContent("删除此条消息？");
                cancel.setSure("是的");
                cancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request names the other party's uid, not the current user's.
                        Map<String, String> perparams = new HashMap<String, String>();
                        perparams.put("code", userBean.getAuthcode());
                        if (mUserBeanList.get(position).getSenduid()==userBean.getUid()){
                            perparams.put("uid", mUserBeanList.get(position).getReceiveruid()+"");

                        }else {
                            perparams.put("uid", mUserBeanList.get(position).getSenduid()+"");

                        }
                        OkHttp.postAsync("http://api.app.example/Websocket/indexdelete", perparams, new OkHttp.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {

                            }

                            @Override
                            public void requestSuccess(String result) {

                            }
                        });
                        // The row is removed locally without waiting for the server reply, and the
                        // request result is ignored. position is the value captured at bind time,
                        // so it can be stale if rows moved since.
                        mUserBeanList.remove(position);
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        cancel.dismiss();
                    }
                });
                cancel.setCancel("取消");
                cancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel.dismiss();
                    }
                });
                cancel.show();
                return true;
            }
        });
        // Local read-state record for this sender/receiver pair; null means this pair has never
        // been seen.
        UserinfoBean.ListdataBean bean = mDao.selectByRec(mUserBeanList.get(position).getSenduid(), mUserBeanList.get(position).getReceiveruid());

        if (bean == null) {
            // A first-seen conversation is stored and flagged unread only when someone else sent
            // the last message.
            if (mUserBeanList.get(position).getSenduid() != userBean.getUid()) {
                // sendtime is cast to int for storage, so values above Integer.MAX_VALUE would
                // wrap.
                mDao.insertMessage(mUserBeanList.get(position).getSenduid(), mUserBeanList.get(position).getReceiveruid(), (int) mUserBeanList.get(position).getSendtime());
                holder.unreadView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bean.getIsread() == 1) {
                holder.unreadView.setVisibility(View.GONE);
            } else {
                holder.unreadView.setVisibility(View.VISIBLE);
            }

            Log.e("msglist", bean.getSendtime() + "--------" + mUserBeanList.get(position).getSendtime());
            // A newer server sendtime than the stored one means a new message arrived, so the
            // record is updated and the unread badge shown again.
            if (bean.getSendtime() < mUserBeanList.get(position).getSendtime()) {
                mDao.updateByRec(mUserBeanList.get(position).getSenduid(), mUserBeanList.get(position).getReceiveruid(), (int) mUserBeanList.get(position).getSendtime());
                holder.unreadView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.socketslist_item, parent, false);
        UserHolder holder = new UserHolder(view);
        return holder;
    }

    class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView authView;
        TextView nicknameView;
        TextView descView;
        TextView sendTimeView;
        LinearLayout rootLayout;
        RTextView unreadView;  //未读

        public UserHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            authView = (ImageView) itemView.findViewById(R.id.user_auth);
            nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
            descView = (TextView) itemView.findViewById(R.id.user_desc);
            sendTimeView = (TextView) itemView.findViewById(R.id.user_sendtime);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.layout_root);
            unreadView = (RTextView) itemView.findViewById(R.id.no_read);
        }
    }
}
