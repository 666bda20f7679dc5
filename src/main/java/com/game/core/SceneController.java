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
	private boolean dirty;
	private ZOrderedEntity currentScene;
	private ZOrderedEntity nextScene;

	private SceneRenderer transition;

	private GameEngine game;
	private ActorSet camera;
	private AttackManager backdrop;

	/** 场景状态：0 关卡进行中，1 场景切换中，2 关卡结束等待退场。*/
	private int phase = 0;

	private GameScene input;
	private ObjectList exitList;
	private ObjectList loadList;

	private PrimaryLayer[] layers;

	/** 当前关卡属性 */
	private int levelCounter, patternKind, patternIndex;
	private long startTime;
	private boolean fresh;

	private RevealTransition reveal;

	/**
	 * Starts in phase 0 with a normal scene already current. Its atlas is only queued, so
	 * flushLists must run before its textures are uploaded.
	 */
	public SceneController(GameEngine game, ActorSet camera, AttackManager backdrop, GameScene input) {
		this.game = game;
		this.camera = camera;
		this.backdrop = backdrop;
		this.input = input;

		exitList = new ObjectList(new TextureAtlas[4]);
		loadList = new ObjectList(new TextureAtlas[4]);

		// Starting at 1 makes the first two scenes normal (1→2, 2→3) and the third a battle. After
		// each battle the counter resets to 0, so later battles each follow three normal scenes.
		levelCounter = 1;
		fresh = false;

		layers = new PrimaryLayer[2];
		layers[0] = new PrimaryLayer(game);
		layers[1] = new SecondaryLayer(game);

		// switchScene never sets currentScene, so it is assigned here. currentScene is still null,
		// so nothing is queued for release.
		ZOrderedEntity stage = createNextScene();
		switchScene(stage, false);
		currentScene = stage;

		reveal = new RevealTransition(game);
		transition = reveal;
	}

	/**
	 * 生成由三组斜向排列、间距递减的成员组成的波次。
	 */
	private LineWave buildLayout(int row) {
		// The offsets are 300×0.66≈198 and 300×0.33≈99. The last arguments are
		// 0.8×150×cos(asin(s)), about 90.2 for 0.66 and 113.3 for 0.33.
		LineWave config = new LineWave(7);
		config.addGroup(row, camera, 2, 300.0F);
		double angle = Math.asin(0.6600000262260437);
		config.addGroupAt(row, camera, 2, 198.00002F, 0.8F * (FloatMath.cos((float) angle) * 150.0F));
		angle = Math.asin(0.33000001311302185);
		config.addGroupAt(row, camera, 2, 99.00001F, 0.8F * (FloatMath.cos((float) angle) * 150.0F));
		config.addGroupAt(row, camera, 1, 0.0F, 30.0F);
		config.floor = 0;
		return config;
	}

	/**
	 * 切换场景交叉切换，两个场景切换时需要卸载上一个场景，并载入下一个场景资源。
	 */
	private void switchScene(ZOrderedEntity scene, boolean transit) {
		// Only a switch with a transition calls game.onStop(). The constructor passes false.
		if (transit) {
			game.onStop();
		}
		// The outgoing atlas is only queued here. flushLists loads the queued incoming atlas first
		// and releases this one once no transition draws it.
		if (this.currentScene != null) {
			TextureAtlas entity = this.currentScene.getAtlas();
			exitList.add(entity);
		}

		TextureAtlas entity = scene.getAtlas();
		loadList.add(entity);
	}

	/**
	 * 在两套背景之间交替，创建下一个场景的背景。
	 */
	private CrossfadeScene createStage() {
		CrossfadeScene crossfade;
		// Any patternIndex other than 0 takes the seabeach branch, so backgrounds alternate
		// valley, seabeach, valley and so on from 0. spawnSpecial also calls this and advances the
		// alternation.
		switch (patternIndex) {
			case 0: {
				TextureAtlas factory = new ValleyBackground(game.getResources());
				ImageInfo layers[] = factory.getImages();
				ClipBox[] boxes = new ClipBox[layers.length];
				for (int i = 0; i < boxes.length; i++) {
					boxes[i] = new ClipBox(layers[i]);
				}
				crossfade = new CrossfadeScene(game, factory, boxes);
				patternIndex = 1;
				break;
			}
			default: {
				TextureAtlas factory = new SeabeachBackground(game.getResources());
				ImageInfo layers[] = factory.getImages();
				ClipBox[] boxes = new ClipBox[layers.length];
				for (int i = 0; i < boxes.length; i++) {
					boxes[i] = new ClipBox(layers[i]);
				}
				crossfade = new CrossfadeScene(game, factory, boxes);
				patternIndex = 0;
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
		pattern.begin(3, camera);

		pattern.addGroup(3, camera, 1, 70);
		pattern.addTransition(2, 4, camera, 5, 56, 100);
		pattern.addTransition(4, 2, camera, 5, 56, 70);

		pattern.addTransition(2, 4, camera, 5, 56, 70);
		pattern.addTransition(4, 2, camera, 5, 56, 70);
		pattern.addTransition(0, 2, camera, 5, 56, 70);

		pattern.addTransition(2, 0, camera, 5, 56, 70);
		pattern.addTransition(0, 2, camera, 5, 56, 70);
		pattern.addTransition(2, 8, camera, 5, 56, 70);

		pattern.addTransition(8, 2, camera, 5, 56, 70);
		pattern.addTransition(2, 8, camera, 5, 56, 70);
		pattern.addGroupAt(6, camera, 1, 56, 100);

		pattern.addGroupAt(6, camera, 1, 56, 70);
		pattern.addGroupAt(6, camera, 2, 200, 35);

		pattern.addGroupAt(6, camera, 1, 50, 35);
		pattern.addGroupAt(6, camera, 1, 56, 70);
		pattern.addGroupAt(5, camera, 2, 200, 25);
		pattern.floor = 0;
		patterns[0] = pattern;

		return new WaveGroup(patterns);
	}

	/**
	 * 创建下一个场景：累计满三关时生成带随机波次组合的战斗场景，否则生成普通场景。
	 */
	private ZOrderedEntity createNextScene() {
		ZOrderedEntity scene;
		// Battle scenes are built only when the counter has reached 3. The counter is zeroed here
		// and not incremented for the battle itself.
		if (levelCounter >= 3) {
			levelCounter = 0;
			CrossfadeScene stage = createStage();
			patternKind = RandomUtil.nextInt(3);
			WaveGroup fleets;
			switch (patternKind) {
				case 0: {
					fleets = buildFixedPattern();
					break;
				}
				case 1: {
					Wave[] group = new Wave[4];

					LineWave stage1 = new LineWave(15);
					stage1.begin(4, camera);
					stage1.addGroup(4, camera, 1, 50);
					stage1.addGroupAt(4, camera, 2, 50, 50);
					stage1.addGroupAt(4, camera, 3, 50, 50);
					stage1.addGroupAt(0, camera, 4, 50, 50);
					stage1.addGroupAt(0, camera, 5, 50, 50);
					stage1.floor = 0;
					group[0] = stage1;

					LineWave stage2 = new LineWave(25);
					stage2.begin(8, camera);
					stage2.addGroup(8, camera, 1, 50);
					stage2.addGroupAt(8, camera, 2, 50, 50);
					stage2.addGroupAt(8, camera, 3, 50, 50);
					stage2.addGroupAt(8, camera, 4, 50, 50);
					stage2.addGroupAt(4, camera, 5, 50, 50);
					stage2.addGroupAt(4, camera, 4, 50, 50);
					stage2.addGroupAt(0, camera, 3, 50, 50);
					stage2.addGroupAt(0, camera, 2, 50, 50);
					stage2.addGroupAt(0, camera, 1, 50, 50);
					stage2.floor = 0;
					stage2.setDelay(300);
					group[1] = stage2;

					LineWave stage3 = new LineWave(15);
					stage3.begin(1, camera);
					stage3.addGroup(1, camera, 1, 50);
					stage3.addGroupAt(1, camera, 2, 50, 50);
					stage3.addGroupAt(1, camera, 3, 50, 50);
					stage3.addGroupAt(2, camera, 4, 50, 50);
					stage3.addGroupAt(2, camera, 5, 50, 50);
					stage3.floor = 2;
					group[2] = stage3;

					LineWave stage4 = new LineWave(15);
					stage4.begin(1, camera);
					stage4.addGroup(1, camera, 1, 50);
					stage4.addGroupAt(1, camera, 2, 50, 50);
					stage4.addGroupAt(1, camera, 3, 50, 50);
					stage4.addGroupAt(2, camera, 4, 50, 50);
					stage4.addGroupAt(2, camera, 5, 50, 50);
					stage4.addGroupAt(8, camera, 4, 50, 50);
					stage4.addGroupAt(8, camera, 3, 50, 50);
					stage4.addGroupAt(8, camera, 2, 50, 50);
					stage4.addGroupAt(8, camera, 1, 50, 50);
					stage4.floor = 2;
					stage4.setDelay(300);
					group[3] = stage4;

					fleets = new WaveGroup(group);
					break;
				}
				case 2: {
					Wave[] group = new Wave[6];

					LineWave stage1 = new LineWave(15);
					stage1.begin(12, camera);
					stage1.addGroup(12, camera, 2, 200);
					stage1.addTransition(11, 10, camera, 2, 200, 250);
					stage1.floor = 0;
					group[0] = stage1;

					CurveWave stage2 = new CurveWave();
					ActorConfig config = camera.getConfig(0);
					stage2.addPoint(stage2.originX, stage2.originY, 0,
							config.getHitboxWidth());
					stage2.addActor(1, camera, 90);
					stage2.addActor(0, camera, 90);
					stage2.addActor(2, camera, 90);
					stage2.addActor(2, camera, 90);
					stage2.addActor(9, camera, 150);
					stage2.floor = 0;
					group[1] = stage2;

					LineWave stage3 = new LineWave(15);
					stage3.addGroup(8, camera, 2, 160);
					stage3.setDelay(520);
					group[2] = stage3;

					LineWave stage4 = buildLayout(0);
					// The three repeated layouts are staggered 95 apart (600, 695, 790). The last
					// uses row 1.
					stage4.setDelay(600);
					group[3] = stage4;

					LineWave stage5 = buildLayout(0);
					stage5.setDelay(695);
					group[4] = stage5;

					LineWave stage6 = buildLayout(1);
					stage6.setDelay(790);
					group[5] = stage6;

					fleets = new WaveGroup(group);
					break;
				}
				// Cases 3 and 4 build the same fixed pattern as case 0.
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
			BattleScene battle = new BattleScene(game, stage.getTextures(), camera, stage, fleets);
			scene = battle;
			battle.stop(input);
		} else {
			CrossfadeScene stage = createStage();
			ShooterActor normal = new ShooterActor(game, input, stage.getTextures(), camera, stage);
			scene = normal;
			normal.stop(input);
			levelCounter++;
		}

		return scene;
	}

	public final void start() {
		currentScene.stop(input);
	}

	public final void update(float x, float y) {
		currentScene.onDrag(x, y);
		if (nextScene != null) {
			nextScene.onDrag(x, y);
		}

		reveal.resetMetrics();

		int count = layers.length;
		for (int i = 0; i < count; i++) {
			layers[i].onResize();
		}
	}

	/**
	 * Replaces the current scene at once, with no reveal, and leaves phase unchanged. The old
	 * atlas is queued for release and the new one for loading.
	 */
	public final void spawnSpecial(TutorialScene special) {
		CrossfadeScene stage = createStage();
		EventScene entity = new EventScene(game, stage.getTextures(), camera, stage, special);
		entity.stop(input);

		switchScene(entity, true);
		currentScene = entity;
	}

	/**
	 * Phase cycle: 0 → 2 when the scene is done, 2 → 1 when the passed exit list is empty, 1 → 0
	 * when the transition accepts. exitList and loadList here are the parameters, not the fields.
	 * Rendering uses the game argument, while time and sounds use the field.
	 */
	public final void tick(GameEngine game, ScoreTracker status, ObjectList exitList, ObjectList loadList) {
		int count = layers.length;
		for (int i = 0; i < count; i++) {
			layers[i].update(game);
		}

		switch (phase) {
		// 当前关卡运行中
			case 0: {
				// Sound 17 plays once, on the first tick more than 3000 after startTime by
				// this.game.currentTime(). fresh is false for the first scene, so it never plays
				// there.
				if (fresh) {
					if (this.game.currentTime() - startTime > 3000L) {
						fresh = false;
						this.game.playSoundEffect(17);
					}
				}
				currentScene.render(game, camera, backdrop, status, exitList, loadList, phase);

				boolean cleared = currentScene.isDone();
				if (cleared) {
					// Every entry in the passed exit list is cast to Actor and set resting. Phase
					// 2 then waits for that list to empty.
					Iterator iterator = exitList.iterator();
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
				currentScene.render(game, camera, backdrop, status, exitList, loadList, phase);
				nextScene.render(game, camera, backdrop, status, exitList, loadList, phase);

				boolean enter = transition.accepts(game);
				if (enter) {
					// The old scene is dropped here. Its atlas was already queued for release when
					// the switch began.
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
				currentScene.render(game, camera, backdrop, status, exitList, loadList, phase);

				// The current scene keeps rendering with phase 2 until the passed exit list is
				// empty.
				int size = exitList.size();
				if (size == 0) {
					phase = 1;

					this.game.playSoundEffect(18);

					// reset re-reads screen metrics and restarts the timer, so every switch plays
					// the full reveal.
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
		// The background layers are skipped once time is up.
		if (input.isFrameRateLow() == false) {
			int count = layers.length;
			for (int i = 0; i < count; i++) {
				layers[i].draw(gl);
			}
		}
	}

	public final void render(GL10 gl) {
		switch (phase) {
			case 0:
			case 2: {
				currentScene.draw(gl);
				break;
			}
			case 1: {
				// nextScene is never null here, because phase 2 sets phase 1 and creates nextScene
				// in the same step.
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
		// When dirty, both scene atlases are queued for upload again. Null scenes are skipped.
		if (dirty) {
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
			// An IOException on one atlas is printed and the rest still load. The list is cleared
			// either way, so a failed atlas is not retried.
			int size = loadList.size();
			for (int i = 0; i < size; i++) {
				TextureAtlas entity = (TextureAtlas) loadList.get(i);
				if (entity != null) {
					try {
						entity.loadBitmaps(gl);
						entity.uploadTexture(gl);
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
				TextureAtlas entity = (TextureAtlas) exitList.get(i);
				if (entity != null) {
					entity.release(gl);
				}
			}
			exitList.clear();
		}
	}
}
