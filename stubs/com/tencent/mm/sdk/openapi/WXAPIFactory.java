// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk), which no registry serves under this
// package name.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context);
	}
}
