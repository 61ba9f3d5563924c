/*
 * Callback that GameAdapter calls with an event's id and its parsed JSON body.
 */
package channel.adapter;

import org.json.JSONObject;

/**
 * Handles one event that the game's script sends, registered on GameAdapter under its id.
 */
public interface IGameListener {
	void onEvent(String eid, JSONObject param);
}
