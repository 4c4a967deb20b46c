package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxImageTool;

/**
 * 认证菜单按钮，包含以下功能：
 * 1、按钮左边为图标，中间为文字
 * 2、点击时在选中和未选中状态之间切换，并切换左边的图标
 */
public class AuthCheckButton extends AppCompatButton{
    /**
     * Holds the icon currently drawn; it is replaced on every state change by decoding a resource
     * again.
     */
    private Bitmap mLeftIcon;
    private int mLeftIconRes;
    private int mLeftClickedIconRes;
    private String mText;
    private Paint mTextPaint;
    /**
     * Click counter: even means the next click selects the button, odd means it deselects it.
     * Other code can read and change it since it is public.
     */
    public int mClickedFlag = 0;
    private ClickedListener mClickedListener;

    public AuthCheckButton(Context context) {
        this(context,null);
    }

    public AuthCheckButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AuthCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.authphy_check_auth, 0,0);
         // Index 1 holds the normal icon and index 0 the selected icon; both fall back to the same
         // default when the attribute is missing.
         mLeftIconRes = typedArray.getResourceId(1, R.mipmap.icon_authphy_authperson);
        mLeftClickedIconRes = typedArray.getResourceId(0, R.mipmap.icon_authphy_authperson);
        mLeftIcon = BitmapFactory.decodeResource(context.getResources(),mLeftIconRes);
        // May be null when the attribute is absent, and onDraw passes it to drawText without a
        // check.
        mText = typedArray.getString(2);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xFF108EE9);
        mTextPaint.setTextSize(RxImageTool.sp2px(20));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the counter value from before this click, so 0 and other
                // even numbers mean the button is about to become selected. A listener must be set
                // first, since it is called without a null check.
                mClickedListener.clickedDosomething(mClickedFlag);
                if (mClickedFlag % 2 == 0) {
                    checkedStates(AuthCheckButton.this);
                } else {
                    uncheckedStates(AuthCheckButton.this);
                }
            }
        });
    }


    /**
     * Selects the view given as the argument, but the icon, paint and counter changed are always
     * this button's own.
     */
    public void checkedStates(View view) {
        view.setFocusable(true);
        view.setSelected(true);
        mLeftIcon = BitmapFactory.decodeResource(getResources(),mLeftClickedIconRes);
        mTextPaint.setColor(0xFF108EE9);
        // The counter only ever goes up, and its parity alone decides the next state.
        mClickedFlag++;
        invalidate();
    }

    /**
     * Same as checkedStates but restores the normal icon; the text colour stays the same in both
     * states.
     */
    public void uncheckedStates(View view) {
        view.setFocusable(false);
        view.setSelected(false);
        mLeftIcon = BitmapFactory.decodeResource(getResources(),mLeftIconRes);
        mTextPaint.setColor(0xFF108EE9);
        mClickedFlag++;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Centres the text box on the view's middle. For example, height 100, top -20, bottom 6,
        // descent 5 gives 50 - 5 + 13 = 58.
        int baseline = getHeight() / 2 - fontMetricsInt.descent
                + (fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // The icon sits 30dp from the left edge and is centred vertically, while the text is
        // centred across the whole width.
        canvas.drawBitmap(mLeftIcon, RxImageTool.dp2px(30),
                (getHeight() - mLeftIcon.getHeight()) / 2, null);
        canvas.drawText(mText, getWidth() / 2 - mTextPaint.measureText(mText) / 2,
                baseline, mTextPaint);

    }

    public void setAuthClickedListener(ClickedListener clickedListener) {
        mClickedListener = clickedListener;
    }

    public interface ClickedListener{
        void clickedDosomething(int index);
    }

}
