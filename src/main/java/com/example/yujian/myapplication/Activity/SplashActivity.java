/*
 * Shows a full-screen splash, asks the ad service for a splash ad, and then moves on to
 * MainActivity. onCreate finds the ad ImageView and then calls initAD. initAD sends an
 * asynchronous request and branches on the outcome. On a network failure, a failed image load or a
 * non-"0" result, the app goes straight or after 500 ms to MainActivity. When the ad image loads,
 * a 5-second countdown appears. Taps on the countdown or the ad set the shared mClicked flag, and
 * the countdown-finished listener reads it to decide whether to also open MainActivity or only
 * finish.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.ZixunAdBean;
import com.example.yujian.myapplication.utils.CountDownView;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Request;

public class SplashActivity extends AppCompatActivity  {

    /**
     * Must be assigned in onCreate before initAD runs, because the Picasso load and the ad click
     * listener both use it.
     */
    private ImageView adImageView;
    /**
     * Stays false unless the countdown or the ad image is tapped after the ad has loaded; the
     * countdown-finished listener reads it.
     */
    private boolean mClicked = false;

    private void initAD() {

        // Asynchronous GET; the splash stays on screen until one of the callbacks below starts
        // another activity or finishes it.
        OkHttp.getAsync("http://api.app.example/Adlist/indexindex/adbtype/3/adtype/3", new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the ad is skipped. Finishing right after startActivity
                // keeps Back from returning to the splash.
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                SplashActivity.this.finish();

            }

            @Override
            public void requestSuccess(String result) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // ZixunAdBean entries in listdata.
                BaseinfoBean<ZixunAdBean> info = gson.fromJson(result,new  TypeToken<BaseinfoBean<ZixunAdBean>>(){}.getType());

                // Only result "0" shows an ad, and only the first listdata entry is used; its
                // adaddr is appended to the image host as a relative path.
                if(info.getResult().equals("0")){

                    // splash_welcome is shown while the image loads and if it fails; the Callback
                    // below then picks the route.
                    Picasso.with(SplashActivity.this)
                            .load("http://appweb.app.example" + info.getListdata().get(0).getAdaddr())
                            .placeholder(R.mipmap.splash_welcome)
                            .error(R.mipmap.splash_welcome)
                            .into(adImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // The countdown only becomes visible after the image has
                                    // loaded, so a failed load never shows the skip control.
                                    CountDownView countDownView = (CountDownView)findViewById(R.id.activity_splash_countview);
                                    countDownView.setVisibility(View.VISIBLE);
                                    countDownView.setCountdownTime(5);
                                    countDownView.startCountDown();

                                    // Tapping the countdown skips the rest of the wait and goes to
                                    // MainActivity at once.
                                    countDownView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mClicked = true;
                                            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                            startActivity(mainIntent);
                                            SplashActivity.this.finish();
                                        }
                                    });

                                    adImageView.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            // The ad tap opens the web view with the ad's adurl
                                            // but does not finish the splash. Because mClicked is
                                            // now true, the later countdown end only finishes this
                                            // activity, leaving the web view in front without also
                                            // opening MainActivity.
                                            mClicked = true;

                                            Intent mainIntent = new Intent(SplashActivity.this, Activitywebviewtest.class);
                                            mainIntent.putExtra("url",info.getListdata().get(0).getAdurl());
                                            startActivity(mainIntent);
                                        }
                                    });

                                    countDownView.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
                                        @Override
                                        public void countDownFinished() {

                                            // Only when neither the ad nor the countdown was
                                            // tapped does the countdown end open MainActivity;
                                            // otherwise the splash just closes.
                                            if (!mClicked){
                                                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                                startActivity(mainIntent);
                                                SplashActivity.this.finish();
                                            }else {
                                                SplashActivity.this.finish();
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onError() {
                                    // If the image cannot be shown, no countdown appears and the
                                    // app moves straight on.
                                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(mainIntent);
                                    SplashActivity.this.finish();
                                }
                            });
                }else{
                    // For any result other than "0", the layout's own image stays up for 500 ms
                    // before MainActivity opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(mainIntent);
                            SplashActivity.this.finish();
                        }
                    }, 500);
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //已被带到前台时直接关闭
            finish();
            // Returning before setContentView means no layout, fullscreen flag or ad request
            // happens for this instance.
            return;
        }

        setContentView(R.layout.activity_splash);

        // Fullscreen hides the status bar while the splash or ad is on screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adImageView = (ImageView) findViewById(R.id.activity_splash_adimg);

        // Runs after adImageView is found, since the asynchronous callbacks dereference it.
        initAD();

    }

}
