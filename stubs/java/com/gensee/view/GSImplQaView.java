/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Q&A panel of a live session; here an empty container (no questions without a session). */
public class GSImplQaView extends FrameLayout {
    public GSImplQaView(Context context) {
        super(context);
    }

    public GSImplQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSImplQaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
