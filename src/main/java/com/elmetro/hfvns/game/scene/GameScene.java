/*
 * Advances game time from the wall-clock milliseconds passed to advance and adds each frame's
 * delta to the inherited accumulated total. reset, resume and setFrameTime adjust the reference
 * time under the same lock as advance. Static helpers turn fractions of the screen into positions
 * by multiplying by MainView's screen size and adding the camera offset. Other helpers scale boxes
 * against GameConfig's screen size. Sprites are built from atlas images by index; indices queued
 * with queueDelete are released later by deletePendingTextures, which needs the GL handle.
 */
package com.elmetro.hfvns.game.scene;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.game.core.MainView;
import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.Sound;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.game.view.Camera;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base scene: frame timing, the sound setting, sprite creation from the
 * texture atlas and helpers for placing objects on screen.
 */

public class GameScene extends ElapsedClock {
	protected Context context;
	protected Resources resources;
	protected Handler handler;
	protected boolean firstFrame;
	private boolean paused;
	protected Camera viewport;
	public TextureAtlas atlas;
	protected Sound currentSound;
	/**
	 * Milliseconds between the last two advance calls; it is set to 50 while fastForward is on.
	 */
	private long deltaTime;
	/**
	 * deltaTime divided by 50, read through getDelta.
	 */
	private float timeScale;
	/** Wall clock of the current frame, in milliseconds. */
	private long currentTime;
	/**
	 * Static, so turning it on switches every scene to fixed 50 ms steps.
	 */
	public static boolean fastForward = false;
	protected int[] pendingDeletes;
	private int pendingCount;

	public GameScene(Context context, Handler handler, Camera viewport,
			TextureAtlas atlas) {
		this.context = context;
		this.resources = context.getResources();
		this.handler = handler;
		this.firstFrame = true;
		this.viewport = viewport;
		this.atlas = atlas;
		// One slot per atlas image; queueDelete drops requests beyond that until deletePendingTextures
		// empties the queue, and a repeated index takes another slot.
		this.pendingDeletes = new int[this.atlas.size()];
		this.pendingCount = 0;
	}

	public static float getScreenHeight() {
		return MainView.screenHeight;
	}

	public static float getUnitHeight() {
		// Multiplying by 1f gives the same value as getScreenHeight.
		return 1f * MainView.screenHeight;
	}

	public static float getScreenWidth() {
		return MainView.screenWidth;
	}

	public static float scaleX(float f) {
		return MainView.screenWidth * f;
	}

	public static void fitCamera(Container c) {
		// Example: the 800 by 480 ratio is about 1.667. If GameConfig.aspectRatio is 1.5, the
		// first branch applies one uniform scale, screenHeight / 480, which is 1.5 for a 720 high
		// screen.
		final float imageAspectRatio = 800f / 480f;

		if (imageAspectRatio > GameConfig.aspectRatio) {
			c.setScale(GameConfig.screenHeight / 480f);
		} else {
			c.setScale(GameConfig.screenWidth / 800f, GameConfig.screenHeight
					/ 480f);
		}
	}

	/**
	 * Shared static scratch array; toVertex returns this same array, so each call overwrites the
	 * previous result.
	 */
	static final float[] tmpPoint = new float[2];

	public static void placeSprite(Container c, float ay, float x, float y) {
		// The anchor is always 0.5 on x; only the y anchor is chosen by the caller.
		placeSpriteWithOffset(c, 0.5f, ay, x, y, 0, 0);
	}

	public static void placeSpriteWithOffset(Container c, float ax, float ay,
			float x, float y, float dx, float dy) {
		// Example: x 0.5 on an 800 wide screen with camera offset 0 gives 400.
		float tx = x * getScreenWidth() + Camera.getOffsetX();
		float ty = y * getScreenHeight() + Camera.getOffsetY();

		// What the container reports as its offset for the anchor is subtracted, then dx and dy
		// are added last.
		tx -= c.offsetX(ax);
		ty -= c.offsetY(ay);

		c.setPosition(tx + dx, ty + dy);
	}

	public static void fitTexture(Box box) {
		ImageInfo image = box.imageInfo;

		float imageAspectRatio = image.width / image.height;
		// Same choice as fitCamera, but it uses the box's own image size in place of 800 by 480.
		if (imageAspectRatio > GameConfig.aspectRatio) {
			box.setScale(GameConfig.screenHeight / image.height);
		} else {
			box.setScale(GameConfig.screenWidth / image.width, GameConfig.screenHeight
					/ image.height);
		}
	}

	public static void writeVertex(float[] ps, int offset, float x, float y) {
		float tx = x * getScreenWidth() + Camera.getOffsetX();
		float ty = y * getScreenHeight() + Camera.getOffsetY();
		// Writes two floats at offset and offset + 1, so ps needs room for both.
		ps[offset] = tx + 0f;
		ps[offset + 1] = ty + 0f;
	}

	public static float[] toVertex(float x, float y) {
		float tx = x * getScreenWidth() + Camera.getOffsetX();
		float ty = y * getScreenHeight() + Camera.getOffsetY();

		tmpPoint[0] = tx;
		tmpPoint[1] = ty;
		return tmpPoint;
	}

	public static float toScreenX(float x) {
		return x * getScreenWidth() + Camera.getOffsetX();
	}

	public static void centerSprite(Container c) {
		placeSpriteWithOffset(c, 0.5f, 0.5f, 0.5f, 0.5f, 0f, 0f);
	}

	public static void stretchTexture(Box box) {
		ImageInfo image = box.imageInfo;
		// Only x is scaled to the screen width; y keeps scale 1.
		box.setScale(GameConfig.screenWidth / image.width, 1f);
	}

	public static float toScreenY(float v) {
		return v * getScreenHeight() + Camera.getOffsetY();
	}

	public static void zeroSprite(Container c) {
		// Anchor and target point are both (0, 0) with no shift.
		placeSpriteWithOffset(c, 0f, 0f, 0f, 0f, 0f, 0f);
	}

	public static void fillTexture(Box box) {
		ImageInfo image = box.imageInfo;
		box.setScale(GameConfig.screenWidth / image.width, GameConfig.screenHeight / image.height);
	}

	public static void placeBottomLeftRaised(Container c) {
		// Bottom-left, shifted 10 along y.
		placeSpriteWithOffset(c, 0f, 0f, 0f, 0f, 0f, 10f);
	}

	public static void placeTopLeft(Container c) {
		placeSpriteWithOffset(c, 0f, 1f, 0f, 1f, 0f, 0f);
	}

	public static void placeTopLeftLowered(Container c) {
		// Same as placeTopLeft, shifted -10 along y.
		placeSpriteWithOffset(c, 0f, 1f, 0f, 1f, 0f, -10f);
	}

	public static void placeBottomRight(Container c) {
		placeSpriteWithOffset(c, 1f, 0f, 1f, 0f, 0f, 0f);
	}

	public static void placeBottomRightRaised(Container c) {
		placeSpriteWithOffset(c, 1f, 0f, 1f, 0f, 0f, 10f);
	}

	public static void placeTopRight(Container c) {
		placeSpriteWithOffset(c, 1f, 1f, 1f, 1f, 0f, 0f);
	}

	public static void placeTopRightLowered(Container c) {
		placeSpriteWithOffset(c, 1f, 1f, 1f, 1f, 0f, -10f);
	}

	public static void placeCenter(Container c) {
		placeSpriteWithOffset(c, 0.5f, 0.5f, 0.5f, 0.5f, 0f, 0f);
	}

	public static void placeCenterRaised(Container c) {
		// Centred, shifted 20 along y.
		placeSpriteWithOffset(c, 0.5f, 0.5f, 0.5f, 0.5f, 0f, 20f);
	}

	public final Context getContext() {
		return context;
	}

	public final long getDeltaTime() {
		return deltaTime;
	}

	public final Resources getResources() {
		return resources;
	}

	public final boolean isSoundOn() {
		// The stored preference defaults to true when nothing has been saved.
		return Preferences.getBoolean(context, "sound", true);
	}

	public final float getDelta() {
		return timeScale;
	}

	/**
	 * Makes the next advance call restart timing from the time it is given.
	 */
	public final void reset() {
		// paused becomes true, but advance does not read paused. The next advance takes its time
		// as lastFrameTime, so that frame's delta is 0 unless fastForward is on.
		synchronized (this) {
			firstFrame = true;
			paused = true;
			deltaTime = 0L;
			timeScale = 0.0f;
		}
	}

	public final void applySoundSetting() {
		Sound lastSound = currentSound;
		boolean soundOn = Preferences.getBoolean(
				context, "sound", true);
		currentSound = createSound(soundOn);
		// The old sound is disposed only when createSound returned a different object, so an
		// implementation that returns the same instance keeps it alive.
		if ((lastSound != null) && (lastSound != currentSound)) {
			lastSound.dispose();
		}
		if (currentSound != null) {
			currentSound.refresh();
		}
	}

	public final void resume() {
		synchronized (this) {
			paused = false;
			// Takes the wall-clock time as the last frame. While firstFrame is still true, the
			// next advance replaces it.
			lastFrameTime = System.currentTimeMillis();
		}
	}

	public final void refreshSound() {
		if (currentSound != null) {
			currentSound.refresh();
		}
	}

	public Sound createSound(boolean setting) {
		// Returning null here leaves currentSound null, and every refresh call is then skipped.
		return null;
	}

	/** Hands the queued image indices to the atlas on the GL thread. */
	public final void deletePendingTextures(GL10 gl) {

		// Must run where a GL handle is available. The count is cleared after the loop, so each
		// queued index is handed over once per call.
		if (pendingCount > 0) {
			for (int i = 0; i < pendingCount; i++) {
				atlas.deleteTexture(gl, pendingDeletes[i]);
			}
			pendingCount = 0;
		} else {
			return;
		}
	}

	public final void setFrameTime(long time) {
		synchronized (this) {
			lastFrameTime = time;
		}
	}

	public final void setCurrentTime(long time) {
		currentTime = time;
	}

	public final long currentTime() {
		return currentTime;
	}

	public final Box[] createSprites(int startIndex, int count) {
		// Images startIndex to startIndex + count - 1. 0 gives an empty array; a negative count
		// throws NegativeArraySizeException.
		Box[] sprites = new Box[count];
		for (int i = 0; i < count; i++) {
			sprites[i] = new Box(atlas.getImageInfo(startIndex + i));
		}
		return sprites;
	}

	/**
	 * Example: lastFrameTime 1000 and time 1075 give deltaTime 75, timeScale 1.5, and 75 added to
	 * accumulated.
	 */
	public final long advance(long time) {

		synchronized (this) {
			if (firstFrame) {
				// the first frame after a reset has no elapsed time
				lastFrameTime = time;
				firstFrame = false;
			}
			if (fastForward) {
				// fixed 50 ms step
				deltaTime = 50;

				// 1 is the scale of a 50 ms frame, matching the fixed step.
				timeScale = 1f;
				lastFrameTime = time;
				accumulated += deltaTime;

				return deltaTime;
			}

			deltaTime = time - lastFrameTime;

			// time scale is relative to a 50 ms frame
			timeScale = deltaTime / 50f;

			lastFrameTime = time;

			// Example: lastFrameTime 1000 and time 900 leave deltaTime at -100 and lastFrameTime
			// at 900, return 0 and leave accumulated unchanged.
			if (timeScale < 0) {
				// the clock went backwards
				timeScale = 0;
				return 0;
			}

			accumulated += deltaTime;
		}
		return deltaTime;
	}

	public final void setSound(boolean soundOn) {
		// The preference is stored before the new sound is created, so isSoundOn already returns
		// the new value.
		Preferences.putBoolean(
				context, "sound", soundOn);

		Sound lastSound = currentSound;
		currentSound = createSound(soundOn);
		if ((lastSound != null) && (lastSound != currentSound)) {
			lastSound.dispose();
		}
		if (currentSound != null) {
			currentSound.refresh();
		}
	}

	public final Box[] createCenteredSprites(int startIndex, int count) {
		Box[] sprites = new Box[count];
		for (int i = 0; i < count; i++) {
			Box sprite = new Box(atlas.getImageInfo(startIndex + i));

			// The centre anchor is the only difference from createSprites.
			sprite.setAnchor(0.5f, 0.5f);
			sprites[i] = sprite;
		}
		return sprites;
	}

	public final Box[] createSpriteRow(int startIndex, int count) {
		Box[] sprites = new Box[count];
		for (int i = 0; i < count; i++) {
			sprites[i] = new Box(atlas.getImageInfo(startIndex + i));
		}
		return sprites;
	}

	public final Box createSprite(int imageIndex) {
		return new Box(atlas.getImageInfo(imageIndex));
	}

	public final Box createCenteredSprite(int imageIndex) {
		Box sprite = new Box(atlas.getImageInfo(imageIndex));
		sprite.setAnchor(0.5f, 0.5f);
		return sprite;
	}

	public final ImageInfo getFrame(int imageIndex) {
		return atlas.getImageInfo(imageIndex);
	}

	public final void queueDelete(int imageIndex) {
		if (pendingCount < pendingDeletes.length) {
			// A full array drops the index silently; nothing reports the loss.
			pendingDeletes[pendingCount] = imageIndex;
			pendingCount++;
		}
	}

	public final void sendMessage(int opcode) {
		// Both message arguments are 0, so only the opcode reaches the handler.
		handler.sendMessage(handler.obtainMessage(opcode, 0, 0));
	}
}
