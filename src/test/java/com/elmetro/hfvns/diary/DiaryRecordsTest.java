/*
 * Checks the reward diary. RewardTracker owns today's DailyRecord, the game adds each catch to it,
 * and past records go to diary.data, where a new tracker reads them back. The first test plays for
 * real and forces a day change. The second builds trackers directly to check a day archived twice
 * and a truncated file.
 */
package com.elmetro.hfvns.diary;

import static com.game.core.Play.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.label.NumberLabel;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.store.CoinWallet;
import com.elmetro.hfvns.store.Economy;
import com.game.core.Play;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiaryRecordsTest {
	/**
	 * Shots spend and catches earn through the wallet, which the HUD shows against the limit; each
	 * catch counts in today's record; past midnight the day is kept as a copy, also after a restart.
	 */
	@Test
	public void catchesPayAndCountThenDaysAreKept() throws Exception {
		Play play = Economy.menu();
		Economy.pick(play, "startButton", GameScene.class);
		RewardTracker diary = play.engine().getRewardTracker();
		DailyRecord today = diary.getCurrent();
		ObjectList fish = (ObjectList) field(Economy.playScene(play), "enemies");
		// Runs up to 150 rounds of 10 frames, each tapping the first live fish within 300 by 150
		// of the centre, until a catch earns coins; a world point maps to the screen at (400 + x,
		// 240 - y).
		for (int i = 0; i < 150 && play.engine().getCoinWallet().getEarnedTotal() == 0; i++) {
			for (int k = 0; k < fish.size(); k++) {
				Actor a = (Actor) fish.get(k);
				if (a.isAlive() && Math.abs(a.posX) < 300 && Math.abs(a.posY) < 150) {
					play.tap(400 + a.posX, 240 - a.posY);
					break;
				}
			}
			play.frames(10);
		}
		CoinWallet wallet = play.engine().getCoinWallet();
		assertTrue(today.getTotal() > 0);
		assertTrue(wallet.getEarnedTotal() > 0);
		// Coins must equal the 200 start plus earned minus spent.
		assertEquals(200 + wallet.getEarnedTotal() - wallet.getSpentTotal(), wallet.getCoins());
		play.frames(1);
		Object hud = field(field(Economy.playScene(play), "gameHud"), "statsPanel");
		assertEquals(wallet.getCoins(), ((NumberLabel) field(hud, "counter")).longValue);
		assertEquals(wallet.getLimit(), ((NumberLabel) field(hud, "totalCounter")).intValue);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.DAY_OF_MONTH), today.day);
		assertEquals(now.get(Calendar.MONTH) + 1, today.month);

		// Backdating the record with an expiry of 1 ms makes the next recordAction roll the day
		// over; counts[1] = 7 marks the old day so its archived copy can be recognised.
		today.startDay(2020, 1, 2, 1L);
		today.counts[1] = 7;
		play.engine().recordAction(3);
		// The rollover reuses the same object, stamped with the current year, holding only the new
		// action and expiring in the future.
		assertSame(today, diary.getCurrent());
		assertEquals(now.get(Calendar.YEAR), today.year);
		assertEquals(1, today.getTotal());
		assertTrue(today.expiresAt > System.currentTimeMillis());

		play.back();
		// After a restart, getPrevious steps back one archived day and then returns null, and
		// getNext returns to the current record.
		diary = Play.start().engine().getRewardTracker();
		assertEquals(1, diary.getCurrent().counts[3]);
		DailyRecord kept = diary.getPrevious();
		assertEquals(2020, kept.year);
		assertEquals(7, kept.counts[1]);
		assertNull(diary.getPrevious());
		DailyRecord next = diary.getNext();
		assertSame(diary.getCurrent(), next);
	}

	/** A day archived again replaces its earlier copy; a cut diary.data leaves an empty diary. */
	@Test
	public void sameDayIsKeptOnceAndCutFileEmpties() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RewardTracker diary = new RewardTracker(context);
		DailyRecord day = diary.getDailyRecord();
		day.startDay(2021, 5, 6, 1L);
		diary.archive(day);
		// addProgress makes counts[2] 1 before the day is archived a second time.
		RewardTracker.addProgress(day, 2);
		diary.archive(day);
		day.startDay(2021, 5, 7, 2L);
		diary.archive(day);
		diary = new RewardTracker(context);
		diary.getCurrent();
		// Only one earlier record is found and it carries that count, so the second archive of the
		// day replaced the first copy.
		assertEquals(1, diary.getPrevious().counts[2]);
		assertNull(diary.getPrevious());
		File file = context.getFileStreamPath("diary.data");
		RandomAccessFile cut = new RandomAccessFile(file, "rw");
		// Cutting 3 bytes from diary.data makes the next tracker read nothing: its year is 0 and
		// there is no previous day.
		cut.setLength(cut.length() - 3);
		cut.close();
		diary = new RewardTracker(context);
		assertEquals(0, diary.getCurrent().year);
		assertNull(diary.getPrevious());
	}
}
