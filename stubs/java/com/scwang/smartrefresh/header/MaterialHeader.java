/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a small working replacement written from this app's calls. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

/** A round progress indicator that SmartRefreshLayout shows at its top while refreshing. */
public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        super(context);
    }
}
