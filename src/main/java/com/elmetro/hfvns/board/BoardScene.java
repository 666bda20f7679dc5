/*
 * A three-slot item bar drawn with OpenGL, plus the item effects dropped from it. A press on a
 * slot, then a drag of at least 20 units, selects the slot, and the release spawns an effect at
 * that point into activeEffects, which is locked and capped at 16. updateEffects steps those
 * effects. While the bar is closed it also copies them into pendingEffects and tests them against
 * actors, and draw renders that copy beneath the bar. beginPlacing, updateState and finish run a
 * spring-driven state machine that slides the slots down and ignores touches unless the state is
 * closed. syncProgress refreshes the counters whenever the store's stamp changes.
 */
package com.elmetro.hfvns.board;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.game.core.StepListener;
import com.elmetro.hfvns.tutorial.Marker;
import com.elmetro.hfvns.effect.motion.Spring;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.action.ActionBuffer;
import com.elmetro.hfvns.game.animation.tween.Tween;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.collection.Pool;
import com.game.core.game.graphics.Drawable;
import com.elmetro.hfvns.game.label.NumberLabel;
import com.elmetro.hfvns.game.outline.RegularPolygon;
import com.elmetro.hfvns.game.shape.Box;
import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.math.Collisions;
import com.elmetro.hfvns.game.util.MathUtil;
import com.elmetro.hfvns.game.scene.GameScene;
import com.elmetro.hfvns.game.scene.Layer;
import com.elmetro.hfvns.gun.LootSpawner;
import com.elmetro.hfvns.store.StoreData;

import java.util.Comparator;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class BoardScene extends Widget implements StepListener, Layer, Comparator {
	/**
	 * Flow: beginPlacing moves to OPEN. updateState turns OPEN into HIDDEN once the spring bottoms
	 * out. finish turns any other state into WAITING, and updateState turns WAITING into CLOSED
	 * when the spring goes idle.
	 */
	private static final int STATE_CLOSED = 0;
	private static final int STATE_OPEN = 1;
	private static final int STATE_HIDDEN = 2;
	private static final int STATE_WAITING = 3;
	/**
	 * Handed to the spring. While the bar is not closed, onDraw lowers every slot by the spring
	 * position.
	 */
	private static final float MAX_SLIDE = 100f;
	/**
	 * Package-visible so that SparkPoolFactory can hand it to new Spark objects.
	 */
	GameEngine engine;
	private StoreData progress;
	/**
	 * One count per slot, filled by progress.readInto and shown by slotCounters.
	 */
	private int[] itemCounts;
	Drawable[] shellSprites;
	private Box[] effectSprites;
	Drawable[] cardSprites;
	Box[] pieceSprites;
	Box[] trailSprites;
	private Box slotSprite;

	/**
	 * Guarded by its own monitor, because spawnEffect, handleTouchDown and updateEffects all
	 * change it.
	 */
	private ObjectList activeEffects;
	/**
	 * Snapshot taken under the lock, so hit checks and drawing can iterate it without holding the
	 * lock.
	 */
	private ObjectList pendingEffects;
	private Pool cardPool;
	private Pool shellPool;
	private Pool sparkPool;
	private Pool meleeSpecPool;
	private Pool rangedSpecPool;

	private Spring spring;
	private int state; // 状态
	/**
	 * Starts at 0 and is set to the store's stamp each time syncProgress reloads the counts.
	 */
	protected long lastVersion; // 最后一次同步的版本号
	private RegularPolygon markerSprite;
	private float[] effectRadii;
	private float[] markerScales;
	// slotPositions - slot positions, 2 floats per slot (x,y)
	private float[] slotPositions;
	// slotItems - icon for each slot
	private Box[] slotItems;
	// slotCounters - count label for each slot
	private NumberLabel[] slotCounters;
	// selectedSlot - slot being dragged out, or -1
	private int selectedSlot;
	// highlightSlot - slot drawn under the finger, or -1
	private int highlightSlot;
	// dragX - drag position X
	private float dragX;
	// dragY - drag position Y
	private float dragY;
	// lastMode - result of the last press
	private int lastMode;
	// pressX - local X position of initial press
	private float pressX;
	// pressY - local Y position of initial press
	private float pressY;
	// hoverSlot - slot the current press started on, or -1
	private int hoverSlot;
	// grabX - local X position of the slot the press started on
	private float grabX;
	// grabY - local Y position of the slot the press started on
	private float grabY;

	/*
	 * @name #new @method 构造函数
	 * 
	 * 该构造对游戏布局界面进行初始化
	 */
	public BoardScene(GameEngine engine) {
		this.engine = engine;
		progress = engine.getStoreData();
		itemCounts = new int[3];
		Drawable[] sprites = new Drawable[10];

		// The first five shell sprites alternate their spin: 5, -5, 5, -5, 5.
		boolean dir = true;
		for (int i = 0; i < 5; i++) {
			Box box = engine.createSprite(364);
			if (dir) {
				box.spin = 5f;
			} else {
				box.spin = -5f;
			}
			sprites[i] = box;
			dir = !dir;
		}

		// After five toggles dir is false, so this sixth spinning sprite gets -5 and keeps the
		// alternation going.
		Box box = engine.createSprite(364);
		if (dir) {
			box.spin = 5f;
		} else {
			box.spin = -5f;
		}
		sprites[5] = combine(box, engine.createSprite(645));
		sprites[6] = engine.createSprite(646);
		sprites[7] = new RegularPolygon(engine.getFrame(647), 8);

		sprites[8] = new RegularPolygon(engine.getFrame(648), 8);
		sprites[9] = new RegularPolygon(engine.getFrame(649), 10);
		shellSprites = sprites;

		effectSprites = engine.createSprites(650, 3);
		cardSprites = new Drawable[5];
		cardSprites[0] = combine(new RegularPolygon(engine.getFrame(77), 7),
				engine.createSprite(82));
		cardSprites[1] = combine(new RegularPolygon(engine.getFrame(78), 8),
				engine.createSprite(83));
		cardSprites[2] = combine(new RegularPolygon(engine.getFrame(79), 8),
				engine.createSprite(84));
		cardSprites[3] = combine(new RegularPolygon(engine.getFrame(80), 10),
				engine.createSprite(85));
		cardSprites[4] = combine(new RegularPolygon(engine.getFrame(81), 10),
				engine.createSprite(86));
		pieceSprites = new Box[5];
		pieceSprites[0] = engine.createSprite(30);
		pieceSprites[1] = engine.createSprite(30);
		pieceSprites[1].setScale(1.1f);
		pieceSprites[2] = engine.createSprite(30);
		pieceSprites[2].setScale(1.3f);
		pieceSprites[2].spin = -10f;
		pieceSprites[3] = engine.createSprite(30);
		pieceSprites[3].setScale(1.3f);
		pieceSprites[3].spin = -5f;
		// Index 4 shares the object at index 1, so scaling either one changes both.
		pieceSprites[4] = pieceSprites[1];
		trailSprites = engine.createSprites(638, 5);

		slotSprite = engine.createSprite(643);
		activeEffects = new ObjectList(new Effect[16]);
		pendingEffects = new ObjectList(new Effect[16]);
		cardPool = new CardPoolFactory(this);
		shellPool = new ShellPoolFactory(this);
		sparkPool = new SparkPoolFactory(this);
		meleeSpecPool = new BonusPoolFactory(this);
		rangedSpecPool = new MarkerPoolFactory(this);
		spring = new Spring(MAX_SLIDE);
		state = STATE_CLOSED;
		markerSprite = new RegularPolygon(engine.getFrame(637), 32);
		// Indexed by slot number and used both as the effect radius and for the marker scale.
		effectRadii = new float[] { 120, 150f, 150f };

		int len = effectRadii.length;
		markerScales = new float[len];
		// Effect radius divided by marker radius is the scale onDraw uses, so the marker drawn
		// under the finger gets a radius equal to the effect radius. A radius of 60 would give 2, 2.5
		// and 2.5.
		for (int i = 0; i < len; i++) {
			markerScales[i] = effectRadii[i] / markerSprite.getRadius();
		}
		slotPositions = new float[6];
		slotItems = new Box[3];
		slotCounters = new NumberLabel[3];
		slotItems[0] = createSlotItem(644);
		slotItems[1] = createSlotItem(30);
		slotItems[2] = createSlotItem(364);

		ImageInfo img = engine.getFrame(653);

		float slotX = 40f;

		len = slotItems.length;
		// Slot centres come out at x = 40, 120 and 200 with y = 40, so the widget is 240 by 80.
		for (int i = 0; i < len; i++) {
			slotPositions[i << 1] = slotX;
			slotPositions[(i << 1) + 1] = 40f;
			slotCounters[i] = new NumberLabel(img, -5f, 10);
			slotCounters[i].setScale(0.5f, 0.5f);
			slotCounters[i].setOffset(22f, -22f);
			slotX += 80f;
		}
		selectedSlot = -1;
		highlightSlot = -1;
		width = len * 80f;
		height = 80f;
		progress.readInto(itemCounts);
		for (int i = 0; i < 3; i++) {
			slotCounters[i].setValue(itemCounts[i]);
		}
		hoverSlot = -1;
		selectedSlot = -1;
	}

	/*
	 * @name #setDragState @param slot 槽位索引 @param x 布局坐标X位置 @param y
	 * 布局坐标Y位置
	 * 
	 * 该方法设置槽位的选中和位置
	 */
	private void setDragState(int slot, float x, float y) {
		dragX = x;
		dragY = y;
		highlightSlot = slot;
	}

	/*
	 * @name #createSlotItem @param item 图片编号 @return 槽中物品的精灵
	 * 
	 * 该方法创建槽中的物品
	 */
	private Box createSlotItem(int item) {
		Box sprite = engine.createSprite(item);
		// Centres the icon on the slot origin, shifted by 1 in x and by -4 in y.
		sprite.setPosition(-sprite.getWidth() * 0.5f + 1f,
				-sprite.getHeight() * 0.5f - 4f);
		return sprite;
	}

	/*
	 * @name #spawnEffect @param x X @param y Y @param slotIndex 槽索引
	 * 
	 * 该方法产生当前槽位的特效
	 */
	private void spawnEffect(float x, float y, int slotIndex) {
		// A full list of 16 drops the request without sound, and a slotIndex other than 0 to 2
		// adds nothing. x and y are world coordinates.
		synchronized (activeEffects) {
			if (activeEffects.size() < 16) {
				Effect effect = null;
				switch (slotIndex) {
				case 0:
					effect = (Effect) cardPool.obtain();
					engine.playSoundEffect(14);
					break;
				case 1:
					effect = (Effect) sparkPool.obtain();
					engine.playSoundEffect(16);
					break;
				case 2:
					effect = (Effect) shellPool.obtain();
					engine.playSoundEffect(15);
					break;
				}
				if (effect != null) {
					effect.setRadius(effectRadii[slotIndex]);
					effect.setPosition(x, y);
					activeEffects.add(effect);
				}
			}
		}
	}

	private boolean isIdle() {
		return state == STATE_CLOSED;
	}

	/**
	 * action 0 is a press, 2 a move, 1 or 3 a release. Returns 0 if the bar is not closed or the
	 * touch is ignored, 2 if handled, and 3 if a press hit no pickable slot. A release with
	 * nothing selected returns 5 after a missed press, otherwise 4.
	 */
	public final int handleTouch(float x, float y, int action) {
		int type = 0;
		// When the state is not closed the method returns 0 without touching any drag state.
		if (isIdle()) {
			float px = toLocalX(x);
			float py = toLocalY(y);
			// 未选中槽位时，判断x,y坐标是否合法
			if (selectedSlot != -1 || hoverSlot != -1
					|| !(px < 0 || px > width || py < 0)) {
				// A gesture that is already under way is accepted anywhere. A new touch needs px
				// between 0 and width and py of at least 0.
				type = 2;
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					// The item was already used when the drag began, so a release just spawns the
					// effect at the raw touch point.
					if (selectedSlot != -1) {
						spawnEffect(x, y, this.selectedSlot);
						selectedSlot = -1;
						hoverSlot = -1;
					} else {
						// Only an ACTION_DOWN sets lastMode, so 5 means the last press hit no
						// pickable slot.
						type = lastMode == 3 ? 5 : 4;
					}
					highlightSlot = -1;
				} else if (action == MotionEvent.ACTION_MOVE) {
					if (selectedSlot != -1) {
						setDragState(selectedSlot, px, py);
					} else if (hoverSlot != -1
							&& !(MathUtil.distance(px, py, pressX, pressY) < 20f || MathUtil
									.distance(px, py, grabX, grabY) < 20f)
							&& progress.useItem(hoverSlot)) {
						selectedSlot = hoverSlot;
						setDragState(selectedSlot, px, py);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					pressX = px;
					pressY = py;
					highlightSlot = -1;
					int slot = -1;
					// The first slot whose 40 by 40 test overlaps ends the search. If canPick
					// refuses that slot, hoverSlot stays -1 and the result is 3.
					for (int i = 0; i < slotItems.length; i++) {
						float slotX = slotPositions[(i << 1)];
						float slotY = slotPositions[(i << 1) + 1];
						if (Collisions
								.overlaps(slotX, slotY, px, py, 40f, 40f)) {
							// 判断该槽位是否可选
							if (progress.canPick(i)) {// 当前合法
								grabX = slotX;
								grabY = slotY;
								slot = i;
							}
							break;
						}
					}
					hoverSlot = slot;
					if (hoverSlot == -1)
						type = 3;
					else
						type = 2;
					lastMode = type;
				}
			}
		}
		return type;
	}

	public final MeleeSpec obtainMeleeSpec() {
		// Hands out a pooled MeleeSpec made by BonusPoolFactory.
		return (MeleeSpec) meleeSpecPool.obtain();
	}

	// 记录当前等级
	public final void setLevel(int slot) {
		progress.selectLevel(slot);
	}

	/*
	 * @name #updateEffects
	 * 
	 * 该方法更新特效，空闲状态下还检测特效与角色的碰撞
	 */
	public final void updateEffects(com.elmetro.hfvns.scene.GameScene context, GameEngine gameEngine,
			ObjectList actors) {
		// While the bar is not closed, finished effects are recycled at once, and pendingEffects
		// and the hit checks are skipped.
		if (!isIdle()) {
			synchronized (activeEffects) {
				Iterator ite = activeEffects.iterator();
				while (ite.hasNext()) {
					Effect effect = (Effect) ite.next();
					effect.update(gameEngine);
					if (effect.isFinished()) {
						ite.remove();
						effect.recycle();
					}
				}
				return;
			}
		}
		synchronized (activeEffects) {
			Iterator ite = activeEffects.iterator();
			while (ite.hasNext()) {
				Effect effect = (Effect) ite.next();
				effect.update(gameEngine);
				// In the closed state a finished effect that is still lingering stays listed until
				// it stops lingering.
				if (effect.isFinished() && !effect.isLingering()) {
					ite.remove();
					effect.recycle();
				}
			}
			activeEffects.copyTo(pendingEffects);
		}
		Iterator ite = pendingEffects.iterator();
		while (ite.hasNext()) {
			Effect effect = (Effect) ite.next();
			if (effect.isActive()) {
				Iterator actorIte = actors.iterator();
				while (actorIte.hasNext()) {
					Actor actor = (Actor) actorIte.next();
					if (effect.hits(actor)) {
						// Actors in renderMode -1 are always struck, whatever the effect's mode.
						if (actor.renderMode == -1) {
							effect.strike(context, engine.effects, this, actor);
							continue;
						}
						// 比较特效与角色的类型优先级
						int effectMode = effect.renderMode;
						int actorMode = actor.renderMode;
						int order;
						// Same ranking as compare: mode 0 beats everything and mode 2 beats the
						// rest. A lower-ranked effect strikes, a tie or an unranked pair grazes,
						// and a higher-ranked effect does nothing. Example: effect 2 on actor 1
						// gives -1 and a strike, while effect 1 on actor 2 gives 1 and is skipped.
						if (effectMode != actorMode) {
							if (effectMode == 0) {
								order = -1;
							} else if (actorMode == 0) {
								order = 1;
							} else if (effectMode == 2) {
								order = -1;
							} else if (actorMode == 2) {
								order = 1;
							} else {
								order = 0;
							}
						} else {
							order = 0;
						}
						if (order < 0) {
							effect.strike(context, engine.effects, this, actor);
							continue;
						}
						if (order == 0) {
							effect.graze(context, engine.effects, this, actor);
						}
					}
				}
				// Called once per active effect after every actor has been tested.
				effect.endHitCheck();
			}
		}
	}

	public final void positionCursor(Marker marker) {
		// Marker type 3 maps to slot 1 and type 4 to slot 2. Any other type goes to slot 0, with
		// posX and posY added to give parent coordinates.
		switch (marker.type - 2) {
		case 1: {
			marker.moveTo(slotPositions[2] + posX, slotPositions[3] + posY);
			break;

		}
		case 2: {
			marker.moveTo(slotPositions[4] + posX, slotPositions[5] + posY);
			break;

		}
		default: {
			marker.moveTo(slotPositions[0] + posX, slotPositions[1] + posY);
			break;
		}
		}
	}

	public final void updateState(GameEngine gameEngine) {
		// Counters are synced every frame, before the spring step. CLOSED and HIDDEN do nothing
		// more.
		syncProgress();
		switch (state) {
		case STATE_WAITING:
			spring.step(gameEngine.getDeltaTime());
			if (spring.isIdle()) {
				state = STATE_CLOSED;
			}
			break;
		case STATE_OPEN:
			spring.step(gameEngine.getDeltaTime());
			if (spring.isAtBottom()) {
				// Any item still being dragged is spawned before the bar hides.
				flushSelection();
				state = STATE_HIDDEN;
			}
			break;
		}
	}

	@Override
	public final void onEvent(Actor actor, GameEngine engine) {
		float timestep = engine.getDeltaTime();
		// renderMode -1 actors are cleared straight away. Otherwise a finished behaviour with
		// state 0 or 2 clears the actor, and any other mode 2 actor advances its tween by the
		// frame time.
		if (actor.renderMode == -1) {
			actor.clear();
		} else {
			switch (actor.renderMode) {
			case 1:
				actor.move(engine);
				break;
			case 2:
				actor.advance(engine);
				break;
			}
			int outcome = actor.getState();
			if (actor.isBehaviorDone()
					&& (outcome == 0 || outcome == 2)) {

				actor.clear();
			} else {
				switch (actor.renderMode) {
				case 2:
					Tween.advance(actor.actionBuffer, timestep);
					break;
				}
			}
		}
	}

	public final void drawPiece(ActionBuffer buffer, int renderMode, GL10 gl) {
		// Only renderMode 2 draws, and buffer.ids[0] indexes the three effectSprites.
		if (renderMode != -1) {
			switch (renderMode) {
			case 2: {
				effectSprites[buffer.ids[0]].draw(gl);
				break;

			}
			}
		}
	}

	@Override
	public final void update(GameScene engine) {
		// The scene passed in must be a GameEngine, or this cast throws.
		updateState((GameEngine) engine);
	}

	@Override
	protected final void onDraw(GL10 gl) {
		int i = 0;
		if (!(state == STATE_HIDDEN)) {
			// i steps over the x,y pairs, so i >> 1 is the slot index. While the bar is not
			// closed, each slot is lowered by the spring position.
			for (i = 0; i < slotPositions.length; i += 2) {
				gl.glPushMatrix();
				if (isIdle()) {
					gl.glTranslatef(slotPositions[i], slotPositions[i + 1], 0);
				} else {
					gl.glTranslatef(slotPositions[i], slotPositions[i + 1]
							- spring.getPosition(), 0);
				}
				slotSprite.draw(gl);
				gl.glPushMatrix();
				// Only the icon is drawn at 0.8 scale, because the inner push and pop leave the
				// counter at full size.
				gl.glScalef(0.8f, 0.8f, 1f);
				slotItems[i >> 1].draw(gl);
				gl.glPopMatrix();
				slotCounters[i >> 1].draw(gl);
				gl.glPopMatrix();
			}
		}
		// The dragged slot is drawn even while HIDDEN, on top of the slots at the drag point. Its
		// marker is scaled to the effect radius.
		i = highlightSlot;
		if (i != -1) {
			gl.glPushMatrix();
			gl.glTranslatef(dragX, dragY, 0);
			gl.glPushMatrix();
			gl.glScalef(markerScales[i], markerScales[i], 1f);
			markerSprite.draw(gl);
			gl.glPopMatrix();
			gl.glPushMatrix();
			slotItems[i].draw(gl);
			gl.glPopMatrix();
			gl.glPopMatrix();
		}
	}

	public final boolean handleTouchDown(float x, float y, int action,
			Marker marker) {
		float localX;
		float localY;
		boolean outcome = false;
		// Tutorial variant of handleTouch. marker.claim replaces canPick, no item is used, and a
		// release creates new effects tied to the marker instead of pooled ones.
		if (isIdle()) {
			localX = toLocalX(x);
			localY = toLocalY(y);
			Effect effect;
			if (selectedSlot != -1 || hoverSlot != -1
					|| !(localX < 0 || localX > width || localY < 0)) {
				switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					if (selectedSlot != -1) {
						int effectSlot = selectedSlot;
						synchronized (activeEffects) {
							if (activeEffects.size() < 16) {
								effect = null;
								switch (effectSlot) {
								case 0:
									effect = new Card(cardSprites, marker);
									engine.playSoundEffect(14);
									break;
								case 1:
									effect = new Spark(engine,
											pieceSprites, trailSprites, marker);
									engine.playSoundEffect(16);
									break;
								case 2:
									effect = new Shell(shellSprites,
											marker);
									engine.playSoundEffect(15);
									break;
								}
								if (effect != null) {
									effect.setRadius(effectRadii[effectSlot]);
									effect.setPosition(x, y);
									activeEffects.add(effect);
								}
							}
						}
						selectedSlot = -1;
						hoverSlot = -1;
					}
					highlightSlot = -1;
					break;
				}
				case MotionEvent.ACTION_MOVE:
					if (selectedSlot != -1) {
						setDragState(selectedSlot, localX, localY);
					} else {
						if (hoverSlot != -1
								&& !(MathUtil.distance(localX, localY, pressX,
										pressY) < 20f || MathUtil.distance(
										localX, localY, grabX, grabY) < 20f)) {
							// hoverSlot only ever holds -1 or a loop index, so once it is not -1
							// this test always passes.
							if (hoverSlot >= 0 && hoverSlot < 3) {
								selectedSlot = hoverSlot;
								setDragState(selectedSlot, localX, localY);
							}
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					pressX = localX;
					pressY = localY;
					highlightSlot = -1;
					int slot = -1;

					for (int i = 0; i < slotItems.length; i++) {
						float slotX = slotPositions[(i << 1)];
						float slotY = slotPositions[(i << 1) + 1];
						if (Collisions
								.overlaps(slotX, slotY, localX, localY, 40f,
										40f)) {
							// 判断该槽位是否可选
							if (marker.claim(i)) {// 当前合法
								grabX = slotX;
								grabY = slotY;
								slot = i;
							}
							break;
						}
					}
					hoverSlot = slot;
					break;
				}
				// true only while a slot stays selected after the event, so a release that spawns
				// returns false.
				if (selectedSlot != -1)
					outcome = true;
			}
		}
		return outcome;
	}

	public final boolean placeCursor(int slot, float x, float y, LootSpawner dst) {
		// A slot outside 0 to 3 returns true without placing anything. Slot 3 passes the test and
		// falls to the default case, so it is placed with id 0 at slot 0.
		if (!(slot >= 0) || !(slot <= 3)) {
			return true;
		}
		if (!progress.hasRoom(slot)) {
			return false;
		}
		switch (slot) {
		case 1: {
			// The target is the slot centre plus posX and posY, which puts it in the same frame as
			// positionCursor.
			dst.place(1, x, y, slotPositions[2] + posX, slotPositions[3] + posY);
			return true;

		}
		case 2: {
			dst.place(2, x, y, slotPositions[4] + posX, slotPositions[5] + posY);
			return true;

		}
		default: {
			dst.place(0, x, y, slotPositions[0] + posX, slotPositions[1] + posY);
			return true;

		}
		}
	}

	@Override
	public final void draw(GL10 gl) {
		// Draws the last snapshot from the closed-state update. Because super.draw comes after it,
		// the bar sits on top of the effects.
		Iterator ite = pendingEffects.iterator();
		while (ite.hasNext()) {
			Effect effect = (Effect) ite.next();
			effect.draw(gl);
		}
		super.draw(gl);
	}

	public final RangedSpec obtainRangedSpec() {
		// Hands out a pooled RangedSpec made by MarkerPoolFactory.
		return (RangedSpec) rangedSpecPool.obtain();
	}

	public final void beginPlacing() {
		// Ignored while HIDDEN. Otherwise it launches the spring and spawns any item still being
		// dragged.
		if (state != STATE_HIDDEN) {
			state = STATE_OPEN;
			spring.launch();
			flushSelection();
		}
	}

	@Override
	public final int compare(Object a, Object b) {
		Effect ea = (Effect) a;
		Effect eb = (Effect) b;
		// Mode 0 sorts first and mode 2 next, and every other pair counts as equal. Example: (2,1)
		// gives -1 and (1,3) gives 0.
		if (ea.renderMode != eb.renderMode) {
			if (ea.renderMode == 0) {
				return -1;
			} else if (eb.renderMode == 0) {
				return 1;
			}

			if (ea.renderMode == 2) {
				return -1;
			} else if (eb.renderMode == 2) {
				return 1;
			}
		}
		return 0;
	}

	// 同步数据
	public final void syncProgress() {
		// Reloads the counts and labels only when the store reports a change since lastVersion.
		if (progress.isChangedFrom(lastVersion)) {
			lastVersion = progress.getStamp();
			progress.readInto(itemCounts);
			for (int i = 0; i < 3; ++i) {
				slotCounters[i].setValue(itemCounts[i]);
			}
		}
	}

	public final void finish() {
		// From OPEN or HIDDEN, the spring retracts and updateState closes the bar once the spring
		// is idle.
		if (state != STATE_CLOSED) {
			state = STATE_WAITING;
			spring.retract();
		}
	}

	public final void flushSelection() {
		if (selectedSlot != -1) {
			// The drag point is stored in local coordinates, so it is turned into world
			// coordinates to match what spawnEffect expects.
			spawnEffect(toWorldX(dragX), toWorldY(dragY), selectedSlot);
			selectedSlot = -1;
		}
		highlightSlot = -1;
	}
}
