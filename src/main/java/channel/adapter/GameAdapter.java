/*
 * Routes script events to Java handlers through one shared instance. Handlers register under an
 * event id, and the static PushToJava looks that id up and parses the text before calling the
 * handler.
 */
package channel.adapter;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the events of the game's script and hands each to the listener registered under its id.
 */
public class GameAdapter {
	private static GameAdapter instance = new GameAdapter();
	/**
	 * Hashtable rejects null keys and values, so a null eid or listener throws
	 * NullPointerException; registering an id again replaces the earlier listener.
	 */
	private Hashtable<String, IGameListener> listeners = new Hashtable<String, IGameListener>();

	public static GameAdapter Inst() {
		return instance;
	}

	public void registerListener(String eid, IGameListener listener) {
		listeners.put(eid, listener);
	}

	/**
	 * Called by the game's script with the event id and its JSON text; empty text gives an empty
	 * object. An event with no listener is dropped.
	 */
	public static void PushToJava(String eid, String param) {
		IGameListener listener = instance.listeners.get(eid);
		if (listener == null) {
			return;
		}
		// Malformed text makes the JSONObject constructor throw before onEvent runs, so an event
		// whose text is "{a" is printed and never reaches its listener.
		try {
			listener.onEvent(eid, param == null || param.isEmpty() ? new JSONObject() : new JSONObject(param));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
