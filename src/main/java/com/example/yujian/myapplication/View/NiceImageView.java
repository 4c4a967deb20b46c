package com.example.yujian.myapplication.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the list layouts; callers use the plain ImageView API.
 */
@SuppressLint("AppCompatCustomView")
public class NiceImageView extends ImageView {

    /**
     * Adds nothing to ImageView. The attrs constructor is what layout inflation uses.
     */
    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
