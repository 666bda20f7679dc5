/*
 * Runs the sequence of level scenes. It builds each scene on a background that alternates between
 * two atlases, queues the scene atlases for upload and release, and steps a phase cycle in tick.
 * In phase 0 the current scene plays until done, in phase 2 it waits for the fish list to empty,
 * and in phase 1 both scenes run while RevealTransition decides when the next takes over. render
 * draws by phase, and flushLists applies the queued atlas work, releasing old atlases only outside
 * phase 1.
 */
package com.game.core;

import android.util.FloatMath;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorConfig;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.event.EventScene;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.game.shape.ClipBox;
import com.elmetro.hfvns.layer.PrimaryLayer;
import com.elmetro.hfvns.layer.SecondaryLayer;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.ScoreTracker;
import com.elmetro.hfvns.scene.TutorialScene;
import com.elmetro.hfvns.wave.CurveWave;
import com.elmetro.hfvns.wave.LineWave;
import com.elmetro.hfvns.wave.Wave;
import com.elmetro.hfvns.wave.WaveGroup;

import java.io.IOException;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * 场景渲染与切换引擎，根据关卡游戏阶段按需加载资源并调度动画渲染。
 *
 */
public final class SceneController {
	/**
	 * Set by markDirty and cleared by the next flushLists, which then uploads the live atlases
	 * again.
	 */
	private boolean dirty;
	private ZOrderedEntity currentScene;
	/**
	 * Set when phase 2 moves to 1 and cleared when the transition accepts, so it is non-null only
	 * during phase 1.
	 */
	private ZOrderedEntity nextScene;

	/**
	 * Every assignment in this class sets it to reveal.
	 */
	private SceneRenderer transition;

	private GameEngine game;
	private ActorSet actorSet;
	private AttackManager attacks;

	/** 场景状态：0 关卡进行中，1 场景切换中，2 关卡结束等待退场。*/
	private int phase = 0;

	private GameScene playScene;
	private ObjectList exitList;
	/**
	 * switchScene and the dirty path of flushLists add atlases to these lists, and flushLists
	 * drains them.
	 */
	private ObjectList loadList;

	/**
	 * Index 0 is a PrimaryLayer and index 1 a SecondaryLayer. tick updates them, drawBackground
	 * draws them and resize notifies them.
	 */
	private PrimaryLayer[] layers;

	/** 当前关卡属性 */
	private int levelCounter, patternKind, backgroundIndex;
	private long startTime;
	/**
	 * fresh is set together with startTime when a new scene takes over. Phase 0 then plays sound
	 * 17 once, after currentTime has moved more than 3000 past startTime.
	 */
	private boolean fresh;

	private RevealTransition reveal;

	public SceneController(GameEngine game, ActorSet actorSet, AttackManager attacks, GameScene playScene) {
		this.game = game;
		this.actorSet = actorSet;
		this.attacks = attacks;
		this.playScene = playScene;

		exitList = new ObjectList(new TextureAtlas[4]);
		loadList = new ObjectList(new TextureAtlas[4]);

		levelCounter = 1;
		fresh = false;

		layers = new PrimaryLayer[2];
		layers[0] = new PrimaryLayer(game);
		layers[1] = new SecondaryLayer(game);

		// The first scene is queued with transit false, so game.onStop is not called. currentScene
		// is still null at this point, so nothing is queued for release.
		ZOrderedEntity scene = createNextScene();
		switchScene(scene, false);
		currentScene = scene;

		reveal = new RevealTransition(game);
		transition = reveal;
	}

	/**
	 * 生成由三组斜向排列、间距递减的成员组成的波次。
	 */
	private LineWave buildLayout(int row) {
		LineWave wave = new LineWave(7);
		wave.addGroup(row, actorSet, 2, 300.0F);
		// The offsets follow 300 times each sine value: 198 ≈ 300×0.66 and 99 ≈ 300×0.33. The last
		// argument is 0.8×150×cos of the same angle, about 90.2 and 113.3, and a single closing
		// group sits at 0, 30.
		double angle = Math.asin(0.6600000262260437);
		wave.addGroupAt(row, actorSet, 2, 198.00002F, 0.8F * (FloatMath.cos((float) angle) * 150.0F));
		angle = Math.asin(0.33000001311302185);
		wave.addGroupAt(row, actorSet, 2, 99.00001F, 0.8F * (FloatMath.cos((float) angle) * 150.0F));
		wave.addGroupAt(row, actorSet, 1, 0.0F, 30.0F);
		wave.floor = 0;
		return wave;
	}

	/**
	 * 切换场景交叉切换，两个场景切换时需要卸载上一个场景，并载入下一个场景资源。
	 */
	private void switchScene(ZOrderedEntity scene, boolean transit) {
		// spawnSpecial and tick pass true and call game.onStop first, while the constructor passes
		// false.
		if (transit) {
			game.onStop();
		}
		// The outgoing atlas is only queued here. flushLists loads the queued incoming atlas first
		// and releases this one once no transition draws it.
		if (this.currentScene != null) {
			TextureAtlas atlas = this.currentScene.getAtlas();
			exitList.add(atlas);
		}

		TextureAtlas atlas = scene.getAtlas();
		loadList.add(atlas);
	}

	/**
	 * 在两套背景之间交替，创建下一个场景的背景。
	 */
	private CrossfadeScene createStage() {
		CrossfadeScene crossfade;
		// Any backgroundIndex other than 0 takes the seabeach branch, so backgrounds alternate
		// valley, seabeach, valley and so on from 0. spawnSpecial also calls this and advances the
		// alternation.
		switch (backgroundIndex) {
			case 0: {
				TextureAtlas atlas = new ValleyBackground(game.getResources());
				ImageInfo images[] = atlas.getImages();
				ClipBox[] boxes = new ClipBox[images.length];
				for (int i = 0; i < boxes.length; i++) {
					boxes[i] = new ClipBox(images[i]);
				}
				crossfade = new CrossfadeScene(game, atlas, boxes);
				backgroundIndex = 1;
				break;
			}
			default: {
				TextureAtlas atlas = new SeabeachBackground(game.getResources());
				ImageInfo images[] = atlas.getImages();
				ClipBox[] boxes = new ClipBox[images.length];
				for (int i = 0; i < boxes.length; i++) {
					boxes[i] = new ClipBox(images[i]);
				}
				crossfade = new CrossfadeScene(game, atlas, boxes);
				backgroundIndex = 0;
				break;
			}
		}
		return crossfade;
	}

	/**
	 * 构建固定的单波次组合。
	 */
	private WaveGroup buildFixedPattern() {
		Wave[] patterns = new Wave[1];

		LineWave pattern = new LineWave(15);
		pattern.begin(3, actorSet);

		pattern.addGroup(3, actorSet, 1, 70);
		pattern.addTransition(2, 4, actorSet, 5, 56, 100);
		pattern.addTransition(4, 2, actorSet, 5, 56, 70);

		pattern.addTransition(2, 4, actorSet, 5, 56, 70);
		pattern.addTransition(4, 2, actorSet, 5, 56, 70);
		pattern.addTransition(0, 2, actorSet, 5, 56, 70);

		pattern.addTransition(2, 0, actorSet, 5, 56, 70);
		pattern.addTransition(0, 2, actorSet, 5, 56, 70);
		pattern.addTransition(2, 8, actorSet, 5, 56, 70);

		pattern.addTransition(8, 2, actorSet, 5, 56, 70);
		pattern.addTransition(2, 8, actorSet, 5, 56, 70);
		pattern.addGroupAt(6, actorSet, 1, 56, 100);

		pattern.addGroupAt(6, actorSet, 1, 56, 70);
		pattern.addGroupAt(6, actorSet, 2, 200, 35);

		pattern.addGroupAt(6, actorSet, 1, 50, 35);
		pattern.addGroupAt(6, actorSet, 1, 56, 70);
		pattern.addGroupAt(5, actorSet, 2, 200, 25);
		pattern.floor = 0;
		patterns[0] = pattern;

		return new WaveGroup(patterns);
	}

	/**
	 * 创建下一个场景：累计满三关时生成带随机波次组合的战斗场景，否则生成普通场景。
	 */
	private ZOrderedEntity createNextScene() {
		ZOrderedEntity scene;
		// At 3 a battle scene with a random wave group is built. The counter goes back to 0, and
		// only the normal branch below increments it.
		if (levelCounter >= 3) {
			levelCounter = 0;
			CrossfadeScene stage = createStage();
			// patternKind picks case 0 (the fixed pattern), case 1 (four line waves, with the
			// second and fourth delayed by 300) or case 2 (six waves, including three from
			// buildLayout).
			patternKind = RandomUtil.nextInt(3);
			WaveGroup fleets;
			switch (patternKind) {
				case 0: {
					fleets = buildFixedPattern();
					break;
				}
				case 1: {
					Wave[] group = new Wave[4];

					LineWave wave1 = new LineWave(15);
					wave1.begin(4, actorSet);
					wave1.addGroup(4, actorSet, 1, 50);
					wave1.addGroupAt(4, actorSet, 2, 50, 50);
					wave1.addGroupAt(4, actorSet, 3, 50, 50);
					wave1.addGroupAt(0, actorSet, 4, 50, 50);
					wave1.addGroupAt(0, actorSet, 5, 50, 50);
					wave1.floor = 0;
					group[0] = wave1;

					LineWave wave2 = new LineWave(25);
					wave2.begin(8, actorSet);
					wave2.addGroup(8, actorSet, 1, 50);
					wave2.addGroupAt(8, actorSet, 2, 50, 50);
					wave2.addGroupAt(8, actorSet, 3, 50, 50);
					wave2.addGroupAt(8, actorSet, 4, 50, 50);
					wave2.addGroupAt(4, actorSet, 5, 50, 50);
					wave2.addGroupAt(4, actorSet, 4, 50, 50);
					wave2.addGroupAt(0, actorSet, 3, 50, 50);
					wave2.addGroupAt(0, actorSet, 2, 50, 50);
					wave2.addGroupAt(0, actorSet, 1, 50, 50);
					wave2.floor = 0;
					wave2.setDelay(300);
					group[1] = wave2;

					LineWave wave3 = new LineWave(15);
					wave3.begin(1, actorSet);
					wave3.addGroup(1, actorSet, 1, 50);
					wave3.addGroupAt(1, actorSet, 2, 50, 50);
					wave3.addGroupAt(1, actorSet, 3, 50, 50);
					wave3.addGroupAt(2, actorSet, 4, 50, 50);
					wave3.addGroupAt(2, actorSet, 5, 50, 50);
					wave3.floor = 2;
					group[2] = wave3;

					LineWave wave4 = new LineWave(15);
					wave4.begin(1, actorSet);
					wave4.addGroup(1, actorSet, 1, 50);
					wave4.addGroupAt(1, actorSet, 2, 50, 50);
					wave4.addGroupAt(1, actorSet, 3, 50, 50);
					wave4.addGroupAt(2, actorSet, 4, 50, 50);
					wave4.addGroupAt(2, actorSet, 5, 50, 50);
					wave4.addGroupAt(8, actorSet, 4, 50, 50);
					wave4.addGroupAt(8, actorSet, 3, 50, 50);
					wave4.addGroupAt(8, actorSet, 2, 50, 50);
					wave4.addGroupAt(8, actorSet, 1, 50, 50);
					wave4.floor = 2;
					wave4.setDelay(300);
					group[3] = wave4;

					fleets = new WaveGroup(group);
					break;
				}
				case 2: {
					Wave[] group = new Wave[6];

					LineWave wave1 = new LineWave(15);
					wave1.begin(12, actorSet);
					wave1.addGroup(12, actorSet, 2, 200);
					wave1.addTransition(11, 10, actorSet, 2, 200, 250);
					wave1.floor = 0;
					group[0] = wave1;

					CurveWave wave2 = new CurveWave();
					ActorConfig config = actorSet.getConfig(0);
					// The curve wave starts at its own origin, and the point's last value is the
					// hitbox width of actor config 0.
					wave2.addPoint(wave2.originX, wave2.originY, 0,
							config.getHitboxWidth());
					wave2.addActor(1, actorSet, 90);
					wave2.addActor(0, actorSet, 90);
					wave2.addActor(2, actorSet, 90);
					wave2.addActor(2, actorSet, 90);
					wave2.addActor(9, actorSet, 150);
					wave2.floor = 0;
					group[1] = wave2;

					LineWave wave3 = new LineWave(15);
					wave3.addGroup(8, actorSet, 2, 160);
					// Waves three to six are staggered by delays of 520, 600, 695 and 790, so the
					// three buildLayout waves start 95 apart.
					wave3.setDelay(520);
					group[2] = wave3;

					LineWave wave4 = buildLayout(0);
					wave4.setDelay(600);
					group[3] = wave4;

					LineWave wave5 = buildLayout(0);
					wave5.setDelay(695);
					group[4] = wave5;

					LineWave wave6 = buildLayout(1);
					wave6.setDelay(790);
					group[5] = wave6;

					fleets = new WaveGroup(group);
					break;
				}
				case 3: {
					fleets = buildFixedPattern();
					break;
				}
				case 4: {
					fleets = buildFixedPattern();
					break;
				}
				default:
					fleets = null;
					break;
			}
			BattleScene battle = new BattleScene(game, stage.getTextures(), actorSet, stage, fleets);
			scene = battle;
			// Each new scene receives stop(playScene) before it is returned, the same call that
			// start makes on the current scene.
			battle.stop(playScene);
		} else {
			CrossfadeScene stage = createStage();
			ShooterActor normal = new ShooterActor(game, playScene, stage.getTextures(), actorSet, stage);
			scene = normal;
			normal.stop(playScene);
			levelCounter++;
		}

		return scene;
	}

	public final void start() {
		currentScene.stop(playScene);
	}

	public final void resize(float width, float height) {
		// Both live scenes are resized, so a resize during phase 1 reaches the incoming scene too,
		// and reveal rereads the screen metrics.
		currentScene.resize(width, height);
		if (nextScene != null) {
			nextScene.resize(width, height);
		}

		reveal.resetMetrics();

		int count = layers.length;
		for (int i = 0; i < count; i++) {
			layers[i].onResize();
		}
	}

	public final void spawnSpecial(TutorialScene tutorial) {
		// createStage advances the background alternation here too. The special scene replaces the
		// current one at once, with no transition and no change of phase or levelCounter.
		// switchScene runs before currentScene is reassigned, so the old atlas is queued for
		// release.
		CrossfadeScene stage = createStage();
		EventScene entity = new EventScene(game, stage.getTextures(), actorSet, stage, tutorial);
		entity.stop(playScene);

		switchScene(entity, true);
		currentScene = entity;
	}

	/**
	 * Phase cycle: 0 → 2 when the scene is done, 2 → 1 when fish is empty, 1 → 0
	 * when the transition accepts. fish and shoals are the play scene's lists.
	 * Rendering uses the game argument, while time and sounds use the field.
	 */
	public final void tick(GameEngine game, ScoreTracker scores, ObjectList fish, ObjectList shoals) {
		int count = layers.length;
		for (int i = 0; i < count; i++) {
			layers[i].update(game);
		}

		switch (phase) {
		// 当前关卡运行中
			case 0: {
				if (fresh) {
					if (this.game.currentTime() - startTime > 3000L) {
						fresh = false;
						this.game.playSoundEffect(17);
					}
				}
				// In every phase the current scene receives the game argument and the phase value.
				currentScene.render(game, actorSet, attacks, scores, fish, shoals, phase);

				boolean cleared = currentScene.isDone();
				if (cleared) {
					// Every entry in fish is cast to Actor and set resting. Phase 2 then waits for
					// that list to empty.
					Iterator iterator = fish.iterator();
					while (iterator.hasNext()) {
						Actor entity = (Actor) iterator.next();
						entity.setResting();
					}
					phase = 2;
				}
				break;
			}
			// 新旧场景过渡中，过渡结束后切换为新场景
			case 1: {
				currentScene.render(game, actorSet, attacks, scores, fish, shoals, phase);
				// Both scenes run their logic during the transition, the outgoing one first.
				nextScene.render(game, actorSet, attacks, scores, fish, shoals, phase);

				boolean enter = transition.accepts(game);
				if (enter) {
					// The swap sets fresh and startTime, which start the delayed sound once phase
					// 0 resumes.
					currentScene = nextScene;
					nextScene = null;

					fresh = true;
					startTime = this.game.currentTime();
					phase = 0;
				}
				break;
			}
			// 关卡已结束，等待退场列表清空后开始切换
			case 2: {
				currentScene.render(game, actorSet, attacks, scores, fish, shoals, phase);

				// The current scene keeps rendering with phase 2 until fish is empty.
				int size = fish.size();
				if (size == 0) {
					// reveal is reset and the next scene is created and queued in the same tick
					// that sets phase 1. render and flushLists therefore always see a non-null
					// nextScene and a restarted transition.
					phase = 1;

					this.game.playSoundEffect(18);

					reveal.reset();
					transition = reveal;

					nextScene = createNextScene();
					switchScene(nextScene, true);
				}
				break;
			}
			default:
				break;
		}
	}

	public final void drawBackground(GL10 gl) {
		// The background layers are skipped once the frame rate is found low.
		if (playScene.isFrameRateLow() == false) {
			int count = layers.length;
			for (int i = 0; i < count; i++) {
				layers[i].draw(gl);
			}
		}
	}

	public final void render(GL10 gl) {
		// Phases 0 and 2 draw only the current scene. Phase 1 passes the current scene as the
		// outgoing one and nextScene as the incoming one.
		switch (phase) {
			case 0:
			case 2: {
				currentScene.draw(gl);
				break;
			}
			case 1: {
				transition.drawPair(gl, currentScene, nextScene);
				break;
			}
			default:
				break;
		}
	}

	/** A new GL surface holds none of the scene textures: the next flush uploads them again. */
	public final void markDirty() {
		dirty = true;
	}

	/**
	 * 处理纹理载入与卸载列表。
	 */
	public final void flushLists(GL10 gl) {
		if (dirty) {
			// Each live atlas is released and queued again, so the load loop below uploads it once
			// more.
			if (currentScene != null) {
				currentScene.getAtlas().release(gl);
				loadList.add(currentScene.getAtlas());
			}
			if (nextScene != null) {
				nextScene.getAtlas().release(gl);
				loadList.add(nextScene.getAtlas());
			}
			dirty = false;
		}

		// 载入纹理
		if (loadList.size() > 0) {
			int size = loadList.size();
			for (int i = 0; i < size; i++) {
				TextureAtlas atlas = (TextureAtlas) loadList.get(i);
				if (atlas != null) {
					// An IOException is printed and the loop moves on to the next atlas. The list
					// is cleared anyway, so a failed atlas is not tried again unless it is queued
					// again.
					try {
						atlas.loadBitmaps(gl);
						atlas.uploadTexture(gl);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
			loadList.clear();
		}

		// 卸载纹理
		if (exitList.size() > 0 && phase != 1) {
			// Releasing runs after loading, and waits while a transition still draws the old
			// scene. Null entries are skipped, and the list is emptied afterwards.
			int size = exitList.size();
			for (int i = 0; i < size; i++) {
				TextureAtlas atlas = (TextureAtlas) exitList.get(i);
				if (atlas != null) {
					atlas.release(gl);
				}
			}
			exitList.clear();
		}
	}
}
