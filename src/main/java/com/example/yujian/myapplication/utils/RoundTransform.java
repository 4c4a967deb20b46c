/*
 * Picasso transformation that redraws a bitmap at the same width and height with corners rounded
 * to a fixed radius, then recycles the input bitmap.
 */
package com.example.yujian.myapplication.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * @Description 圆角 Picasso.with(this).load(url).transform(new RoundTransform(20)).into(imageView);
 */
public class RoundTransform implements Transformation {
    private int radius;

    public RoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The rectangle below matches the source size, so the shader maps each pixel one to one
        // and the clamp mode never shows.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned; the source must
        // not be used after this.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Each radius gives a different image, so it is part of Picasso's cache key.
        return "round" + radius;
    }
}
