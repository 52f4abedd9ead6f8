// Stand-in for the emulator's base activity (com.calrarex.activity.EmuBaseActivity): a screen with
// a content area and, below it, the parent of the ad view, which setRootAdViewParentVisible hides
// or shows.
package com.calrarex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class EmuBaseActivity extends Activity {

    protected LinearLayout contentLayout;
    protected FrameLayout rootAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout adParent = new FrameLayout(this);
        rootAdView = new FrameLayout(this);
        adParent.addView(rootAdView);
        root.addView(adParent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setRootAdViewParentVisible(boolean visible) {
        ((View) rootAdView.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
