/*
 * Draws an icon bitmap and, when enabled, a small red dot over its top-right corner. The icon
 * resource comes from a styled attribute or from setIcon, and a monochrome resource is picked when
 * setBlackWhite is on. Each setter stores its flag and calls invalidate, so onDraw re-decodes the
 * chosen bitmap and composites the dot on every redraw.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.example.yujian.myapplication.R;

public class TapImageVIew extends View {

    private Paint mBitPaint;
    private PorterDuffXfermode mPorterDuffXfermode;
    private Bitmap mDstBitmap;
    private Bitmap mSrcBitmap;
    private boolean mShowCircle = false;
    private boolean mBlackWhite = false;
    private boolean mSetIcon = false;
    private int mIcon;

    public TapImageVIew(Context context) {
        this(context, null);
    }

    public TapImageVIew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TapImageVIew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TapImageVIew);
        // Index 0 is the first attribute of the TapImageVIew styleable; when it is absent the
        // white message icon is the default.
        mIcon = typedArray.getResourceId(0, R.mipmap.icon_notification_message_white);
        //处理图片
        mBitPaint = new Paint();
        if (mBlackWhite) {
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_notification_message);
        } else {
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), mIcon);
        }
        //设置混合模式
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        typedArray.recycle();
    }

    /**
     * Builds a 24x24 ARGB bitmap with a red circle centred at (12,12), radius 12, so it fills the
     * square and leaves the corners transparent.
     */
    private Bitmap makeDst() {
        Bitmap bitmapDst = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Canvas canvaDst = new Canvas(bitmapDst);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置颜色设置为红色
        paint.setColor(Color.RED);
        canvaDst.drawCircle(12, 12, 12, paint);
        return bitmapDst;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlackWhite) {
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_notification_message);
        } else {
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), mIcon);
        }
        // Once setIcon has been called, this overrides the black-and-white choice above, so mIcon
        // always wins from then on.
        if (mSetIcon) {
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), mIcon);
        }
        // An offscreen layer lets the transfer mode composite the dot only against the icon, and
        // restoreToCount below merges the result back onto the view canvas.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mSrcBitmap, 0, 0, mBitPaint);
        // 在图标右上角画红色圆点
        if (mShowCircle) {
            mBitPaint.setXfermode(mPorterDuffXfermode);
            // The x offset puts the dot flush with the icon's right edge; a 48px-wide icon gets
            // the dot at x 24 to 48, y 0 to 24.
            canvas.drawBitmap(makeDst(), mSrcBitmap.getWidth() - 24, 0, mBitPaint);
            // Clearing the mode means the next frame's plain icon draw uses default blending.
            mBitPaint.setXfermode(null);
        }
        canvas.restoreToCount(sc);

    }

    public void setShowCircle(boolean b) {
        mShowCircle = b;
        invalidate();
    }

    public void setBlackWhite(boolean b) {
        mBlackWhite = b;
        invalidate();
    }

    public void setIcon(int id) {
        mSetIcon = true;
        mIcon = id;
        invalidate();
    }
}
