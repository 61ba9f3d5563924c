package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's bridge to the game's Lua script, which is not rebuilt
 * here. The script's receiving of a message is a log line under TAG holding the message text.
 */
public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "LuaScript";

	/**
	 * luaFunctionName is ignored here, whereas the engine calls the Lua global function of that
	 * name with value.
	 */
	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, value);
	}
}
