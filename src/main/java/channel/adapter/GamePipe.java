/*
 * Builds messages and hands them to the game's script through the engine bridge.
 */
package channel.adapter;

import channel.Opensdk;

import main.GameActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * Sends messages to the game's script: on the GL thread, as JSON text, to its global handler.
 */
public class GamePipe {
	public static final String LUA_HANDLER = "OnChannelMessage";
	/**
	 * GameActivity.onCreate sets this; until then PushToGame has no activity to run on.
	 */
	public static GameActivity ga;

	public static void PushToGame(final JSONObject data) {
		ga.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The data is turned into text only when the task runs, so changes made to it
				// before then are sent too.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_HANDLER, data.toString());
			}
		});
	}

	public static void PushToGameWithEidAndCode(String eid, int code) {
		PushToGame(Opensdk.JsonWithInfo(eid, code));
	}
}
