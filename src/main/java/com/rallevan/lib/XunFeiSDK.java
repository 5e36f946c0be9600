/*
 * Connects speech dictation and speech synthesis to the game's Lua layer through static state
 * shared by all callers. init must run first: it creates the recognizer, the synthesizer and the
 * Handler. The public calls StartListener, CloseListener, voiceCompound and stopSpeaking post
 * numbered messages to that Handler, which runs the matching handle method on its own thread.
 * Dictation results come back through recognizerListener, are merged by printResult, and are
 * passed to the Lua global onVoiceResult on the UI thread. Synthesis callbacks pass begin, pause,
 * resume and completion events to Lua.
 */
package com.rallevan.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.rallevan.roaring.AppActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

// 语音合成，语音听写
public class XunFeiSDK  {
	static final String TAG = "rallevan";
	private static AppActivity mAppAty;
	private static Handler mHandler;
	public static final boolean mRunOnUIThread = true;
	
	// 语音听写
	private static SpeechRecognizer mIat;
	
	/**
	 * Gates startRecognizer: handleStartListen sets it and handleCloseListen clears it, so
	 * clearing it also stops the loop-mode restart in onResult.
	 */
	private static boolean isOpenListener = true;
	static boolean mIsLoopListening = false;
	static Activity mAct = null;
	/**
	 * Latest level from onVolumeChanged, read by both getCurVolume and getVoiceVolume.
	 */
	public static int mVolume = 0;
	public static String mText = "";
	static String mResultRef = null;
	private static String mVolumeRef = null;
	/**
	 * Only reapplied to the synthesizer in handleVoiceCompound; the recognizer's engine_type is
	 * set once in init.
	 */
	private static String mEngineType = "cloud";
	//用HashMap存储听写结果
	private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	static int ret = 0; // 函数调用返回值
	
	public static void showTip(final String str)
	{
	    Log.e(TAG, "showTip:" + str);
	}
	
	public static void showTip1(final String str)
	{
	    Log.e(TAG, "showTip:" + str);
	}
	
	/**
     * 初始化监听。
     */
    private static InitListener mIatInitListener = new InitListener() {
		 @Override
	     public void onInit(int code) {
		 	// A nonzero code is only logged; init still goes on to set parameters on the object.
		 	if (code != 0) 
		 	{
		 		showTip("初始化失败，错误码：" + code);
		 	}
		 }
    };
    
    private static InitListener mTtsInitListener = new InitListener() {
		 @Override
	     public void onInit(int code) {
		 	if (code != 0) 
		 	{
		 		showTip1("初始化失败，错误码：" + code);
		 	}
		 }
    };

	// 初始化语音SDK、听写与合成对象，并创建消息处理Handler
public static void init(Activity con)
{
	// Kept so the listeners can post Lua callbacks with runOnUiThread.
	mAct = con;
	// 设置你申请的应用appid
	SpeechUtility.createUtility(mAct, "appid=" + "YOUR_APP_ID");
	
	// 语音听写
	mIat = SpeechRecognizer.createRecognizer(mAct, mIatInitListener);
	
	// mTts stays null until this runs, which is why the synthesis paths check it for null.
	mTts = SpeechSynthesizer.createSynthesizer(mAct, mTtsInitListener);
		
	
	// 设置听写参数
	// 设置听写引擎
	mIat.setParameter("engine_type", mEngineType);
	// 设置听写领域
	mIat.setParameter("domain", "iat");
	// 设置语言
	mIat.setParameter("language", "zh_cn");
	// 设置语言区域
	mIat.setParameter("accent", "mandarin");
	// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
	mIat.setParameter("vad_bos", "10000");
	// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
	mIat.setParameter("vad_eos", "10000");
	// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
	mIat.setParameter("asr_ptt", "0");
	mIat.setParameter("local_grammar", "sms.irf");
	
	// The no-argument Handler binds to the Looper of the thread calling init, so init needs a
	// thread with a Looper, and all queued actions run one at a time on it.
	mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Message codes match the senders: 0 StartListener, 1 CloseListener, 2 voiceCompound,
			// 3 stopSpeaking.
			switch(msg.what)
			{
				case 0: handleStartListen(msg.arg1);
					    break;
				case 1: handleCloseListen();
						break;
				case 2: 
					String text = msg.getData().getString("text");
					String voicer = msg.getData().getString("voicer");
					String speed = msg.getData().getString("speed");
					String pitch = msg.getData().getString("pitch");
						handleVoiceCompound(text,voicer,speed,pitch);
						break;
				case 3: 
					if( null != mTts && mTts.isSpeaking() ){
						 mTts.stopSpeaking();
					}
					break;
			}
		}
	};
}


private static void handleStartListen(int isLoopListen) {
	mEngineType = "cloud";
	isOpenListener = true;
	// For example, StartListener(1) turns loop mode on, and any other value such as 0 or 2 turns
	// it off.
	mIsLoopListening = isLoopListen == 1;
	
	startRecognizer();
}


public static void StartListener(int isLoopListen)
{
	// If init has not run, mHandler is null and this throws NullPointerException.
	Message msg = mHandler.obtainMessage();
	msg.what = 0;
	msg.arg1 = isLoopListen;
	mHandler.sendMessage(msg);
}

private static void handleCloseListen()
{
	// Cleared before stopping, so a result that arrives afterwards cannot restart listening in
	// loop mode.
	isOpenListener = false;
	if(mIat.isListening())
	{
		mIat.stopListening();
	}
}


public static void CloseListener()
{
	Message msg = mHandler.obtainMessage();
	msg.what = 1;
	mHandler.sendMessage(msg);
}


/**
 * The body comes from a native library, and a call without a registered implementation throws
 * UnsatisfiedLinkError.
 */
public static native void sendDataToCpp(final String eventName, final String value);

public static void installVoicePlus()
{
	
}

public static int getCurVolume()
{
	return mVolume;
}

public static void startRecognizer()
{
	// When listening is closed, the call does nothing and reports nothing.
	if( isOpenListener )
	{
		Log.e(TAG, "myRecognizer called!!!");
		// Clearing here keeps segments from the previous utterance out of the next joined text.
		mIatResults.clear();
		ret = mIat.startListening(recognizerListener);
		if (ret != 0) {
			showTip("听写失败,错误码：" + ret);
		}
	}
}


static private RecognizerListener recognizerListener = new RecognizerListener() {
	@Override
	public void onBeginOfSpeech() {
	}

	@Override
	public void onError(SpeechError error) {
		if(null != error)
	      {
	    	  mAct.runOnUiThread( new Runnable()
	          {
	          	@Override
	          	public void run()
	           	{
	              	// Only the numeric error code reaches Lua, and listening is not restarted, so
	              	// loop mode ends on an error.
	              	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onVoiceRecoginzerError", String.valueOf(error.getErrorCode()));
	           	}
	        });
	      }
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onResult(final RecognizerResult results, boolean isLast) {
			
		    mAct.runOnUiThread( new Runnable()
		    {
		    		@Override
		    		public void run()
		    		{
		    			// Holds the whole text joined so far in this session, not only the new
		    			// segment, so Lua receives the growing sentence on each callback.
		    			mText = XunFeiSDK.printResult(results);
		    			if (mText != null    &&    !mText.isEmpty())
		    			{
		    				XunFeiSDK.showTip("onResult:" + mText );

		    					try {
		    						// Encodes to UTF-8 and decodes back; an empty byte array
		    						// returns early, which skips both the Lua callback and the
		    						// loop restart.
		    						byte[] bytes =  XunFeiSDK.mText.getBytes("UTF-8");
		    						if ( bytes == null ||  bytes.length == 0 )
		    						{
		    							return;
		    						}
		    						XunFeiSDK.mText   =  new String(bytes, "UTF-8");
		    					} catch (UnsupportedEncodingException e1) {
		    						e1.printStackTrace();
		    					}

		    				if (XunFeiSDK.mText != null  &&  XunFeiSDK.mText.length() > 0)
		    				{
		    					XunFeiSDK.mResultRef = XunFeiSDK.mText;
		    					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onVoiceResult", XunFeiSDK.mResultRef);
		    					// 是否需要循环识别
		    					if ( XunFeiSDK.mIsLoopListening )
		    					{
		    						// The restart happens after any non-empty result, whatever
		    						// isLast is, and it clears mIatResults.
		    						XunFeiSDK.startRecognizer();
		    					} 
		    				}
		    			}
		    		}
		    });
    }

    @Override
    public void onVolumeChanged(int volume) {
	    mVolume = volume;
	    XunFeiSDK.showTip("onVolumeChanged:" + String.valueOf(mVolume));
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
};

// 异步的，经由Handler执行合成
public static void voiceCompound(String str, String strVoicer, String strSpeed, String strPitch) {
	
	Message msg = mHandler.obtainMessage();
	msg.what = 2;
	Bundle bundle = new Bundle();
	// The keys must match those read in case 2 of the handler.
	bundle.putString("text", str);
	bundle.putString("voicer", strVoicer);
	bundle.putString("speed", strSpeed);
	bundle.putString("pitch", strPitch);
	msg.setData(bundle);
	mHandler.sendMessage(msg);
}

public static void stopSpeaking() {
	Message msg = mHandler.obtainMessage();
	msg.what = 3;
	mHandler.sendMessage(msg);
}

public static void setVoicer(String voicer )
{
	mVoicer = voicer;
}

public static int getVoiceVolume()
{
	return mVolume;
}
public static String getVoiceText()
{
	return mText;
}

private static String mVoicer = "xiaoyan";
private static SpeechSynthesizer mTts = null;
/**
 * Each forwarding callback moves to the UI thread before calling the Lua global.
 */
public static SynthesizerListener mTtsListener = new SynthesizerListener() {
	@Override
	public void onSpeakBegin() {
		XunFeiSDK.mAct.runOnUiThread( new Runnable()
  		{
  			@Override
  			public void run()
  			{
  				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSpeakBegin", "");
  			}
  		});
	}

	@Override
	public void onSpeakPaused() {
		XunFeiSDK.mAct.runOnUiThread( new Runnable()
  		{
  			@Override
  			public void run()
  			{
  				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSpeakPaused", "");
  			}
  		});
	}

	@Override
	public void onSpeakResumed() {
		XunFeiSDK.mAct.runOnUiThread( new Runnable()
  		{
  			@Override
  			public void run()
  			{
  				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSpeakResumed", "");
  			}
  		});
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos,
			String info) {
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onCompleted(SpeechError error) {
		if (error != null) {
			// The error is only logged, and onSpeakCompleted is still sent, so Lua gets the same
			// event on success and on failure.
			showTip(error.getPlainDescription(true));
		} 
		
		XunFeiSDK.mAct.runOnUiThread( new Runnable()
  		{
  			@Override
  			public void run()
  			{
  				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSpeakCompleted", "");
  			}
  		});
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}
};

public static void handleVoiceCompound(String str, String strVoicer, String strSpeed, String strPitch)
{
	int code = -1;
	if( null != mTts )
	{
		// Stopping first lets new text replace speech already playing instead of being refused.
		if( mTts.isSpeaking())
		{
			mTts.stopSpeaking();
		}
		
		final String VOLUME = "100";
		final String PLAYER = "3";
		// 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("engine_type", mEngineType);
        // 设置在线合成发音人
        mVoicer = strVoicer;
        // The voicer argument overwrites mVoicer, so a value from setVoicer is replaced by each
        // synthesis request.
        mTts.setParameter("voice_name", mVoicer);
        // 设置合成语速
        mTts.setParameter("speed", strSpeed);
        // 设置合成音调
        mTts.setParameter("pitch", strPitch);
        mTts.setParameter("volume", VOLUME);
        
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", PLAYER);
        
        // Return codes 0 and 21001 are not logged; any other code is logged, and no Lua event is
        // sent for it.
        code = mTts.startSpeaking(str, mTtsListener);
		if (code != 0 && code != 21001) {
			showTip1("XMJ_语音合成失败,错误码: " + code);
		} 
	}
}

static String printResult(RecognizerResult results) {
	// The segment text comes from the raw result string; the same string is parsed again below for
	// its sn.
	String text = JsonParser.parseIatResult(results.getResultString());
	
	String sn = null;
	// 读取json结果中的sn字段
	try {
		JSONObject resultJson = new JSONObject(results.getResultString());
		// optString gives an empty string when sn is absent, so such a result is not stored and
		// null is returned.
		sn = resultJson.optString("sn");
	} catch (JSONException e) {
		e.printStackTrace();
		// Malformed JSON yields null, which onResult treats as nothing to report.
		return null;
	}
	
	if( null != sn && !sn.isEmpty() )
	{
		// A repeated sn replaces its earlier text in place, and a new sn is appended; for example,
		// sn 1 "你好" and sn 2 "世界" join to "你好世界".
		mIatResults.put(sn, text);
	
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) 
		{
			resultBuffer.append(mIatResults.get(key));
		}

		return resultBuffer.toString();
	}

	return null;
}



}//end of class
