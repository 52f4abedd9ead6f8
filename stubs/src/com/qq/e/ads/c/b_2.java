// Stand-in for the ad SDK's interstitial ad (com.qq.e.ads.c.b_2): a plain placeholder box laid
// over the activity's content by a() (show) and removed by b() (close). It loads nothing, calls
// no server and reports no paid state.
package com.qq.e.ads.c;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class b_2 {

    private final Activity activity;
    private final TextView view;
    private InterstitialADListener listener;

    public b_2(Activity activity, String appId, String posId) {
        this.activity = activity;
        view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public void a(InterstitialADListener listener) {
        this.listener = listener;
    }

    /** Show: the placeholder covers the middle of the screen. */
    public void a() {
        if (view.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            int size = (int) (250 * activity.getResources().getDisplayMetrics().density);
            content.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
    }

    /** Close: the placeholder goes away. */
    public void b() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
