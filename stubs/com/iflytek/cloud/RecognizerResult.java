// Stand-in for iFlytek's speech SDK (com.iflytek.cloud): one dictation result as JSON.
package com.iflytek.cloud;

public class RecognizerResult {

	private final String mJson;

	public RecognizerResult(String json) {
		mJson = json;
	}

	public String getResultString() {
		return mJson;
	}
}
