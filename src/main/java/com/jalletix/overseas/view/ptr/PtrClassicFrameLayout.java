/*
 * Passes every constructor straight to the library frame, so it can be built in code or inflated
 * from layout XML with attributes and a default style.
 */
package com.jalletix.overseas.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh frame (ultra-ptr's classic header) around a list; the list inside sets its
 * handler (see XListView2.setPullRefreshEnable).
 */
public class PtrClassicFrameLayout extends in.srain.cube.views.ptr.PtrClassicFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
