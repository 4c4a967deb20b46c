package com.example.yujian.myapplication;

import android.app.Application;
import android.net.Uri;

import com.example.yujian.myapplication.utils.OkHttp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTool;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Starts what the screens' libraries need before the first screen: RxTools, Fresco for SimpleDraweeView, and
 * Picasso loading through the app's OkHttp client, so images follow the same backend setting as the API.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RxTool.init(this);
        Fresco.initialize(this);
        // This must run before any Picasso.with call. setSingletonInstance throws if a singleton
        // already exists.
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                // The blocking execute is acceptable because Picasso calls the downloader on its
                // own worker threads.
                ResponseBody body = OkHttp.getInstance().getClient()
                        .newCall(new Request.Builder().url(uri.toString()).build()).execute().body();
                // false marks the response as not cached. contentLength is -1 when the length is
                // unknown.
                return new Response(body.byteStream(), false, body.contentLength());
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }
}
