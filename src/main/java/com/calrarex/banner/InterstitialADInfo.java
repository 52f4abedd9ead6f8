/*
 * Replaces the banner with an interstitial ad that is created on the first showAd call and shown
 * on every call. closeAd closes it and ignores the parent's close gate.
 */
package com.calrarex.banner;

import android.view.ViewGroup;

import com.calrarex.activity.EmuBaseActivity;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListenerAdapter;

public class InterstitialADInfo extends BannerInfo {
	
	private InterstitialAD interstitialAd;
	
	public InterstitialADInfo(EmuBaseActivity activity, ViewGroup rootView, String adId, String appId, int type) {
		super(activity, rootView, adId, appId, type);
	}

	@Override
	public void showAd() {
		if(interstitialAd == null) {
			interstitialAd = new InterstitialAD(activity, appId, adId);
			interstitialAd.setADListener(new InterstitialADListenerAdapter(){});
		}
		interstitialAd.show();
	}
	
	@Override
	public void closeAd() {
		// showAd must have run first, since the ad object is only created there.
		interstitialAd.close();
	}
}
