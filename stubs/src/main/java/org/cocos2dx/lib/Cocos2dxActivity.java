package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. There is no GL
 * thread: runOnGLThread runs the task at once.
 */
public class Cocos2dxActivity extends Activity {
	/**
	 * In the engine this method queues the task for the GL thread and returns before the task
	 * runs.
	 */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
