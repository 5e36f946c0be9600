// Stand-in for the cocos2d-x engine's bridge into Lua. With no Lua here, each call of a Lua global
// function is written to the Android log under the tag "Lua", as function(value).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static void callLuaGlobalFunctionWithString(String function, String value) {
		Log.i("Lua", function + "(" + value + ")");
	}
}
