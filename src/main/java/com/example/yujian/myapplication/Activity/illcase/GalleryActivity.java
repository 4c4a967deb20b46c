/*
 * Picks images and uploads them for the caller. onCreate opens the system picker once.
 * onActivityResult collects at most mLimit URIs and starts one multipart upload per image. Each
 * upload ends in exactly one uploadDone call, whether the file read fails, the request fails or a
 * response arrives. uploadDone counts those calls and, on the last one, returns the successful
 * addresses in pick order. The count, the address array and the dialog are shared state between
 * the parallel uploads. Writes to them happen on the UI thread, or synchronously within
 * onActivityResult.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * 选图并上传：extra limit_photo_num 最多张数，upload_url 上传地址（表单 file、code，
 * 返回 listdata 为图片地址）；结果 RESULT_OK，"imgaddr" 为上传后的图片地址列表
 */
public class GalleryActivity extends ForegroundActivity {

    /**
     * Request code used to match the picker's result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private int mLimit;
    private String mUploadUrl;
    /**
     * One slot per picked image, indexed by pick order. A slot stays null when its upload failed.
     */
    private String[] mImgaddr;
    /**
     * Number of uploads that have finished, successfully or not. It reaches mImgaddr.length
     * exactly once.
     */
    private int mDoneNum;
    private RxDialogLoading mRxDialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At most 3 images are taken when the caller passes no limit.
        mLimit = getIntent().getIntExtra("limit_photo_num", 3);
        mUploadUrl = getIntent().getStringExtra("upload_url");
        // 编辑器（病例）不传上传地址，用文章图片的上传地址
        if (mUploadUrl == null) {
            mUploadUrl = GlobalConfigs.mApi + "/Uploadarticleimg/index";
        }
        // Launches the picker only on a fresh start. After a recreation, the picker's result comes
        // back to onActivityResult instead.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Multiple selection is requested only when more than one image is allowed.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mLimit > 1);
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, any other request code or a missing intent closes the activity
        // without setting a result.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            // Stops at the limit: with mLimit 3 and 5 images chosen, only the first 3 are
            // uploaded.
            for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < mLimit; i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.size() == 0) {
            finish();
            return;
        }
        // The array and the dialog are set up before the loop, because upload can call uploadDone
        // synchronously when a file read fails.
        mImgaddr = new String[uris.size()];
        mRxDialogLoading = new RxDialogLoading(this);
        mRxDialogLoading.setLoadingText("图片上传中...");
        mRxDialogLoading.show();
        for (int i = 0; i < uris.size(); i++) {
            upload(i, uris.get(i));
        }
    }

    private void upload(final int index, Uri uri) {
        byte[] bytes;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            bytes = Okio.buffer(Okio.source(in)).readByteArray();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be read still counts as finished, so the total can still be
            // reached.
            uploadDone();
            return;
        }
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file field is named image<index>.jpg and typed image/jpeg whatever the source
        // format. The code field carries the user's auth code.
        requestBody.addFormDataPart("file", "image" + index + ".jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        requestBody.addFormDataPart("code", user.getAuthcode());
        Request request = new Request.Builder()
                .url(mUploadUrl)
                .post(requestBody.build())
                .build();
        OkHttp.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RxToast.error("图片上传失败");
                        uploadDone();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread, before switching threads, and can
                // be read only once. The success flag is captured with it for use on the UI
                // thread.
                final String result = response.body().string();
                final boolean ok = response.isSuccessful();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseinfonoarrayBean<String> bean = null;
                        if (ok) {
                            try {
                                // Gson comes from the parent activity. JSON that fails to parse
                                // leaves bean null, and the image is counted as a failure.
                                bean = gson.fromJson(result,
                                        new TypeToken<BaseinfonoarrayBean<String>>() {
                                        }.getType());
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bean != null && "0".equals(bean.getResult())) {
                            // Stores the returned image address at this image's index, which keeps
                            // the pick order whatever order responses arrive in.
                            mImgaddr[index] = bean.getListdata();
                        } else {
                            RxToast.error(bean != null ? bean.getMessage() : "图片上传失败");
                        }
                        uploadDone();
                    }
                });
            }
        });
    }

    // 全部上传结束后返回成功的图片地址（保持选图顺序）
    private void uploadDone() {
        mDoneNum++;
        // Returns until every upload has reported. With 3 images, the first two calls return here
        // and the third goes on.
        if (mDoneNum < mImgaddr.length) {
            return;
        }
        mRxDialogLoading.dismiss();
        ArrayList<String> imgaddr = new ArrayList<>();
        // Drops failed slots while keeping order. For example, [a, null, c] becomes [a, c].
        for (String addr : mImgaddr) {
            if (addr != null) {
                imgaddr.add(addr);
            }
        }
        // When every upload failed, no result is set, so the caller receives RESULT_CANCELED.
        if (imgaddr.size() > 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra("imgaddr", imgaddr);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
