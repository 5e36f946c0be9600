// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk), working through Android itself: WeChat
// is installed when the package com.tencent.mm is, its versionCode stands for its API level, and a
// request reaches it as an Intent with the request in its extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class IWXAPI {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private final Context mContext;

	IWXAPI(Context context) {
		mContext = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	private PackageInfo wechat() {
		try {
			return mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public boolean openWXApp() {
		if (wechat() == null) {
			return false;
		}
		mContext.startActivity(new Intent(Intent.ACTION_MAIN).setPackage(WECHAT_PACKAGE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return true;
	}

	public int getWXAppSupportAPI() {
		PackageInfo info = wechat();
		return info == null ? 0 : (int) info.getLongVersionCode();
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		if (wechat() == null) {
			return false;
		}
		mContext.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("transaction", req.transaction)
				.putExtra("scene", req.scene)
				.putExtra("title", req.message.title)
				.putExtra("description", req.message.description)
				.putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
				.putExtra("thumbData", req.message.thumbData));
		return true;
	}
}
