package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yujian.myapplication.R;

public class ByToolBar extends Toolbar {
    private Button mRightButton;
    private EditText mSearchView;
    private TextView mTextTitle;
    private LayoutInflater layoutInflater;
    private Button mLeftButton;

    public ByToolBar(Context context) {
        this(context, null);
    }

    public ByToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ByToolBar(Context context, @Nullable AttributeSet attrs, int defStylrAttr) {
        super(context, attrs, defStylrAttr);
        layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout's root params are dropped and replaced by the
        // params given to addView below.
        View contentview = layoutInflater.inflate(R.layout.tool_bar, null);
        mTextTitle = (TextView) contentview.findViewById(R.id.toolbar_title);
        mSearchView = (EditText) contentview.findViewById(R.id.toolbar_searchview);
        mRightButton = (Button) contentview.findViewById(R.id.toolbar_rightButton);
        mLeftButton = (Button) contentview.findViewById(R.id.toolbar_leftButton);
        addView(contentview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        // Sets start and end insets to 10 raw pixels, not dp.
        this.setContentInsetsRelative(10, 10);

        if (attrs != null) {
            TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.ByToolBar, defStylrAttr, 0);
//           得到属性值
            Drawable rightIcon = typedArray.getDrawable(2);
            String title = typedArray.getString(1);
            mTextTitle.setText(title);
            // The back button and both click handlers are set only when a right icon
            // is given.
            if (rightIcon != null) {
                setRightButtonIcon(rightIcon);
                mLeftButton.setVisibility(VISIBLE);

                mLeftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), "我点击了后退键", Toast.LENGTH_LONG).show();
                    }
                });


                mRightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        hideTitleView();
                        // Stores the search-open state in shared preferences so that onKeyDown can
                        // see it; the state is shared by every toolbar in the app.
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("backlistener", Context.MODE_PRIVATE);
                                  sharedPreferences.edit().putString("SearchView", "On").commit();
                    }
                });

            }

            boolean searchFlag = typedArray.getBoolean(0, false);
            // A toolbar that starts in search mode does not write "On", so the back key will not
            // close that search.
            if (searchFlag) {
                showSearchView();
                hideTitleView();
            }
            typedArray.recycle();
        } else {
            Log.e("yj", "3333");
        }
    }

    /**
     * Not called from this class; it also leaves mLeftButton unset.
     */
    private void initView() {
        layoutInflater = LayoutInflater.from(getContext());
        View contentview = layoutInflater.inflate(R.layout.tool_bar, null);
        mTextTitle = (TextView) contentview.findViewById(R.id.toolbar_title);
        mSearchView = (EditText) contentview.findViewById(R.id.toolbar_searchview);
        mRightButton = (Button) contentview.findViewById(R.id.toolbar_rightButton);
        addView(contentview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
    }

    private void setRightButtonIcon(Drawable rightIcon) {
        if (mRightButton != null) {
            mRightButton.setBackground(rightIcon);
            mRightButton.setVisibility(VISIBLE);
        }
    }


    private void showSearchView() {
        if (mSearchView != null) {
            mSearchView.setVisibility(VISIBLE);
        }
    }

    private void hideTitleView() {
        if (mTextTitle != null) {
            mTextTitle.setVisibility(GONE);
            // mLeftButton is only checked through mTextTitle; both come from the same inflated
            // layout.
            mLeftButton.setVisibility(GONE);
            mRightButton.setVisibility(GONE);
        }
    }

    public void backAction() {
        mSearchView.setVisibility(GONE);
        mTextTitle.setVisibility(VISIBLE);
        mLeftButton.setVisibility(VISIBLE);
        mRightButton.setVisibility(VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("backlistener", Context.MODE_PRIVATE);
        String searchView = sharedPreferences.getString("SearchView", "Off");
        Log.i("xhyj", searchView + "======");
        // Restores the title bar only when the stored state is "On", then resets it to "Off".
        if (keyCode == KeyEvent.KEYCODE_BACK && searchView.equals("On")) {
            mSearchView.setVisibility(GONE);
            mTextTitle.setVisibility(VISIBLE);
            mLeftButton.setVisibility(VISIBLE);
            mRightButton.setVisibility(VISIBLE);
            sharedPreferences.edit().putString("SearchView", "Off").commit();
            // Returns true because the back press was handled, so the parent does not
            // process the same key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
