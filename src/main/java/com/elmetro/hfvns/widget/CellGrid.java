package com.elmetro.hfvns.widget;

import com.game.core.GameEngine;
import com.elmetro.hfvns.effect.motion.Projectile;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.geom.Polyline;

import javax.microedition.khronos.opengles.GL10;

/**
 * The four cups of the treasure game, one per slot along a row. Slots are places, not cups: a
 * swap moves the cups of two slots along a path between their homes, and once it ends each slot
 * again holds a cup at its home. Coordinates are board-local, as PuzzleStage draws them.
 */
public final class CellGrid {
	private static final float[] SLOT_X = {95.0f, 190.0f, 285.0f, 380.0f};
	private static final float SLOT_Y = 160.0f;
	/** How far a cup is raised to show what lies under it. */
	private static final float LIFT = 60.0f;

	private Box[] cups;
	private Box treasure;
	private int selected;

	public CellGrid(GameEngine game) {
		cups = new Box[SLOT_X.length];
		for (int i = 0; i < cups.length; i++) {
			cups[i] = game.createSprite(93);
		}
		treasure = game.createSprite(94);
		selected = -1;
	}

	/**
	 * Writes the straight path from the home of slot from to the home of slot to.
	 */
	public static void buildPath(Polyline path, int from, int to) {
		path.clear();
		path.addPoint(SLOT_X[from], SLOT_Y);
		path.addPoint(SLOT_X[to], SLOT_Y);
	}

	public void layout() {
		for (int i = 0; i < cups.length; i++) {
			cups[i].setAnchor(0.5f, 0.0f);
		}
		treasure.setAnchor(0.5f, 0.0f);
		resetSlots();
	}

	public void resetSlots() {
		for (int i = 0; i < cups.length; i++) {
			cups[i].setPosition(SLOT_X[i], SLOT_Y);
		}
	}

	public void moveSlot(int slot, float x, float y) {
		cups[slot].setPosition(x, y);
	}

	/**
	 * A swap has ended: both cups stand at the other's home, which is again a cup at each home.
	 */
	public void commitStep() {
		resetSlots();
	}

	/**
	 * Back to a new game: every cup at home, fully opaque, nothing picked.
	 */
	public void clear() {
		selected = -1;
		setAlpha(1.0f);
		resetSlots();
	}

	public void setAlpha(float alpha) {
		for (int i = 0; i < cups.length; i++) {
			cups[i].alpha = alpha;
		}
	}

	/**
	 * Returns the slot whose cup holds (x, y), or -1.
	 */
	public int hitTest(float x, float y) {
		for (int i = 0; i < cups.length; i++) {
			float lx = cups[i].toLocalX(x);
			float ly = cups[i].toLocalY(y);
			if (lx >= 0 && lx <= cups[i].width && ly >= 0 && ly <= cups[i].height)
				return i;
		}
		return -1;
	}

	/**
	 * Remembers slot as the pick and starts the effect from the picked cup's place.
	 */
	public void attach(Projectile effect, int slot) {
		selected = slot;
		effect.aim(cups[slot].getX(0.0f), cups[slot].getY(0.0f));
	}

	/**
	 * Every cup, the cup of slot (if not -1) last so that it passes over the other.
	 */
	public void drawHighlight(GL10 gl, int slot) {
		for (int i = 0; i < cups.length; i++) {
			if (i != slot)
				cups[i].draw(gl);
		}
		if (slot >= 0)
			cups[slot].draw(gl);
	}

	public void drawCovered(GL10 gl) {
		drawHighlight(gl, -1);
	}

	/**
	 * The treasure under slot, with that cup raised above it.
	 */
	public void drawRevealed(GL10 gl, int slot) {
		treasure.setPosition(SLOT_X[slot], SLOT_Y);
		treasure.draw(gl);
		Box cup = cups[slot];
		cup.setPosition(SLOT_X[slot], SLOT_Y + LIFT);
		drawHighlight(gl, slot);
		cup.setPosition(SLOT_X[slot], SLOT_Y);
	}

	/**
	 * Every cup but the picked one, which the scene draws on its way.
	 */
	public void drawSelected(GL10 gl, int slot) {
		for (int i = 0; i < cups.length; i++) {
			if (i != slot)
				cups[i].draw(gl);
		}
	}

	/**
	 * The cups that were not picked, and the treasure in the picked slot if the pick was right.
	 */
	public void drawResult(GL10 gl, boolean correct) {
		drawSelected(gl, selected);
		if (correct && selected >= 0) {
			treasure.setPosition(SLOT_X[selected], SLOT_Y);
			treasure.draw(gl);
		}
	}
}
