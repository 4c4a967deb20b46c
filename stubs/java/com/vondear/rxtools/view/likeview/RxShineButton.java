/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view.likeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vondear.rxtools.RxImageTool;

/**
 * A heart-shaped like button: grey when unchecked, red when checked. A click does not change the
 * state by itself; the owner calls setChecked.
 */
public class RxShineButton extends View {

    private static final int NORMAL_COLOR = 0xFFBBBBBB;
    private static final int CHECKED_COLOR = 0xFFFF4B4B;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean checked;

    public RxShineButton(Context context) {
        this(context, null);
    }

    public RxShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * With anim, the heart pops (scales down and back) as it changes.
     */
    public void setChecked(boolean checked, boolean anim) {
        this.checked = checked;
        invalidate();
        if (anim) {
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = RxImageTool.dp2px(24);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        left += (w - size) / 2;
        top += (h - size) / 2;
        heart.reset();
        heart.moveTo(left + size / 2, top + size * 0.9f);
        heart.cubicTo(left - size * 0.1f, top + size * 0.45f, left + size * 0.2f, top - size * 0.05f, left + size / 2, top + size * 0.25f);
        heart.cubicTo(left + size * 0.8f, top - size * 0.05f, left + size * 1.1f, top + size * 0.45f, left + size / 2, top + size * 0.9f);
        heart.close();
        paint.setColor(checked ? CHECKED_COLOR : NORMAL_COLOR);
        canvas.drawPath(heart, paint);
    }
}
