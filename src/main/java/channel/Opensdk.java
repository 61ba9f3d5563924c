/*
 * Abstract contract for a channel wrapper: the public hooks are what GameActivity calls, the
 * protected methods are left for each subclass to wire up, and one static helper builds the reply
 * that every message to the game starts from.
 */
package channel;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channel wrappers. GameActivity holds its wrapper as an Opensdk, forwards its
 * lifecycle and back key to it, and the wrapper answers the game through GamePipe.
 */
public abstract class Opensdk {
	/**
	 * GameActivity calls this once, after super.onCreate and after setting GamePipe.ga, so a
	 * wrapper can already push messages to the game from here.
	 */
	public abstract void onActivityCreate(final Activity current);
	public abstract void onActivityStart(final boolean before);
	public abstract void onActivityResume(final boolean before);
	public abstract void onActivityPause(final boolean before);
	public abstract void onActivityStop(final boolean before);
	public abstract void onActivityDestroy(final boolean before);
	public abstract void onActivityRestart(final boolean before);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onNewIntent(Intent intent);
	public abstract void onExit();
	/**
	 * Returns true when the wrapper handled the back key.
	 */
	public abstract boolean onBackey();

	protected abstract void onLogin();
	protected abstract void onCreateRole(final JSONObject jsInfo);
	protected abstract void onEnterServer(final JSONObject jsInfo);
	protected abstract void onPurchase(JSONObject pi);
	protected abstract void onGetUrl(JSONObject info);
	protected abstract void tgInitCallback(int code, JSONObject data);
	protected abstract void tgLoginCallback(int code, JSONObject data);
	protected abstract void tgPurchaseCallback(int code, JSONObject data);
	protected abstract void tgLogoutFromApp();

	/**
	 * The message every callback to the game starts from: {"eid": eid, "code": code}.
	 */
	public static JSONObject JsonWithInfo(String eid, int code) {
		JSONObject data = new JSONObject();
		// Any JSONException is only printed, so a non-null object always comes back, holding
		// whatever keys were put before the failure; for example ("login_callback", 0) gives
		// {"eid":"login_callback","code":0}.
		try {
			data.put("eid", eid);
			data.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
