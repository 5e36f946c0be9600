/*
 * Checks WeChat sharing under Robolectric. Each test starts the app, clears the helper's static
 * api field and may install the package com.tencent.mm, whose versionCode the api reads as
 * WeChat's API level. Shares are read back as ACTION_SEND intents the activity started. Failures
 * are read back as toasts.
 */
package com.rallevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallevan.roaring.AppActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiXinSDKTest {

	private AppActivity activity;

	/** Starts the app afresh, with WeChat at this API level installed, or none when null. */
	private void launch(Integer wechatApi) throws Exception {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Clears the static api through reflection, so no api from an earlier launch carries over
		// into this one.
		Field api = WeiXinSDK.class.getDeclaredField("api");
		api.setAccessible(true);
		api.set(null, null);
		if (wechatApi != null) {
			PackageInfo wechat = new PackageInfo();
			wechat.packageName = "com.tencent.mm";
			wechat.versionCode = wechatApi;
			shadowOf(activity.getPackageManager()).installPackage(wechat);
		}
	}

	/** The request WeChat received, or null. */
	private Intent sent() {
		Intent request = null;
		// Drains every started activity and keeps the last ACTION_SEND, skipping others such as an
		// ACTION_MAIN that opens WeChat.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (Intent.ACTION_SEND.equals(i.getAction())) {
				request = i;
			}
		}
		return request;
	}

	private void assertRequest(String title, String description, int scene) {
		Intent request = sent();
		assertEquals("com.tencent.mm", request.getPackage());
		assertEquals(title, request.getStringExtra("title"));
		assertEquals(description, request.getStringExtra("description"));
		assertEquals("https://example.com/roar", request.getStringExtra("webpageUrl"));
		assertEquals(scene, request.getIntExtra("scene", -1));
		// The transaction must be "webpage" followed by digits.
		assertTrue(request.getStringExtra("transaction").matches("webpage\\d+"));
		byte[] thumb = request.getByteArrayExtra("thumbData");
		// The thumbnail bytes must decode to an image 57 pixels wide.
		Bitmap icon = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
		assertEquals(57, icon.getWidth());
	}

	@Test
	public void sendMsgToFriendSharesTheWebPage() throws Exception {
		// 0x21020001 passes the timeline check, while 0x21020000 in the last test is refused as
		// too low.
		launch(0x21020001);
		WeiXinSDK.sendMsgToFriend("https://example.com/roar", "吼一声");
		// A friend share puts the fixed title first and the given text as description; the
		// timeline share below swaps them.
		assertRequest("咆哮教", "吼一声", SendMessageToWX.Req.WXSceneSession);
	}

	@Test
	public void sendMsgToTimeLineSharesTheWebPage() throws Exception {
		launch(0x21020001);
		WeiXinSDK.sendMsgToTimeLine("https://example.com/roar", "吼一声");
		assertRequest("吼一声", "咆哮教", SendMessageToWX.Req.WXSceneTimeline);
	}

	@Test
	public void withoutWeChatOrBelowTheTimelineApiNothingIsSent() throws Exception {
		launch(null);
		WeiXinSDK.sendMsgToFriend("https://example.com/roar", "吼一声");
		// With no WeChat, each send only shows a toast: two calls give two toasts and no request.
		assertEquals("启动微信失败", ShadowToast.getTextOfLatestToast());
		WeiXinSDK.sendMsgToTimeLine("https://example.com/roar", "吼一声");
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(sent());
		// Here WeChat is installed, but a timeline send at this level is refused with its own
		// toast.
		launch(0x21020000);
		WeiXinSDK.sendMsgToTimeLine("https://example.com/roar", "吼一声");
		assertEquals("微信版本过低", ShadowToast.getTextOfLatestToast());
		assertNull(sent());
	}
}
