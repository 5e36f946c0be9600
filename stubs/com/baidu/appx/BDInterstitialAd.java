// Stand-in for Baidu's interstitial ad (com.baidu.appx), which no registry serves: no network,
// keys are not checked. loadAd makes it loaded; showAd reports a show and uses the ad up.
package com.baidu.appx;

import android.app.Activity;

public class BDInterstitialAd {

	public interface InterstitialAdListener {
		void onAdvertisementViewWillStartNewIntent();
		void onAdvertisementViewDidShow();
		void onAdvertisementViewDidHide();
		void onAdvertisementViewDidClick();
		void onAdvertisementDataDidLoadSuccess();
		void onAdvertisementDataDidLoadFailure();
	}

	private InterstitialAdListener mListener;
	private boolean mLoaded;

	public BDInterstitialAd(Activity activity, String appKey, String adId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void loadAd() {
		mLoaded = true;
		mListener.onAdvertisementDataDidLoadSuccess();
	}

	public void showAd() {
		if (mLoaded) {
			mLoaded = false;
			mListener.onAdvertisementViewDidShow();
		}
	}
}
