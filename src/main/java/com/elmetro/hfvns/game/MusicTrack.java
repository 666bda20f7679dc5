package com.elmetro.hfvns.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Background music read from an asset and played in a loop through MediaPlayer.
 */
public final class MusicTrack {
	private final Context context;
	private final String assetPath;
	private MediaPlayer player;
	/** MediaPlayer accepts start, pause and seekTo only once it is prepared. */
	private boolean prepared;

	public MusicTrack(Context context, String assetPath) {
		this.context = context.getApplicationContext();
		this.assetPath = assetPath;
	}

	/** Loads the asset; if it cannot be read, the track stays silent. */
	public void prepare() {
		player = new MediaPlayer();
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
					fd.getLength());
			fd.close();
			player.setLooping(true);
			player.prepare();
			prepared = true;
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (prepared && !player.isPlaying()) {
			player.start();
		}
	}

	public void pause() {
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void rewind() {
		if (prepared) {
			player.seekTo(0);
		}
	}

	public void release() {
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
