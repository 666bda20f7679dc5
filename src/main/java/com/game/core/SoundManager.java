package com.game.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.luckyfishing.app.R;
import com.elmetro.hfvns.game.MusicTrack;
import com.elmetro.hfvns.game.Sound;
import com.elmetro.hfvns.game.SoundBank;

/**
 * 声音管理器
 * <p>
 * 管理背景音乐和音效
 *
 */
public class SoundManager extends SoundBank {
	/** 单例对象 */
	private static volatile Sound instance = null;

	/** 音频列表 */
	private static final int[] soundList = new int[] { //
	R.raw.bubble, R.raw.button, R.raw.catch_seamaiden, //
			R.raw.change_gun, R.raw.coins, R.raw.laser_prompt, //
			R.raw.laser_shoot, R.raw.net_active, R.raw.shot, //
			R.raw.tip, R.raw.wave_1, R.raw.wave_2, //
			R.raw.anchor_fall, R.raw.treasure_gains, R.raw.tools_bomb, //
			R.raw.tools_shork, R.raw.tools_bread,//
	};

	private SoundManager(Context context) {
		int soundCount = soundList.length;
		// Only the application context is kept, so the singleton does not hold on to an Activity.
		appContext = context.getApplicationContext();
		// At most 6 effects play at once. Each soundIds entry matches the soundList entry at the
		// same index, so reordering the list changes which sound an index plays.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);

		soundIds = new int[soundCount];
		for (int i = 0; i < soundCount; i++) {
			soundIds[i] = soundPool.load(context, soundList[i], 1);
		}

		// 载入背景音乐
		music = new MusicTrack(context, "source/backmusic.ogg");
		music.prepare();
	}

	/**
	 * init 为 true 时按需创建单例，否则返回当前实例。
	 */
	public static Sound getInstance(Context context, boolean init) {
		Sound sound;
		if (init) {
			// Creation happens under the class lock, so concurrent calls with init true build one
			// instance. With init false nothing is created.
			synchronized (SoundManager.class) {
				if (instance == null) {
					if (instance == null) {
						instance = new SoundManager(context);
					}
				}
				sound = instance;
			}
		} else {
			sound = current();
		}
		return sound;
	}

	public static void release() {
		synchronized (SoundManager.class) {
			if (instance != null) {
				instance.dispose();
			}
			// The field is cleared after disposal, so the next getInstance call with init true
			// builds a new manager.
			instance = null;
		}
	}
}
