// Stand-in for iFlytek's speech synthesis and the speaker (com.iflytek.cloud), which no registry
// serves. What it would say is written to the log; it ends on a later turn of the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SpeechSynthesizer {

	public static final int ERROR_EMPTY_TEXT = 20009;
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mSpeech;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		listener.onInit(0);
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			mParams.clear();
		} else {
			mParams.put(key, value);
		}
		return true;
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		if (text == null || text.isEmpty()) {
			return ERROR_EMPTY_TEXT;
		}
		Log.i("SpeechSynthesizer", "speaks " + text + " voice_name=" + mParams.get("voice_name")
				+ " speed=" + mParams.get("speed") + " pitch=" + mParams.get("pitch")
				+ " volume=" + mParams.get("volume"));
		mSpeech = new Runnable() {
			@Override
			public void run() {
				mSpeech = null;
				listener.onCompleted(null);
			}
		};
		listener.onSpeakBegin();
		mHandler.post(mSpeech);
		return 0;
	}

	public boolean isSpeaking() {
		return mSpeech != null;
	}

	public void stopSpeaking() {
		mHandler.removeCallbacks(mSpeech);
		mSpeech = null;
	}
}
