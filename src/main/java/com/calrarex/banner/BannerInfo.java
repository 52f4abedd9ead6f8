/*
 * Shows and hides one banner ad inside the given root view, using the stored app and ad ids.
 * showAd builds the banner once, attaches it and loads it. closeAd detaches it behind the
 * isCanClose gate, so type 8 needs two close calls and other types need one. A message with what
 * equal to 1 sent to the handler calls closeAd.
 */
package com.calrarex.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.calrarex.activity.EmuBaseActivity;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;

public class BannerInfo {
	protected boolean isCanClose = false;
	
	 Handler handler = new Handler() {
		 @Override
		public void handleMessage(Message msg) {
			if(msg.what ==1) {
				closeAd();
			}
			super.handleMessage(msg);
			
		}
	 };
	
	
	
	protected  String adId;
	
	protected  String appId;
	
	protected  EmuBaseActivity activity;
	
	protected ViewGroup rootView;
	
	
	protected  int type;
	
	private BannerView adView;
	

	
	public BannerInfo(EmuBaseActivity activity, ViewGroup rootView, String adId, String appId, int type) {
		super();
		this.adId = adId;
		this.appId = appId;
		this.activity = activity;
		this.rootView = rootView;
		this.type = type;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(EmuBaseActivity activity) {
		this.activity = activity;
	}

	public ViewGroup getRootView() {
		return rootView;
	}

	public void setRootView(ViewGroup rootView) {
		this.rootView = rootView;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
	
	public BannerView getBannerView() {
		return adView;
	}

	public void setBannerView(BannerView bannerView) {
		this.adView = bannerView;
	}


	public void showAd() {
		// A non-null adView means a banner is already attached, so repeated calls do nothing.
		if(adView == null) {
			
			//类型为8时，首次调用closeAd不会关闭广告
			if(type == 8) {
				isCanClose = false;
			} else {
				isCanClose = true;
			}
			
			adView = new BannerView(activity, ADSize.BANNER, appId, adId);
		    //强制设置为30s轮播   
			adView.setRefresh(30);
			adView.setADListener(new BannerADListener(){});
			
			rootView.addView(adView);
			adView.loadAD();
		}
	}
	
	public void closeAd() {
		
		if(!isCanClose) {
			isCanClose = true;
		} else {
			// Example: for type 3, showAd set the gate true, so the first closeAd lands here; for
			// type 8, only the second call does.
			activity.setRootAdViewParentVisible(false);
			isCanClose = false;
			if(adView != null) {
				rootView.removeView(adView);
				rootView.destroyDrawingCache();
				// Clearing the field lets a later showAd build a fresh banner and reset the gate.
				adView = null;
			}
		}
	}
	
	
	
	
	
}
