package com.elmetro.hfvns.entity;

import android.util.FloatMath;

import com.elmetro.hfvns.game.shape.Box;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Frames with per-frame durations and a cumulative start time for each frame.
 */
public class Animation {
	protected Box[] frames;
	private float[] frameDurations;
	private int frameCount;
	private float totalDuration;
	private float[] frameStarts;

	protected Animation() {
	}

	/** Creates an animation in which every frame lasts 1 unit. */
	public Animation(ArrayList resources) {
		// The list must hold only Box elements, or toArray throws ArrayStoreException.
		Box[] result = new Box[resources.size()];
		resources.toArray(result);
		float[] durations = new float[resources.size()];
		Arrays.fill(durations, 1f);
		this.initFrames(result, durations);
	}

	/** Creates an animation with the given frame durations. */
	public Animation(ArrayList resources, float[] durations) {
		Box[] result = new Box[resources.size()];
		resources.toArray(result);
		this.initFrames(result, durations);
	}

	public final float getTotalDuration() {
		return totalDuration;
	}

	/** Maps a position counted in frames to a time within the animation. */
	public final float sampleAt(float position) {
		// The position must be at least 0, since a negative floor indexes out of bounds. Example:
		// durations {2, 4} and position 1.5 give 2 + 4 * 0.5 = 4.
		int frameIndex = (int) FloatMath.floor(position);

		if (frameIndex < frameCount) {
			return frameStarts[frameIndex] + frameDurations[frameIndex] * (position - frameIndex);
		} else {
			// Positions at or past the last frame clamp to the total duration.
			return totalDuration;
		}
	}

	/** Renders the frame with the given index. */
	public void drawFrame(int frame, GL10 gl) {
		frames[frame].draw(gl);
	}

	/** Sets frame durations and computes cumulative timeline. */
	protected final void initFrames(Box[] f, float[] durations) {
		frames = f;
		this.frameCount = f.length;
		// The durations array is kept by reference and needs at least as many entries as there are
		// frames. Example: {1, 2, 3} gives starts {0, 1, 3} and a total of 6.
		frameDurations = durations;
		frameStarts = new float[this.frameCount];
		float cumulative = 0f;
		for (int i = 0; i < this.frameCount; i++) {
			frameStarts[i] = cumulative;
			cumulative += frameDurations[i];
		}
		totalDuration = cumulative;
	}

	public final int getFrameCount() {
		return frameCount;
	}
}
