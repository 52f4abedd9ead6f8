// Stand-in for the ad SDK's interstitial ad: a plain placeholder box laid over the activity's
// content by show() and removed by close(). It loads nothing, calls no server and reports no
// paid state.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAD {

    private final Activity activity;
    private final TextView view;
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public void setADListener(InterstitialADListener listener) {
        // This stub keeps the listener but never calls it, while the SDK reports received, shown
        // and closed events to it.
        this.listener = listener;
    }

    /** Show: the placeholder covers the middle of the screen. */
    public void show() {
        if (view.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            int size = (int) (250 * activity.getResources().getDisplayMetrics().density);
            content.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
    }

    /** Close: the placeholder goes away. */
    public void close() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
