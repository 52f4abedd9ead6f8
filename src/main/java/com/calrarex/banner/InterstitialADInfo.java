package com.calrarex.banner;

import android.view.ViewGroup;

import com.calrarex.activity.EmuBaseActivity;
import com.qq.e.ads.c.InterstitialADListenerAdapter;
import com.qq.e.ads.c.b_2;

public class InterstitialADInfo extends BannerInfo {
	
	private b_2 interstitialAd;
	
	public InterstitialADInfo(EmuBaseActivity activity, ViewGroup rootView, String adId, String appId, int type) {
		super(activity, rootView, adId, appId, type);
	}

	@Override
	public void showAd() {
		// The same instance is reused, and each showAd call shows it again.
		if(interstitialAd == null) {
			interstitialAd = new b_2(activity, appId, adId);
			interstitialAd.a(new InterstitialADListenerAdapter(){});
		}
		interstitialAd.a();
	}
	
	/**
	 * showAd must run first, or interstitialAd is null. This closes in one call.
	 */
	@Override
	public void closeAd() {
		interstitialAd.b();
	}
}
