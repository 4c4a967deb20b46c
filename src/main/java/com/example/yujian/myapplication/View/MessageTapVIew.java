/*
 * A notification icon view that draws a bitmap vertically centred at its left edge. When enabled,
 * it overlays a red circular badge with a white glyph near the icon's top-right corner. Tapping it
 * starts NotificationsActivity. The setters only store flags or the icon id and call invalidate,
 * and onDraw re-decodes the bitmap from those fields on each pass.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.content.Intent;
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

import com.example.yujian.myapplication.Activity.notification.NotificationsActivity;
import com.example.yujian.myapplication.R;

/**
 * @ClassName: MessageTapVIew
 * @Description: 消息的View
 **/
public class MessageTapVIew extends View {
    /**
     * Icon resource id, read from the first TapImageVIew attribute with a default, or replaced by
     * setIcon.
     */
    private int mIcon;
    private boolean mShowCircle = false;

    private boolean mBlackWhite = false;

    /**
     * Once set by setIcon, onDraw decodes mIcon even when mBlackWhite is true, because that decode
     * runs after the black-white branch.
     */
    private boolean mSetIcon = false;

    private String mNumStr = "";

    private Bitmap mSrcBitmap,mDstBitmap;

    private Paint mBitPaint;

    private PorterDuffXfermode mPorterDuffXfermode;

    public MessageTapVIew(Context context) {
        this(context,null);
    }

    public MessageTapVIew(final Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void initView(final Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the TapImageVIew styleable; the array is recycled
        // after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TapImageVIew);
        mIcon = typedArray.getResourceId(0, R.mipmap.icon_notification_message_white);
        mBitPaint = new Paint();

        if (mBlackWhite){
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_notification_message);
        }else {
            mSrcBitmap = BitmapFactory.decodeResource(getResources(),mIcon);
        }
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

        typedArray.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, NotificationsActivity.class));
            }
        });
    }

    public MessageTapVIew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Allocates a fresh 38x38 badge bitmap on every call, so each draw with the circle shown
     * creates one.
     */
    private Bitmap makeDst() {
        //圆圈（红色圆圈）
        Bitmap bm = Bitmap.createBitmap(38, 38, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.RED);
        // Centre (19,19) with radius 19 fills the bitmap edge to edge.
        c.drawCircle(19,19,19,p);

        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStrokeWidth(20);
        rectPaint.setTextSize(26);

        rectPaint.setStyle(Paint.Style.FILL);
        // Overwrites any text from setNumStr, so the badge shows this glyph.
        mNumStr = "\u22ef";
        float textLength = rectPaint.measureText(mNumStr);

        Paint.FontMetrics fontMetrics = rectPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        // Half the ascent-to-descent height minus the descent puts the glyph's middle on the
        // baseline-relative centre y=19; x subtracts half the measured width from 19.
        float offY = fontTotalHeight / 2 - fontMetrics.descent;

        c.drawText(mNumStr,19 - textLength/2,19+offY,rectPaint);

        return bm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBlackWhite){
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_notification_message);
        }else if (!mSetIcon){
            mSrcBitmap = BitmapFactory.decodeResource(getResources(),mIcon);
        }

        if (mSetIcon){
            mSrcBitmap = BitmapFactory.decodeResource(getResources(),mIcon);
        }

        // Icon and badge are drawn into an offscreen layer covering the view before reaching the
        // screen.
        int sc = canvas.saveLayer(0,0,getWidth(),getHeight(),null, Canvas.ALL_SAVE_FLAG);
        // y = (view height − bitmap height)/2, e.g. 100 and 48 give 26.
        canvas.drawBitmap(mSrcBitmap,0,(getHeight() - mSrcBitmap.getHeight())/2,mBitPaint);

        if (mShowCircle){
            mBitPaint.setXfermode(mPorterDuffXfermode);
            // Badge x is icon width − 24; for a 48-pixel icon it spans 24 to 62, overlapping the
            // icon's right half.
            canvas.drawBitmap(makeDst(),mSrcBitmap.getWidth()-24,0,mBitPaint);
            mBitPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
    }

    public void setBlackWhite(boolean blackWhite) {
        this.mBlackWhite = blackWhite;
        invalidate();
    }

    public void setIcon(int icon) {
        this.mSetIcon = true;
        this.mIcon = icon;
        invalidate();
    }

    public void setNumStr(String numStr) {
        this.mNumStr = numStr;
        invalidate();
    }

    public void setShowCircle(boolean showCircle) {
        this.mShowCircle = showCircle;
        invalidate();
    }
}
