/*
 * Drives the diary screen through its buttons and checks the date shown in its title label. A
 * record archived for an earlier day lets prevButton and nextButton step between that day and
 * today. The share button must write a PNG file under external storage. Both the diary's menu
 * button and Back must lead to scene kind 1.
 */
package com.elmetro.hfvns.scene;

import static com.elmetro.hfvns.scene.Screens.control;
import static com.game.core.Play.field;
import static com.elmetro.hfvns.scene.Screens.world;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.elmetro.hfvns.diary.DailyRecord;
import com.game.core.Play;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
	/**
	 * Reaches the title text by reflection, through titleLabel, then its texture, then that
	 * texture's text.
	 */
	private static String title(ShareScene diary) throws Exception {
		return (String) field(field(field(diary, "titleLabel"), "texture"), "text");
	}

	@Test
	public void diaryStepsDaysSharesAndReturns() throws Exception {
		Play play = Play.start();
		world(play).recordAction(1);
		DailyRecord earlier = new DailyRecord();
		// The record is dated 2020/1/2 and archived before the diary opens, so one tap on
		// prevButton from today lands on it.
		earlier.startDay(2020, 1, 2, 0L);
		world(play).getRewardTracker().archive(earlier);
		MenuScene menu = Screens.menu(play);
		play.tap(control(menu, "diaryButton")).frames(3);
		ShareScene diary = (ShareScene) play.scene();
		assertEquals(10, diary.kind);
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. No part is zero-padded, which matches the
		// "2020/1/2" form the title uses.
		String today = now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH);
		assertEquals(today, title(diary));
		play.tap(control(diary, "prevButton")).frames(3);
		assertEquals("2020/1/2", title(diary));
		play.tap(control(diary, "nextButton")).frames(3);
		assertEquals(today, title(diary));

		File png = new File(Environment.getExternalStorageDirectory(), "/examplestudio/games_sharediary.png");
		play.tap(control(diary, "shareButton")).frames(3);
		FileInputStream in = new FileInputStream(png);
		byte[] head = new byte[4];
		in.read(head);
		in.close();
		// A PNG file starts with one non-ASCII byte followed by the letters PNG, so only bytes 1
		// to 3 are compared.
		assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));

		play.tap(control(diary, "menuButton")).frames(3);
		assertEquals(1, play.scene().kind);
		Screens.menu(play);
		play.tap(control(menu, "diaryButton")).frames(3);
		assertEquals(10, play.scene().kind);
		// Back from the diary must land on the same kind 1 that its menu button reached above.
		play.back();
		assertEquals(1, play.scene().kind);
	}
}
