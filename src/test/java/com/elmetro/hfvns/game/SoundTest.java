package com.elmetro.hfvns.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.scene.MenuScene;
import com.game.core.GameEngine;
import com.game.core.Play;
import com.luckyfishing.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The menu's sound toggle saves the setting, starts and pauses the music, and every effect is
 * silent while it is off. Once the music's media is known, MusicTrack closes the asset's descriptor,
 * which Robolectric does by reflection: the test JVM needs --add-opens java.base/java.io=ALL-UNNAMED.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void soundSettingIsSavedAndHonoured() throws Exception {
		// an earlier test's activity may have left its sound bank; the host's MediaPlayer knows no media
		GameEngine.releaseAudio();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Play play = Play.start();
		play.activity.onWindowFocusChanged(true);
		EngineFlowTest.waitFor(play, MenuScene.class);
		Panel toggle = (Panel) Play.field(play.scene(), "soundToggle");
		EngineFlowTest.waitUntil(play, () -> toggle.scaleX == 1f);
		ShadowSoundPool pool = shadowOf(((SoundBank) SoundBank.current()).soundPool);
		MediaPlayer music = players.get(0);
		assertFalse(music.isPlaying());

		play.tap(toggle);
		assertFalse(Preferences.getBoolean(play.activity, "sound", true));
		play.tap(toggle);
		assertTrue(Preferences.getBoolean(play.activity, "sound", false));
		assertTrue(pool.wasResourcePlayed(R.raw.button));
		assertTrue(music.isPlaying());

		play.tap(toggle);
		assertFalse(Preferences.getBoolean(play.activity, "sound", true));
		assertFalse(music.isPlaying());
		pool.clearPlayed();
		play.tap((Panel) Play.field(play.scene(), "startButton"));
		play.engine().playSoundEffect(2);
		play.engine().playLoopSound(4);
		play.frames(20);
		assertFalse(pool.wasResourcePlayed(R.raw.button));
		assertFalse(pool.wasResourcePlayed(R.raw.catch_seamaiden));
		assertFalse(pool.wasResourcePlayed(R.raw.coins));
		assertFalse(music.isPlaying());
		assertFalse(play.scene() instanceof MenuScene);
	}
}
