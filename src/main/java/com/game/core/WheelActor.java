/*
 * Weapon selector widget with nine slots filled from unlocked store items, plus a wheel. update
 * runs a state machine: 0 is idle, 1 winds the current slot down for a switch, and 2 lets the new
 * slot settle back to idle. States 4, 3, 5 and 6 form a fire sequence that winds the slot down,
 * spins and launches the wheel, then restores the selected slot. The selection methods only set
 * targetIndex while idle, and onDraw shows either the slot or the wheel depending on state.
 */
package com.game.core;

import com.elmetro.hfvns.store.ItemInfo;
import com.elmetro.hfvns.store.StoreData;
import com.game.core.game.graphics.base.Widget;

import com.elmetro.hfvns.game.scene.SceneListener;
import com.elmetro.hfvns.game.util.MathUtil;
import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.scene.GameScene;
import com.game.core.weapon.Slot;
import com.game.core.weapon.Wheel;

import javax.microedition.khronos.opengles.GL10;

public final class WheelActor extends Widget implements SceneListener {
	private static final int SLOT_COUNT = 9;
	private int state, currentIndex, targetIndex;
	private Slot[] slots;
	private Slot current, next;
	private Wheel wheel;
	private int count;
	private GameEngine game;

	public WheelActor(GameEngine game, GameScene world) {
		// count and both indices are assigned again below; the final count comes from
		// rebuildSlots.
		this.count = 6;
		this.currentIndex = this.targetIndex = 0;
		this.state = 0;
		this.game = game;
		this.slots = new Slot[SLOT_COUNT];
		for (int i = 0; i < SLOT_COUNT; i++)
			this.slots[i] = new Slot();
		this.count = SLOT_COUNT;
		this.currentIndex = this.targetIndex = 0;
		current = slots[currentIndex];
		next = slots[1];
		rebuildSlots(game.getStoreData());

		this.wheel = new Wheel(game, world);
		this.state = 0;
	}

	public final int getOrdinal() {
		return currentIndex + 1;
	}

	public final void aimAndFire(float px, float py, Hitbox box) {
		// The muzzle sits 20 units above posY, so both the aim and the hitbox start from (posX,
		// posY + 20).
		float dx = px - this.posX, dy = py - this.posY - 20.0F;
		float len = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		float rad = (float) MathUtil.angle(dx, dy, len);
		current.aim((float) Math.toDegrees(rad));
		current.angle = (float) Math.toDegrees(rad);
		int ordinal = currentIndex + 1;
		box.setBounds(this.posX, this.posY + 20.0F, px, py);
		// The hitbox carries the 1-based ordinal of the current slot, matching getOrdinal.
		box.gunIndex = ordinal;
		current.fire(box);
		game.playLoopSound(8);
	}

	/**
	 * Same as aimAndFire, except that the caller supplies the ordinal stamped on the hitbox
	 * instead of the current slot's.
	 */
	public final void aimAndFireAt(float px, float py, Hitbox box, int ordinal) {
		float dx = px - this.posX, dy = py - this.posY - 20.0F;
		float len = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		float rad = (float) MathUtil.angle(dx, dy, len);
		current.aim((float) Math.toDegrees(rad));
		current.angle = (float) Math.toDegrees(rad);
		box.setBounds(this.posX, this.posY + 20.0F, px, py);
		box.gunIndex = ordinal;
		current.fire(box);
		game.playLoopSound(8);
	}

	public final void setSelected(int ordinal) {
		// Java's % keeps the dividend's sign, so -1 with count 9 gives -1, which is then shifted
		// to 8.
		int index = ordinal % count;
		if (index < 0)
			index += count;
		this.targetIndex = index;
		// Setting both indices jumps straight to the slot, skipping the switch animation in
		// update.
		this.currentIndex = index;
		this.current = slots[currentIndex];
		this.next = slots[0];
	}

	public final void update(GameEngine world) {
		switch (state) {
		case 0:
			current.update(world);
			if (targetIndex != currentIndex) {
				currentIndex = targetIndex;
				next = slots[currentIndex];
				// A target that names the same slot object only updates the index and starts no
				// switch.
				if (next != current) {
					current.prepare();
					state = 1;
				}
			}
			return;
		case 1:
			current.update(world);
			if (current.isFinished()) {
				// The incoming slot takes over the outgoing aim angle, keeping the direction
				// across the switch.
				next.angle = current.angle;
				next.reset();
				current = next;
				state = 2;
				game.playSoundEffect(3);
			}
			return;
		case 2:
			current.update(world);
			if (current.holdTime == 0)
				state = 0;
			return;
		// Entered only from startFire; the slot winds down here before the wheel takes over.
		case 4:
			current.update(world);
			if (current.isFinished()) {
				wheel.spin();
				wheel.reset();
				state = 3;
				game.playSoundEffect(5);
			}
			return;
		case 3:
			wheel.update(world);
			if (wheel.hasSettled())
				state = 5;
			return;
		case 5:
			wheel.update(world);
			if (wheel.isPrimed()) {
				// onAction(1) is signalled once, at launch, just before the wait for the wheel to
				// settle.
				wheel.launch();
				game.onAction(1);
				state = 6;
			}
			return;
		case 6:
			wheel.update(world);
			if (wheel.isSettled()) {
				// A switch cut short by startFire ends here, on the slot currentIndex names.
				current = slots[currentIndex];
				current.angle = wheel.angle;
				current.reset();
				state = 2;
				game.playSoundEffect(3);
			}
			return;
		}
	}

	@Override
	public final void update(com.elmetro.hfvns.game.scene.GameScene world) {
		update((GameEngine) world);
	}

	/**
	 * Precondition: data holds between 1 and SLOT_COUNT enabled entries. With none, count is 0 and the
	 * % below throws; with more, the packing loop overruns slots.
	 */
	public final synchronized void rebuildSlots(StoreData data) {
		// enabled entries are packed to the front of the slot array
		int filled = 0;
		ItemInfo[] infos = data.getItems();
		for (ItemInfo info : infos) {
			if (info.unlocked)
				slots[filled++].configure(game, info);
		}
		count = filled;
		// Indices kept from before are reduced modulo the new count so they stay in range; for
		// example, index 7 with 5 entries becomes 2.
		currentIndex %= count;
		if (currentIndex < 0)
			currentIndex += count;
		targetIndex %= count;
		if (targetIndex < 0)
			targetIndex += count;
		current = slots[currentIndex];
		next = slots[targetIndex];
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// State 4 still draws the winding-down slot; the wheel appears only from state 3 on.
		switch (state) {
		case 0:
		case 1:
		case 2:
		case 4:
			current.draw(gl);
			break;
		case 3:
		case 5:
		case 6:
			wheel.draw(gl);
			break;
		}
	}

	public final void aimAt(float px, float py) {
		float dx = px - this.posX, dy = py - this.posY - 20.0F;
		float len = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		float rad = (float) MathUtil.angle(dx, dy, len);
		current.aim((float) Math.toDegrees(rad));
		current.angle = (float) Math.toDegrees(rad);
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final void releaseAt(float px, float py) {
		wheel.drag(px, py);
		game.playSoundEffect(6);
	}

	public final void selectPrevious() {
		if (state != 0)
			return;
		// Adding count before % wraps index 0 back to count - 1, for example 0 to 8 with nine
		// slots.
		targetIndex = (currentIndex - 1 + count) % count;
	}

	public final void selectNext() {
		if (state != 0)
			return;
		targetIndex = (currentIndex + 1) % count;
	}

	public final boolean isIdle() {
		return state == 0;
	}

	public final boolean isWheelReady() {
		return wheel.isReady();
	}

	public final boolean isWheelDone() {
		return wheel.isComplete();
	}

	/**
	 * Fire requests in states 3 to 6 are ignored; from 0, 1 or 2 the current slot winds down and
	 * state 4 begins.
	 */
	public final void startFire() {
		switch (state) {
		case 0:
		case 1:
		case 2:
			break;
		default:
			return;
		}
		this.current.prepare();
		this.state = 4;
	}
}
