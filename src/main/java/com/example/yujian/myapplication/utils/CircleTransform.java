/*
 * Picasso transformation that crops the centre square of a bitmap and redraws it as an
 * anti-aliased circle on a new bitmap of the same side length.
 */
package com.example.yujian.myapplication.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;
import com.vondear.rxtools.RxImageTool;

/**
 * @Description 圆形 Picasso.with(this).load(url).transform(new CircleTransform()).into(imageView);
 */


public class CircleTransform implements Transformation {
    private int radius;

    public CircleTransform() {
        radius = RxImageTool.dp2px(10);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Centre crop: for a 300x200 source, size is 200, x is 50 and y is 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the crop covers all of it, so the source
        // is recycled only when a distinct copy exists.
        if (squaredBitmap != source) {
            source.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        squaredBitmap.recycle();
        return bitmap;
    }

    //防止不同类型的图片共用一个出现缓存的bug
    @Override
    public String key() {
        return "circle";
    }
}
