// Stand-in for the ad SDK's banner view: a plain placeholder box that shows once loadAD() is
// called. It loads nothing, calls no server and reports no paid state.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    private int refreshSeconds;
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        setVisibility(GONE);
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    /** Load: the placeholder shows. */
    public void loadAD() {
        // Here this only shows the placeholder, while the SDK requests an ad and reports the
        // result to the listener.
        setVisibility(VISIBLE);
    }
}
