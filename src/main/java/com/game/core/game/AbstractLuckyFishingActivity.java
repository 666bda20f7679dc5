package com.game.core.game;

import android.app.Activity;
import android.os.Handler;

/**
 * Base of the game's Activity. Messages sent through messageHandler (the engine's sendMessage)
 * arrive on the UI thread in handleMessage. frameTime and lastFrameTime hold the frame pacing.
 */
public abstract class AbstractLuckyFishingActivity extends Activity implements Handler.Callback {
	protected Handler messageHandler = new Handler(this);
	protected long frameTime;
	protected long lastFrameTime;
}
