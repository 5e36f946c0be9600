/*
 * Checks the ad helper under Robolectric. A banner view should be added once and switch between
 * visible and gone. Interstitials should load ahead and show only once loaded. Each test launches
 * the app first, then reads ad events logged under the tag baidusdk.
 */
package com.rallevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.appx.BDBannerAd;
import com.rallevan.roaring.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaiduSDKTest {

	private static List<String> adEvents() {
		// Runs pending main-looper work first, so events from posted ad calls are logged before
		// the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("baidusdk")) {
			events.add(item.msg);
		}
		return events;
	}

	@Test
	public void bannerShowsOnceThenHides() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		BaiduSDK.hideBanner();
		// Lets the hide and launch work finish, so the banner checks below start from a hidden
		// state.
		adEvents();
		BaiduSDK.showBanner();
		BaiduSDK.showBanner();
		adEvents();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Two showBanner calls still leave one child, so the banner is added only once.
		assertEquals(1, layout.getChildCount());
		View banner = layout.getChildAt(0);
		assertTrue(banner instanceof BDBannerAd);
		assertEquals(View.VISIBLE, banner.getVisibility());
		BaiduSDK.hideBanner();
		adEvents();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialPreloadsShowsWhenLoadedElseLoads() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Argument 1 only preloads and logs a load. Then 0 shows the loaded ad. A second 0 finds
		// that ad used up and logs a fresh load instead.
		BaiduSDK.showInterstitial(1);
		assertEquals(List.of("load success"), adEvents());
		BaiduSDK.showInterstitial(0);
		assertEquals(List.of("load success", "on show"), adEvents());
		BaiduSDK.showInterstitial(0);
		assertEquals(List.of("load success", "on show", "load success"), adEvents());
	}
}
