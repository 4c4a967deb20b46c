/*
 * Shows the details of a single notification passed in the launching intent under "info". The
 * Serializable extra is cast to NotificationInfoBean. Its text, send time and message type fill
 * the content, date, avatar and name views. Only message types 4, 5 and 6 set an icon and a label.
 */
package com.example.yujian.myapplication.Activity.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.utils.MyTimeUtil;
import com.vondear.rxtools.view.RxTitle;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageinfoActivity extends AppCompatActivity {

    private RxTitle mRxTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageinfo);
        mRxTitle= (RxTitle) findViewById(R.id.title);
        // The title's left button finishes this activity.
        mRxTitle.setLeftFinish(this);

        Serializable name = getIntent().getSerializableExtra("info");
        // The cast expects the caller to put a NotificationInfoBean under "info"; a missing extra
        // leaves info null.
        NotificationInfoBean info= (NotificationInfoBean) name;
        TextView content= (TextView) findViewById(R.id.notification_message_content);
        content.setText(info.getSconect());
        TextView time= (TextView) findViewById(R.id.notification_message_time);
        // Puttime is in seconds, so it is scaled to milliseconds before being formatted as
        // year/month/day.
        time.setText(MyTimeUtil.getTimeFormatText(new Date(info.getPuttime()*1000L),new SimpleDateFormat("yyyy/MM/dd")));
        ImageView imageView= (ImageView) findViewById(R.id.notification_message_avatar);
        TextView textView= (TextView) findViewById(R.id.notification_message_name);
        // For any other type, the avatar and name keep their layout defaults.
        switch (info.getMessagetype()){
            case 4://直播相关通知
                imageView.setImageResource(R.mipmap.icon_notification_live);
                textView.setText("课程通知");
                break;
            case 5://客服通知
                imageView.setImageResource(R.mipmap.icon_notification_server);
                textView.setText("客服信息");
                break;
            case 6://系统消息
                imageView.setImageResource(R.mipmap.icon_notification_notice);
                textView.setText("系统消息");
                break;
        }
    }
}
