/*
 * Works only when the list's parent is a PtrClassicFrameLayout of the ultra-ptr library, which the
 * app's own subclass in view.ptr also is; otherwise updateRefreshTime does nothing.
 */
package com.jalletix.overseas.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * XListView2 whose pull-to-refresh header shows when the list was last updated.
 */
public class XListView4NewGame extends XListView2 {

    public XListView4NewGame(Context context) {
        super(context);
    }

    public XListView4NewGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * From now on the header keeps and shows the time of the last completed refresh of this screen.
     */
    public void updateRefreshTime() {
        if (getParent() instanceof PtrClassicFrameLayout) {
            ((PtrClassicFrameLayout) getParent()).setLastUpdateTimeRelateObject(getContext());
        }
    }
}
