/*
 * Shares a web page link to WeChat, either to a chat or to the timeline. regToWX must run first
 * because it stores the Context used to create the API object, load the thumbnail and show toasts.
 * Each send creates and registers the shared IWXAPI if it does not exist yet, then opens the
 * WeChat app. Only if that succeeds does it build a webpage message with the icon57 thumbnail and
 * send it; otherwise it shows a toast. The two senders swap the fields: chat sharing puts STITLE
 * in the title and the text in the description, and timeline sharing does the reverse.
 */
package com.rallevan.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.rallevan.roaring.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinSDK {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String STITLE = "咆哮教";
	// Minimum WeChat API level that supports sharing to the timeline
	private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;
	private static IWXAPI api = null;
	private static Context mainContext = null;
	
	public static void regToWX(Context c) {
		mainContext = c;
	}
	
	public static void sendMsgToFriend(String sUrl,String sText) {
		// The API object is created once and kept for later sends; both senders share this setup.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(mainContext, APP_ID, true);
			api.registerApp(APP_ID);
		}
		// 启动微信
		if (api.openWXApp()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = sUrl;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			msg.title = STITLE;
			msg.description = sText;
			Bitmap thumb = BitmapFactory.decodeResource(mainContext.getResources(),R.drawable.icon57);
			msg.thumbData = Util.bmpToByteArray(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} else {
			Toast.makeText(mainContext, "启动微信失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private static String buildTransaction(final String type) {
		// The type is prefixed to the current time in milliseconds, giving a tag of "webpage"
		// followed by the digits; a null type yields only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}
	
	public static void sendMsgToTimeLine(String sUrl,String sText) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(mainContext, APP_ID, true);
			api.registerApp(APP_ID);
		}
		// 启动微信
		if (api.openWXApp()) {
			// Timeline sends also require the installed WeChat to report at least this API level;
			// older versions get a toast and nothing is sent.
			if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_SDK_INT) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = sUrl;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpage;
				msg.title = sText;
				msg.description = STITLE;

				Bitmap thumb = BitmapFactory.decodeResource(mainContext.getResources(), R.drawable.icon57);
				msg.thumbData = Util.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// SendMessageToWX.Req.WXSceneTimeline 分享到朋友圈
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			} else {
				Toast.makeText(mainContext, "微信版本过低", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mainContext, "启动微信失败", Toast.LENGTH_SHORT).show();
		}

	}
}
