// Stand-in for the cocos2d-x engine's activity (the engine can't be had here): it shows the GL
// view and runs GL-thread tasks in order on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class Cocos2dxActivity extends Activity {
	private Handler glThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glThread = new Handler(getMainLooper());
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * Tasks go to the main looper here, whereas cocos2d-x queues them to its GL thread.
	 */
	public void runOnGLThread(Runnable task) {
		glThread.post(task);
	}
}
