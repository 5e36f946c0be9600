// Stand-in for iFlytek's dictation service and the microphone (com.iflytek.cloud), which no
// registry serves. A session opens with startListening; hear(...) stands for the user speaking
// into it, and the results come back in the service's JSON format.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class SpeechRecognizer {

	public static final int ERROR_BUSY = 21003;
	public static final int ERROR_NO_SPEECH = 10118;
	private static SpeechRecognizer sRecognizer;
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private RecognizerListener mListener;
	private int mSessions;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		sRecognizer = new SpeechRecognizer();
		listener.onInit(0);
		return sRecognizer;
	}

	public boolean setParameter(String key, String value) {
		mParams.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		if (mListener != null) {
			return ERROR_BUSY;
		}
		mListener = listener;
		mSessions++;
		return 0;
	}

	public boolean isListening() {
		return mListener != null;
	}

	public void stopListening() {
		mListener = null;
	}

	/**
	 * The user says these segments into the open session of the last recognizer created. Each
	 * gives a volume level, then a result; the session closes just before the last result.
	 */
	public static void hear(String... segments) throws JSONException {
		SpeechRecognizer r = sRecognizer;
		RecognizerListener listener = r.mListener;
		int session = r.mSessions;
		if (listener == null) {
			return;
		}
		if (String.join("", segments).isEmpty()) {
			r.mListener = null;
			listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
			return;
		}
		for (int i = 0; i < segments.length; i++) {
			if (r.mListener != listener || r.mSessions != session) {
				return;
			}
			listener.onVolumeChanged(Math.min(segments[i].length() * 5, 30));
			JSONArray ws = new JSONArray();
			for (String word : segments[i].split("")) {
				ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
			}
			boolean last = i == segments.length - 1;
			if (last) {
				r.mListener = null;
			}
			listener.onResult(new RecognizerResult(new JSONObject().put("sn", i + 1).put("ls", last)
					.put("ws", ws).toString()), last);
		}
	}
}
