/*
 * On creation, and after the base setup, passes this activity to the ad, speech and WeChat sharing
 * helpers, in that order.
 */
package com.rallevan.roaring;

import android.app.Activity;
import android.os.Bundle;

import com.rallevan.lib.BaiduSDK;
import com.rallevan.lib.WeiXinSDK;
import com.rallevan.lib.XunFeiSDK;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaiduSDK.init(this);
		XunFeiSDK.init(this);
		WeiXinSDK.regToWX(this);
	}
}
