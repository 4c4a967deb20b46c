/*
 * Lazily builds one shared OkHttpClient with a custom DNS and an interceptor that can send every
 * request to another base URL named by a system property. The static getAsync and postAsync build
 * a request and pass it to enqueue. enqueue runs the call on OkHttp's threads and posts the
 * outcome to a main-looper Handler, so DataCallBack methods may touch views.
 */
package com.example.yujian.myapplication.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET and form POST over one OkHttpClient; callbacks run on the main thread.
 */
public class OkHttp {

    /**
     * Setting, off by default: a base URL such as http://127.0.0.1:8080 that every request is sent to instead,
     * keeping its path and query.
     */
    public static final String BACKEND_SETTING = "app.backend";

    private static OkHttp instance;

    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttp() {
        client = new OkHttpClient.Builder()
                .dns(new OkHttpDNS())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Rewriting inside the interceptor covers every call, including calls made
                        // through getClient, and reads the property again on each request.
                        return chain.proceed(redirect(chain.request()));
                    }
                })
                .build();
    }

    /**
     * synchronized, so two threads calling this first at the same moment cannot build two clients.
     */
    public static synchronized OkHttp getInstance() {
        if (instance == null) {
            instance = new OkHttp();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static void getAsync(String url, DataCallBack callBack) {
        getInstance().enqueue(new Request.Builder().url(url).build(), callBack);
    }

    public static void postAsync(String url, Map<String, String> params, DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // IllcasedetailActivity posts /Hotrecommendlist/gooddataopt with no fields (null)
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        getInstance().enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private static Request redirect(Request request) {
        String backend = System.getProperty(BACKEND_SETTING);
        if (backend == null || backend.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.parse(backend);
        // Path, query and method stay the same and only scheme, host and port come from the
        // setting, so an https request on port 443 with an http base on 8080 goes out as http on
        // 8080.
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }

    private void enqueue(final Request request, final DataCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string here, off the main thread, so the callback receives
                // text only; every HTTP status, including error codes, ends in requestSuccess.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestSuccess(result);
                    }
                });
            }
        });
    }

    public interface DataCallBack {
        void requestSuccess(String result);

        void requestFailure(Request request, IOException e);
    }
}
