package com.elmetro.hfvns.game;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the effects a subclass loads into soundPool (soundIds[i] is effect i) and its music
 * track. Every play call honours the player's sound setting.
 */
public abstract class SoundBank implements Sound {
	/** Stands in while no bank is loaded: with sound off nothing is heard. */
	private static final Sound SILENT = new Sound() {
		@Override
		public void play(int id) {
		}

		@Override
		public void playLoop(int id) {
		}

		@Override
		public void stop() {
		}

		@Override
		public void reset() {
		}

		@Override
		public void pause() {
		}

		@Override
		public void refresh() {
		}

		@Override
		public void dispose() {
		}
	};

	private static volatile SoundBank active = null;

	protected Context appContext;
	protected SoundPool soundPool;
	protected int[] soundIds;
	protected MusicTrack music;
	/** Effect id to the stream it last started. */
	private final SparseIntArray streams = new SparseIntArray();

	protected SoundBank() {
		active = this;
	}

	/** The loaded bank, or a silent sound when none is loaded. */
	protected static Sound current() {
		SoundBank bank = active;
		return (bank != null) ? bank : SILENT;
	}

	private boolean isEnabled() {
		return Preferences.getBoolean(appContext, "sound", true);
	}

	@Override
	public synchronized void play(int id) {
		// The ids run over the loaded list; other ids have no sound.
		if (isEnabled() && id >= 0 && id < soundIds.length) {
			streams.put(id, soundPool.play(soundIds[id], 1f, 1f, 1, 0, 1f));
		}
	}

	@Override
	public synchronized void playLoop(int id) {
		if (isEnabled() && id >= 0 && id < soundIds.length) {
			soundPool.stop(streams.get(id));
			streams.put(id, soundPool.play(soundIds[id], 1f, 1f, 1, 0, 1f));
		}
	}

	@Override
	public synchronized void stop() {
		for (int i = 0; i < streams.size(); i++) {
			soundPool.stop(streams.valueAt(i));
		}
		streams.clear();
	}

	@Override
	public void reset() {
		music.rewind();
	}

	@Override
	public void pause() {
		music.pause();
	}

	@Override
	public void refresh() {
		if (isEnabled()) {
			music.start();
		} else {
			music.pause();
			stop();
		}
	}

	@Override
	public void dispose() {
		stop();
		soundPool.release();
		music.release();
		if (active == this) {
			active = null;
		}
	}
}
