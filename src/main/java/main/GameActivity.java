/*
 * Hosts the game and ties it to the channel layer. onCreate publishes the activity as GamePipe's
 * target and builds the wrapper, and every later callback is relayed to that wrapper.
 */
package main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import channel.AoneWrapper;
import channel.Opensdk;
import channel.adapter.GamePipe;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It creates the channel wrapper and forwards its lifecycle to it: each
 * step is called with true before the super call and with false after it.
 */
public class GameActivity extends Cocos2dxActivity {
	protected Opensdk sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the wrapper starts, so anything the wrapper pushes during onActivityCreate
		// already has an activity to run on.
		GamePipe.ga = this;
		// Every later override calls sdk without a null check, so all of them rely on onCreate
		// having run first.
		sdk = new AoneWrapper();
		sdk.onActivityCreate(this);
	}

	@Override
	protected void onStart() {
		sdk.onActivityStart(true);
		super.onStart();
		sdk.onActivityStart(false);
	}

	@Override
	protected void onResume() {
		sdk.onActivityResume(true);
		super.onResume();
		sdk.onActivityResume(false);
	}

	@Override
	protected void onPause() {
		sdk.onActivityPause(true);
		super.onPause();
		sdk.onActivityPause(false);
	}

	@Override
	protected void onStop() {
		sdk.onActivityStop(true);
		super.onStop();
		sdk.onActivityStop(false);
	}

	@Override
	protected void onRestart() {
		sdk.onActivityRestart(true);
		super.onRestart();
		sdk.onActivityRestart(false);
	}

	/**
	 * Public: the wrapper's onExit calls it.
	 */
	@Override
	public void onDestroy() {
		sdk.onActivityDestroy(true);
		super.onDestroy();
		sdk.onActivityDestroy(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the lifecycle steps, the result and the new intent reach the wrapper only after
		// the super call.
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is offered to the wrapper. When the wrapper returns false, or for any
		// other key, the activity's own handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && sdk.onBackey()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
