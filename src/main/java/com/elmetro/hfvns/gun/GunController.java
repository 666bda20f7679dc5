package com.elmetro.hfvns.gun;

import android.view.MotionEvent;

import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.HitBox;
import com.elmetro.hfvns.store.ItemInfo;
import com.elmetro.hfvns.tutorial.Marker;
import com.game.core.GameEngine;
import com.game.core.GameEventAdapter;
import com.game.core.WheelActor;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player's cannon. A tap on the sea fires the current gun there if the coins cover its cost;
 * consumeShots hands the coins taken to the scene. Shots fly to the tap and open as nets;
 * resolveHits lets every net that opens this frame take fish (HistorySorter decides which).
 * A full goal bar (onWaveComplete) brings up the laser, which the next tap aims and fires.
 */
public final class GunController {
	private static final int MAX_SHOTS = 16;
	private static final float BEAM_LENGTH = 1200f;
	private final GameEngine game;
	private final GameScene scene;
	private final WheelActor cannon;
	private final ObjectList shots;
	private final HitBox beam;
	private int spent;
	private boolean refused;
	private float beamX, beamY;
	private boolean beamResolved;
	private Marker target;

	public GunController(GameEngine game, GameScene scene) {
		this.game = game;
		this.scene = scene;
		this.cannon = new WheelActor(game, scene);
		this.shots = new ObjectList(new Hitbox[MAX_SHOTS]);
		this.beam = new HitBox();
		place();
	}

	private void place() {
		float[] bottom = GameEngine.toVertex(0.5f, 0f);
		cannon.setPosition(bottom[0], bottom[1]);
	}

	/** The gun the cannon shows now: the current-th unlocked one. */
	private ItemInfo currentGun() {
		ItemInfo[] items = game.getStoreData().getItems();
		int n = cannon.getCurrentIndex();
		for (int i = 0; i < items.length; i++) {
			if (items[i].unlocked && n-- == 0) {
				return items[i];
			}
		}
		return items[0];
	}

	/**
	 * Returns the coins the shots fired since the last call took, so the scene can take them
	 * from balance; a shot refused for too few coins raises the empty-shot hint here.
	 */
	public int consumeShots(int balance, GameEventAdapter events) {
		int taken = spent;
		spent = 0;
		if (refused) {
			refused = false;
			events.onEmptyShot();
		}
		return taken;
	}

	/** Fires the current gun at (x, y) if the coins not yet taken cover its cost. */
	private void fire(float x, float y) {
		int cost = currentGun().getPower();
		if (game.getCoinWallet().getCoins() - spent < cost) {
			refused = true;
			return;
		}
		if (shots.size() >= MAX_SHOTS) {
			return;
		}
		Hitbox box = new Hitbox();
		cannon.aimAndFire(x, y, box);
		box.id = cost;
		shots.add(box);
		spent += cost;
	}

	public void onWaveComplete() {
		cannon.startFire();
	}

	public void update(GameEngine engine) {
		place();
		cannon.update(engine);
		if (target != null) {
			cannon.aimAt(target.posX, target.posY);
		}
		float t = engine.getDelta();
		Iterator it = shots.iterator();
		while (it.hasNext()) {
			Hitbox box = (Hitbox) it.next();
			box.update(t);
			if (box.isFinished()) {
				it.remove();
			}
		}
	}

	/** Every net opening this frame takes the fish it covers by HistorySorter's rules. */
	public void resolveHits(GameEngine engine, ObjectList actors) {
		int count = shots.size();
		for (int i = 0; i < count; i++) {
			Hitbox box = (Hitbox) shots.get(i);
			if (!box.isOpening()) {
				continue;
			}
			scene.resetPool();
			Iterator it = actors.iterator();
			while (it.hasNext()) {
				Actor actor = (Actor) it.next();
				if (actor.isAlive() && actor.collidesWith(box)) {
					if (!actor.isBusy()) {
						scene.spawnAt(actor, box);
					}
					scene.stash(actor);
				}
			}
			scene.collect(box);
		}
		resolveBeam(actors);
	}

	/** Like resolveHits, but a net catches every fish it covers. */
	public void resolveTutorialHits(GameEngine engine, ObjectList actors) {
		int count = shots.size();
		for (int i = 0; i < count; i++) {
			Hitbox box = (Hitbox) shots.get(i);
			if (!box.isOpening()) {
				continue;
			}
			Iterator it = actors.iterator();
			while (it.hasNext()) {
				Actor actor = (Actor) it.next();
				if (actor.isAlive() && actor.collidesWith(box)) {
					scene.retireActor(actor);
				}
			}
		}
		resolveBeam(actors);
	}

	/** The laser catches every fish along its beam, once per firing. */
	private void resolveBeam(ObjectList actors) {
		if (!cannon.isWheelDone()) {
			beamResolved = false;
			return;
		}
		if (beamResolved) {
			return;
		}
		beamResolved = true;
		float originX = cannon.posX;
		float originY = cannon.posY + 20f;
		float rotation = (float) Math.atan2(-(beamX - originX), beamY - originY);
		beam.setBounds(originX, originY, rotation, BEAM_LENGTH);
		Iterator it = actors.iterator();
		while (it.hasNext()) {
			Actor actor = (Actor) it.next();
			if (actor.isAlive() && beam.intersects(actor)) {
				scene.retireActor(actor);
			}
		}
	}

	public void pointAt(Marker marker) {
		target = marker;
	}

	public void clearTarget() {
		target = null;
	}

	public void previousGun() {
		cannon.selectPrevious();
	}

	public void nextGun() {
		cannon.selectNext();
	}

	public void selectGun(int gun) {
		cannon.setSelected(gun);
	}

	public int getCurrentGun() {
		return cannon.getCurrentIndex();
	}

	/**
	 * A press fires the gun at the touch; a move only turns the gun. While the
	 * laser waits for its aim, a press aims and fires it instead.
	 */
	public void handleTouch(float x, float y, int action) {
		if (cannon.isWheelReady()) {
			if (action == MotionEvent.ACTION_DOWN) {
				beamX = x;
				beamY = y;
				cannon.releaseAt(x - cannon.posX, y - cannon.posY);
			}
			return;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (cannon.isIdle()) {
					fire(x, y);
				} else {
					cannon.aimAt(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				cannon.aimAt(x, y);
				break;
		}
	}

	public void render(GL10 gl) {
		int count = shots.size();
		for (int i = 0; i < count; i++) {
			((Hitbox) shots.get(i)).draw(gl);
		}
		cannon.draw(gl);
	}

	/** Picks up guns bought or unlocked since the scene was last shown. */
	public void prepare() {
		cannon.rebuildSlots(game.getStoreData());
	}
}
