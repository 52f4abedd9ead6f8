// Stand-in for the emulator host (com.calrarex.arc.EmuActivity). It runs no game and connects to
// nothing: it does the host's part for the app's emulator-side code. It prepares AppConfig
// (initialise, updateConfig), shows the ROM path and the values of jsonData it was started with,
// and shows a banner through BannerInfo with the ad stand-in.
package com.calrarex.arc;

import android.os.Bundle;
import android.widget.TextView;

import com.calrarex.activity.EmuBaseActivity;
import com.calrarex.arcapp.AppConfig;
import com.calrarex.banner.BannerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class EmuActivity extends EmuBaseActivity {

    private static final String AD_APP_ID = "emu-app";
    private static final String AD_BANNER_ID = "emu-banner";

    protected BannerInfo bannerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.initialise(this);
        AppConfig.updateConfig(this);

        String romPath = getIntent().getStringExtra("romPath");
        TextView romText = new TextView(this);
        romText.setText("ROM: " + romPath);
        contentLayout.addView(romText);

        String jsonData = getIntent().getStringExtra("jsonData");
        if (jsonData != null) {
            try {
                JSONObject json = new JSONObject(jsonData);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    TextView valueText = new TextView(this);
                    valueText.setText(key + ": " + json.get(key));
                    contentLayout.addView(valueText);
                }
            } catch (JSONException e) {
                TextView errorText = new TextView(this);
                errorText.setText("jsonData: " + jsonData);
                contentLayout.addView(errorText);
            }
        }

        bannerInfo = new BannerInfo(this, rootAdView, AD_BANNER_ID, AD_APP_ID, 0);
        bannerInfo.showAd();
    }
}
