/*
 * Runs the activity once and can replay a file of script events, printing the log to standard
 * output so the bridge and SDK lines show what the game would receive.
 */
package main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import channel.adapter.GameAdapter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, its Android host here, doing the engine's part: with
 * -Devents=FILE, each line "EID {json}" of FILE is sent as the game's script sends it.
 * Run on demand only: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		// The stream is set before setup so the start-up lines are printed too.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(GameActivity.class).setup();
		String events = System.getProperty("events");
		if (events == null) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get(events), StandardCharsets.UTF_8)) {
			// The line is split at the first run of whitespace into at most two parts. "login"
			// alone gets "" as its param, "purchase {"pi": {}}" keeps its JSON whole with the
			// spaces inside it, and a blank line gives "" and is skipped.
			String[] event = line.trim().split("\\s+", 2);
			if (!event[0].isEmpty()) {
				System.out.println("> " + line.trim());
				GameAdapter.PushToJava(event[0], event.length > 1 ? event[1] : "");
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}
}
