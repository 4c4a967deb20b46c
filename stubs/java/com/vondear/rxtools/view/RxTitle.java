/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vondear.rxtools.RxImageTool;

/**
 * A title bar built in code: a back arrow on the left, the title in the centre, and an icon and
 * a text on the right (both hidden until made visible). The back arrow finishes the activity
 * when the bar's context is one. Attributes in the layout (e.g. app:title) set the title, the
 * right text and icon (rightText, rightIcon) and show them (rightTextVisibility,
 * rightIconVisibility; a right text shows by itself). The right icon and text carry the ids iv_right and tv_right, as the
 * library's ids do once merged into the app's R.
 */
public class RxTitle extends RelativeLayout {

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private TextView mTvRight;

    public RxTitle(Context context) {
        this(context, null);
    }

    public RxTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        setMinimumHeight(RxImageTool.dp2px(48));
        if (getBackground() == null) {
            setBackgroundColor(0xFF3F51B5);
        }
        int padding = RxImageTool.dp2px(12);

        mIvLeft = new ImageView(context);
        mIvLeft.setImageDrawable(new BackArrowDrawable());
        mIvLeft.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(RxImageTool.dp2px(48), RxImageTool.dp2px(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mIvLeft, leftParams);
        if (context instanceof Activity) {
            setLeftFinish((Activity) context);
        }

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels - RxImageTool.dp2px(160));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);

        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.WHITE);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvRight.setGravity(Gravity.CENTER_VERTICAL);
        mTvRight.setPadding(padding, 0, padding, 0);
        mTvRight.setVisibility(GONE);
        mTvRight.setId(getResources().getIdentifier("tv_right", "id", context.getPackageName()));
        right.addView(mTvRight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RxImageTool.dp2px(48)));

        mIvRight = new ImageView(context);
        mIvRight.setPadding(padding, padding, padding, padding);
        mIvRight.setVisibility(GONE);
        mIvRight.setId(getResources().getIdentifier("iv_right", "id", context.getPackageName()));
        right.addView(mIvRight, new LinearLayout.LayoutParams(RxImageTool.dp2px(48), RxImageTool.dp2px(48)));

        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("title".equals(name) || "rightText".equals(name)) {
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    ("title".equals(name) ? mTvTitle : mTvRight).setText(resId != 0 ? context.getText(resId) : attrs.getAttributeValue(i));
                    if ("rightText".equals(name)) {
                        mTvRight.setVisibility(VISIBLE);
                    }
                } else if ("rightIcon".equals(name)) {
                    mIvRight.setImageResource(attrs.getAttributeResourceValue(i, 0));
                } else if ("rightIconVisibility".equals(name) || "rightTextVisibility".equals(name)) {
                    ("rightIconVisibility".equals(name) ? mIvRight : mTvRight).setVisibility(attrs.getAttributeBooleanValue(i, false) ? VISIBLE : GONE);
                }
            }
        }
    }

    /**
     * The back arrow finishes activity.
     */
    public void setLeftFinish(final Activity activity) {
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        mIvLeft.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleVisibility(boolean visible) {
        mTvTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIcon(int resId) {
        mIvRight.setImageResource(resId);
    }

    public void setRightIconVisibility(boolean visible) {
        mIvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIconOnClickListener(OnClickListener listener) {
        mIvRight.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    /**
     * Size in pixels.
     */
    public void setRightTextSize(float size) {
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightTextVisibility(boolean visible) {
        mTvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    /**
     * A white "<" chevron.
     */
    private static class BackArrowDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BackArrowDrawable() {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(RxImageTool.dp2px(2));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Path path = new Path();
            path.moveTo(b.left + b.width() * 0.65f, b.top + b.height() * 0.15f);
            path.lineTo(b.left + b.width() * 0.30f, b.centerY());
            path.lineTo(b.left + b.width() * 0.65f, b.top + b.height() * 0.85f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
