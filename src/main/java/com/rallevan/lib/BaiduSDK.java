/*
 * Shows Baidu banner and interstitial ads inside an activity. init must run first: it adds a
 * full-width, wrap-content-height RelativeLayout over the activity's content and creates the
 * Handler that every public method posts to, so calls made before init fail on a null handler. The
 * public methods only send message codes, and the handler does the work, creating each ad object
 * on first use and reusing it afterwards. All state is static, so one activity is served at a
 * time.
 */
package com.rallevan.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;

public class BaiduSDK {

	private static final String TAG = "baidusdk";
	private static Activity mContext;
	private static BDBannerAd mBannerAd;
	private static BDInterstitialAd mInterstitialAd;
	private static Handler mHandler;
	private static RelativeLayout mBannerLayout;

	public static void init(Activity con) {
		mContext = con;
		mBannerLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mContext.addContentView(mBannerLayout, parentLayoutParams);
		// Handler() with no Looper binds to the calling thread's Looper, so init needs a thread
		// that has one, and the ad views are then touched only on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Code 0 creates the banner if needed and makes it visible.
				case 0:
					createBannerAd();
					mBannerAd.setVisibility(View.VISIBLE);
					break;
				case 1:
					// mBannerAd is created only by message 0; before any showBanner there is nothing to hide.
					if (mBannerAd != null) {
						mBannerAd.setVisibility(View.GONE);
					}
					break;
				// Code 2 shows an interstitial that has already loaded; otherwise it only starts a
				// load, so a later call is needed to display it.
				case 2:
					createInterstitialAd();
					if(mInterstitialAd.isLoaded()) {
						mInterstitialAd.showAd();
					} else {
						mInterstitialAd.loadAd();
					}
					break;
				// Code 3 only preloads.
				case 3:
					createInterstitialAd();
					mInterstitialAd.loadAd();
					break;	
				}
			}
		};
	}

	private static void createBannerAd() {
		// The null check keeps a single banner, so repeated showBanner calls never add a second
		// view to mBannerLayout.
		if (mBannerAd == null) {
			mBannerAd = new BDBannerAd(mContext, "YOUR_BAIDU_APP_KEY", "YOUR_BANNER_AD_ID");
			// The listener callbacks only log.
			mBannerAd.setAdListener(new BDBannerAd.BannerAdListener() {
				@Override
				public void onAdvertisementViewWillStartNewIntent() {
					Log.e(TAG, "leave app");
				}
				@Override
				public void onAdvertisementViewDidShow() {
					Log.e(TAG, "on show");
				}
				@Override
				public void onAdvertisementViewDidClick() {
					Log.e(TAG, "on click");
				}
				@Override
				public void onAdvertisementDataDidLoadSuccess() {
					Log.e(TAG, "load success");
				}
				@Override
				public void onAdvertisementDataDidLoadFailure() {
					Log.e(TAG, "load failure");
				}
			});
			mBannerLayout.addView(mBannerAd);
		}
	}

	private static void createInterstitialAd() {
		if (mInterstitialAd == null) {
			mInterstitialAd = new BDInterstitialAd(mContext, "YOUR_BAIDU_APP_KEY", "YOUR_INTERSTITIAL_AD_ID");
			mInterstitialAd.setAdListener(new BDInterstitialAd.InterstitialAdListener() {
				@Override
				public void onAdvertisementViewWillStartNewIntent() {
					Log.e(TAG, "leave");
				}
				@Override
				public void onAdvertisementViewDidShow() {
					Log.e(TAG, "on show");
				}
				@Override
				public void onAdvertisementViewDidHide() {
					Log.e(TAG, "on hide");
				}
				@Override
				public void onAdvertisementViewDidClick() {
					Log.e(TAG, "on click");
				}
				@Override
				public void onAdvertisementDataDidLoadSuccess() {
					Log.e(TAG, "load success");
				}
				@Override
				public void onAdvertisementDataDidLoadFailure() {
					Log.e(TAG, "load failure");
				}
			});
		}
	}

	public static void showBanner() {
		Message msg = mHandler.obtainMessage();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}
	
	public static void hideBanner() {
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * isload 1 sends code 3 (load only); any other value, such as 0, sends code 2 (show if loaded,
	 * else load).
	 */
	public static void showInterstitial(int isload) {
		Message msg = mHandler.obtainMessage();
		if(isload == 1) {
			msg.what = 3;
		} else {
			msg.what = 2;
		}
		mHandler.sendMessage(msg);
	}

}
