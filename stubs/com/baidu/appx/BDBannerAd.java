// Stand-in for Baidu's banner ad (com.baidu.appx), which no registry serves: no network, keys are
// not checked. It shows as a plain bar of one colour and reports a load and a show once attached.
package com.baidu.appx;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class BDBannerAd extends View {

	public interface BannerAdListener {
		void onAdvertisementViewWillStartNewIntent();
		void onAdvertisementViewDidShow();
		void onAdvertisementViewDidClick();
		void onAdvertisementDataDidLoadSuccess();
		void onAdvertisementDataDidLoadFailure();
	}

	private BannerAdListener mListener;

	public BDBannerAd(Activity activity, String appKey, String adId) {
		super(activity);
		setBackgroundColor(Color.rgb(255, 160, 0));
	}

	public void setAdListener(BannerAdListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Full width, a banner's 50dp high.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mListener.onAdvertisementDataDidLoadSuccess();
		mListener.onAdvertisementViewDidShow();
	}
}
