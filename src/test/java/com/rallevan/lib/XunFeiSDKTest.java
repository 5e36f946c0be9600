/*
 * Checks the speech helper under Robolectric and reads results from the log: the tag Lua holds
 * calls into Lua, and the tag SpeechSynthesizer holds what is spoken. Dictation is driven by
 * SpeechRecognizer.hear once a session is open. Speech completes on a later looper turn, so the
 * looper is idled before results are read.
 */
package com.rallevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.rallevan.roaring.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XunFeiSDKTest {

	@Before
	public void launch() {
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> log(String tag) {
		idle();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void dictationSendsTheTextSoFarToLua() throws Exception {
		XunFeiSDK.StartListener(0);
		// Runs work posted by StartListener before hear; hear does nothing while no session is
		// open.
		idle();
		SpeechRecognizer.hear("你好", "世界");
		// Mode 0 sends the text so far, first 你好 and then 你好世界.
		assertEquals(List.of("onVoiceResult(你好)", "onVoiceResult(你好世界)"), log("Lua"));
		assertEquals("你好世界", XunFeiSDK.getVoiceText());
		// Volume is the segment length times five, capped at 30, so the last segment 世界 gives 2 ×
		// 5 = 10.
		assertEquals(10, XunFeiSDK.getCurVolume());
		assertEquals(10, XunFeiSDK.getVoiceVolume());
	}

	@Test
	public void loopingListensAgainUntilClosed() throws Exception {
		XunFeiSDK.StartListener(1);
		idle();
		SpeechRecognizer.hear("你好");
		SpeechRecognizer.hear("世界");
		// Mode 1 starts a new session after each one ends, and each result carries only its own
		// segment.
		assertEquals(List.of("onVoiceResult(你好)", "onVoiceResult(世界)"), log("Lua"));
		XunFeiSDK.CloseListener();
		idle();
		SpeechRecognizer.hear("再见");
		// After CloseListener the third segment reaches no listener, so the log keeps its two
		// calls.
		assertEquals(2, log("Lua").size());
	}

	@Test
	public void silenceSendsTheErrorCodeToLua() throws Exception {
		XunFeiSDK.StartListener(0);
		idle();
		// With no segments the recognizer reports ERROR_NO_SPEECH, and that code is passed to Lua.
		SpeechRecognizer.hear();
		assertEquals(List.of("onVoiceRecoginzerError(" + SpeechRecognizer.ERROR_NO_SPEECH + ")"), log("Lua"));
	}

	@Test
	public void printResultNeedsJsonWithAnSn() {
		// Both JSON without an sn field and text that is not JSON give null.
		assertNull(XunFeiSDK.printResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"你\"}]}]}")));
		assertNull(XunFeiSDK.printResult(new RecognizerResult("not json")));
	}

	@Test
	public void speechBeginsThenCompletes() {
		XunFeiSDK.voiceCompound("你好", "xiaoyan", "50", "50");
		assertEquals(List.of("speaks 你好 voice_name=xiaoyan speed=50 pitch=50 volume=100"), log("SpeechSynthesizer"));
		// The begin callback comes at once, and completion comes only after the looper is idled.
		assertEquals(List.of("onSpeakBegin()", "onSpeakCompleted()"), log("Lua"));
	}

	@Test
	public void stopSpeakingCutsTheSpeechOff() {
		XunFeiSDK.voiceCompound("你好", "xiaoyan", "50", "50");
		XunFeiSDK.stopSpeaking();
		// Stopping before the idle removes the pending completion.
		assertEquals(List.of("onSpeakBegin()"), log("Lua"));
	}

	@Test
	public void aNewRequestCutsTheOldOneAndEmptyTextFails() {
		XunFeiSDK.voiceCompound("你好", "xiaoyan", "50", "50");
		XunFeiSDK.voiceCompound("再见", "xiaoyu", "60", "40");
		// The second request cuts off the first, so only one completion follows the two begins.
		assertEquals(List.of("onSpeakBegin()", "onSpeakBegin()", "onSpeakCompleted()"), log("Lua"));
		XunFeiSDK.voiceCompound("", "xiaoyan", "50", "50");
		// Empty text is refused with ERROR_EMPTY_TEXT, which is reported under the tag rallevan,
		// and no third speech is logged.
		assertTrue(log("rallevan").contains("showTip:XMJ_语音合成失败,错误码: " + SpeechSynthesizer.ERROR_EMPTY_TEXT));
		assertEquals(2, log("SpeechSynthesizer").size());
	}
}
