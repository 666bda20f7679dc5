package com.elmetro.hfvns.gun;

import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.store.StoreData;
import com.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * What flies from a catch to the HUD: coins to the coin counter in the bottom-left corner, and
 * the item an owned fish carried to its slot on the item bar, where it is added to the stock.
 * The coins' value is already in the wallet; they only show it arriving.
 */
public final class LootSpawner {
	private static final int CAPACITY = 64;
	private static final float FLIGHT_TIME = 16f;
	private static final int COIN_IMAGE = 94;
	private static final int COIN_FRAMES = 4;
	private static final int COIN = -1;
	private static final int[] ITEM_IMAGES = { 644, 30, 364 };

	private final GameEngine engine;
	private final Box[] coinFrames;
	private final Box[] itemIcons;
	private final float[] fromX = new float[CAPACITY];
	private final float[] fromY = new float[CAPACITY];
	private final float[] toX = new float[CAPACITY];
	private final float[] toY = new float[CAPACITY];
	private final float[] time = new float[CAPACITY];
	private final int[] kind = new int[CAPACITY];
	private int count;

	public LootSpawner(GameEngine engine, GameScene scene) {
		this.engine = engine;
		coinFrames = engine.createCenteredSprites(COIN_IMAGE, COIN_FRAMES);
		itemIcons = new Box[ITEM_IMAGES.length];
		for (int i = 0; i < ITEM_IMAGES.length; i++) {
			itemIcons[i] = engine.createCenteredSprite(ITEM_IMAGES[i]);
		}
	}

	private void add(int what, float x, float y, float tx, float ty, float delay) {
		if (count < CAPACITY) {
			kind[count] = what;
			fromX[count] = x;
			fromY[count] = y;
			toX[count] = tx;
			toY[count] = ty;
			time[count] = -delay;
			count++;
		}
	}

	/** Sends coins worth amount from (x, y) to the coin counter: one coin per 5, at most 10. */
	public void spawnCoins(float x, float y, int amount) {
		if (amount <= 0) {
			return;
		}
		int coins = Math.min(10, amount / 5 + 1);
		float[] corner = GameEngine.toVertex(0f, 0f);
		float tx = corner[0] + 30f;
		float ty = corner[1] + 20f;
		for (int i = 0; i < coins; i++) {
			add(COIN, x + (i % 3 - 1) * 14f, y + (i / 3) * 10f, tx, ty, i * 1.5f);
		}
	}

	/** Sends one of item slot (3 lands on 0) from (x, y) to the slot at (tx, ty). */
	public void place(int slot, float x, float y, float tx, float ty) {
		add(slot < StoreData.CONSUMABLES ? slot : 0, x, y, tx, ty, 0f);
	}

	public void update(GameEngine engine) {
		float t = engine.getDelta();
		int i = 0;
		while (i < count) {
			time[i] += t;
			if (time[i] >= FLIGHT_TIME) {
				if (kind[i] != COIN) {
					this.engine.getStoreData().addItem(kind[i]);
				}
				count--;
				kind[i] = kind[count];
				fromX[i] = fromX[count];
				fromY[i] = fromY[count];
				toX[i] = toX[count];
				toY[i] = toY[count];
				time[i] = time[count];
			} else {
				i++;
			}
		}
	}

	public void render(GL10 gl) {
		for (int i = 0; i < count; i++) {
			if (time[i] < 0f) {
				continue;
			}
			float f = time[i] / FLIGHT_TIME;
			// Eases in, so the loot lingers where it appeared before rushing to its target.
			float e = f * f;
			float x = fromX[i] + (toX[i] - fromX[i]) * e;
			float y = fromY[i] + (toY[i] - fromY[i]) * e + 40f * (float) Math.sin(Math.PI * f);
			Box sprite = kind[i] == COIN ? coinFrames[((int) time[i]) % COIN_FRAMES] : itemIcons[kind[i]];
			sprite.setPosition(x, y);
			sprite.draw(gl);
		}
	}
}
