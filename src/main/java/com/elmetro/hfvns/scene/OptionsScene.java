package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Quad;
import com.elmetro.hfvns.overlay.Hud;

import javax.microedition.khronos.opengles.GL10;

/**
 * The tasks, shown over play. One task is current at a time: catch a number of fish, use a number
 * of coins, or use the laser a number of times. The engine reports every catch, shot cost and
 * laser use here; a finished task pays its reward at once, play shows it through the Hud, and the
 * next task starts. Progress is kept in the preferences.
 */
public final class OptionsScene extends TimedScene implements RewardSource, ActionTracker {
	private static final int CATCH = 0;
	private static final int COINS = 1;
	private static final int LASER = 2;
	/** Each task: kind, target, reward in coins. */
	private static final int[][] TASKS = {
			{CATCH, 30, 100},
			{COINS, 300, 150},
			{LASER, 3, 200},
			{CATCH, 100, 300},
			{COINS, 1500, 400},
			{LASER, 10, 500}
	};

	private int taskIndex;
	private int progress;
	private int rewardToShow;
	private Quad shade;
	private Quad panel;
	private OffsetSprite taskLabel;
	private OffsetSprite progressLabel;
	private OffsetSprite rewardLabel;

	public OptionsScene(GameEngine engine, SceneListener listener) {
		super(engine, 13, listener);
		this.taskIndex = Preferences.getInt(engine.getContext(), "TASK_INDEX", 0);
		this.progress = Preferences.getInt(engine.getContext(), "TASK_PROGRESS", 0);
		this.shade = new Quad(800.0F, 480.0F, 0x80000000);
		this.shade.setAnchor(0.5F, 0.5F);
		this.panel = new Quad(460.0F, 220.0F, 0xF0F5DEB3);
		this.panel.setPosition(170.0F, 130.0F);
		this.taskLabel = engine.createIconLabel(0);
		this.taskLabel.setAnchor(0.5F, 0.5F);
		this.taskLabel.setPosition(400.0F, 295.0F);
		this.progressLabel = engine.createIconLabel(3);
		this.progressLabel.setAnchor(0.5F, 0.5F);
		this.progressLabel.setPosition(400.0F, 240.0F);
		this.rewardLabel = engine.createIconLabel(3);
		this.rewardLabel.setAnchor(0.5F, 0.5F);
		this.rewardLabel.setPosition(400.0F, 185.0F);
	}

	private void count(int kind, int amount) {
		if (this.taskIndex >= TASKS.length || TASKS[this.taskIndex][0] != kind) {
			return;
		}
		this.progress += amount;
		int[] task = TASKS[this.taskIndex];
		if (this.progress >= task[1]) {
			engine.addCoins(task[2]);
			engine.saveCoins();
			this.rewardToShow += task[2];
			this.taskIndex++;
			this.progress = 0;
			save();
		}
	}

	private void save() {
		Preferences.putInt(engine.getContext(), "TASK_INDEX", this.taskIndex);
		Preferences.putInt(engine.getContext(), "TASK_PROGRESS", this.progress);
	}

	@Override
	public final void handleRecord(int type) {
		count(CATCH, 1);
	}

	@Override
	public final void handleNotify(int coins) {
		count(COINS, coins);
	}

	@Override
	public final void handleAction(int count) {
		count(LASER, count);
	}

	/**
	 * Entering the scene saves the progress and shows the current task.
	 */
	@Override
	public final void reset() {
		super.reset();
		GameEngine.fitCamera(this.shade);
		save();
		engine.updateFonts();
		if (this.taskIndex >= TASKS.length) {
			this.taskLabel.setText(UiText.getString(14));
			return;
		}
		int[] task = TASKS[this.taskIndex];
		switch (task[0]) {
			case CATCH:
				this.taskLabel.setText(UiText.getString(16) + task[1]);
				break;
			case COINS:
				this.taskLabel.setText(UiText.getString(17) + task[1] + UiText.getString(18));
				break;
			default:
				this.taskLabel.setText(UiText.getString(17) + task[1] + UiText.getString(19));
				break;
		}
		this.progressLabel.setText(this.progress + "/" + task[1]);
		this.rewardLabel.setText(UiText.getString(15) + " " + task[2]);
	}

	/**
	 * Hands the coins of the tasks finished since the last call to the Hud, which shows them in
	 * play. They are already in the wallet.
	 */
	@Override
	public final boolean shouldShowReward(Hud hud) {
		if (this.rewardToShow <= 0) {
			return false;
		}
		hud.offer(this.rewardToShow);
		this.rewardToShow = 0;
		return true;
	}

	@Override
	public final boolean onTouch(float x, float y, MotionEvent event) {
		// A tap anywhere goes back to play.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			engine.getSessionHandler().resumeGame();
		}
		return true;
	}

	@Override
	public final void draw(GL10 gl) {
		drawChild(gl);
		this.shade.draw(gl);
		this.shade.pushTransform(gl);
		this.panel.draw(gl);
		this.taskLabel.draw(gl);
		if (this.taskIndex < TASKS.length) {
			this.progressLabel.draw(gl);
			this.rewardLabel.draw(gl);
		}
		gl.glPopMatrix();
		tick();
	}
}
