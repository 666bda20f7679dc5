/*
 * Owns the game's scenes and decides which one is current. It builds them once and gives several
 * stages the play scene as their child, then changes currentScene in response to dispatch
 * commands, back presses, analytics callbacks and finished scenes. Each change ends with
 * refreshState, which sets sound and an engine message by the new scene's kind and flags a texture
 * rebuild. Each draw puts the loading screen in front. drawRuns then loads or unloads the atlas
 * pages that SceneFlags marks for the current kind.
 */
package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.sdk.analytics.AnalyticsListener;
import com.sdk.analytics.AnalyticsTracker;
import com.game.core.GameEngine;
import com.game.core.MainView;
import com.elmetro.hfvns.game.Level;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.texture.TextureAtlas;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public final class GameController implements AnalyticsListener, SceneListener {
	/**
	 * Static, so every controller instance shares these values with the analytics callbacks.
	 */
	public static int diaryAdState;
	public static int shopAdState;
	protected volatile Level currentScene = null;
	private GameEngine engine;
	protected GameScene playScene;
	protected MenuScene menuScene;
	protected TutorialScene tutorialScene;
	private OptionsScene optionsScene;

	private RotatedMenu rotatedMenu;

	/**
	 * Set by refreshState and cleared by drawRuns. Atlas pages are therefore reworked once per
	 * scene change, and drawRuns returns false on other frames.
	 */
	private volatile boolean redrawPending;

	/**
	 * One entry per atlas page index, 44 in all. SceneFlags writes 1 into each page the current
	 * kind needs, up to index 43.
	 */
	private int[] sceneFlags;
	private LoadingScreen loadingScreen;
	private volatile boolean appVisible;

	private ChoiceStage choiceStage;
	private PuzzleStage puzzleStage;
	private RevealTransition shopScene;
	private ShareScene shareScene;

	public GameController(GameEngine engine) {
		appVisible = redrawPending = false;
		this.engine = engine;
		engine.setSessionHandler(this);
		sceneFlags = new int[44];
		menuScene = new MenuScene(engine);
		playScene = new GameScene(engine);
		tutorialScene = new TutorialScene(engine, playScene);
		loadingScreen = new LoadingScreen(engine, this);
		rotatedMenu = new RotatedMenu(engine, this);
		// Each of these stages keeps the play scene as its child.
		rotatedMenu.setChild(playScene);
		choiceStage = new ChoiceStage(engine, this);
		choiceStage.setChild(playScene);
		puzzleStage = new PuzzleStage(engine, this);
		puzzleStage.setChild(playScene);
		shopScene = new RevealTransition(engine, this, playScene);
		shareScene = new ShareScene(engine);
		optionsScene = new OptionsScene(engine, this);
		optionsScene.setChild(playScene);
		playScene.setRewardSource(optionsScene);
		engine.setController(optionsScene);
		AnalyticsTracker.register(this);
		// onReady acts only when shopAdState is 1. startGame acts only when diaryAdState is 1 and
		// then sets it to 2. This makes startGame run once until command 10 sets diaryAdState back
		// to 1.
		shopAdState = 5;
		diaryAdState = 1;
	}

	/**
	 * The play scene resumes before the next scene starts. currentScene is assigned only after
	 * onStart and reset.
	 */
	private void switchTo(Level next) {
		playScene.onResume();
		next.onStart();
		next.reset();
		currentScene = next;
		refreshState();
	}

	private void startPlay() {
		// When engine.isHelpShown() is true, the menu is entered and play starts at once.
		// Otherwise the tutorial runs first.
		if (engine.isHelpShown()) {
			menuScene.enter();
			playScene.onStart();
			playScene.begin();
			currentScene = playScene;
		} else {
			tutorialScene.onStart();
			tutorialScene.begin();
			currentScene = tutorialScene;
		}
		refreshState();
	}

	private void refreshState() {
		// Set even when no scene is current. In that case drawRuns clears it without drawing.
		redrawPending = true;
		Level current = currentScene;
		if (current != null) {
			switch (current.kind) {
			case 0:
			case 8:
			case 9:
			case 12:
			case 13:
				engine.refreshSound();
				if (engine.isEffectsEnabled()) {
					engine.stopSounds();
				}
				engine.sendMessage(17);
				break;
			case 1:
			case 2:
			case 3:
				engine.pauseAudio();
				engine.sendMessage(16);
				break;
			case 6:
			case 11:
				engine.refreshSound();
				if (engine.isEffectsEnabled()) {
					engine.stopSounds();
				}
				engine.sendMessage(16);
				break;
			default:
				engine.sendMessage(17);
				break;
			}
		}
	}

	private void enterPause() {
		// Unlike switchTo, also calls onResume on the rotated menu and ends by stopping the
		// engine.
		playScene.onResume();
		rotatedMenu.onStart();
		rotatedMenu.onResume();
		rotatedMenu.reset();
		currentScene = rotatedMenu;
		refreshState();
		engine.onStop();
	}

	@Override
	public final void onReady() {
		if (shopAdState == 1) {
			// Moving to 2 before acting means a repeated callback does nothing.
			shopAdState = 2;
			playScene.onResume();
			shopScene.onStart();
			shopScene.reset();
			currentScene = shopScene;
			refreshState();
		}
	}

	public final void onTouch(float x, float y, MotionEvent event) {
		Level current = currentScene;
		if (current != null) {
			current.onTouch(x, y, event);
		}
	}

	public final void dispatch(int source, int command) {
		// Source 6 handles only command 8. Commands from source 6 never reach the table below.
		if (source == 6) {
			if (command == 8) {
				resumeGame();
			}
		} else {
			switch (command) {
			case 0:
				enterPause();
				break;
			case 2:
				playScene.resetPool();
				engine.onStop();
				showMenu();
				break;
			case 3:
				resumeGame();
				break;
			case 4:
				startPlay();
				break;
			case 5:
				// Rebuilds the tutorial steps before starting, which startPlay's tutorial path
				// does not do.
				tutorialScene.rebuildSteps();
				tutorialScene.onStart();
				tutorialScene.begin();
				currentScene = tutorialScene;
				refreshState();
				break;
			case 7:
				AnalyticsTracker.flush();
				break;
			case 10:
				diaryAdState = 1;
				AnalyticsTracker.trackEvent(2);
				break;
			case 11:
				// With help shown, starts play as startPlay does and then opens the shop over it.
				// Otherwise it falls back to startPlay.
				if (engine.isHelpShown()) {
					menuScene.enter();
					playScene.onStart();
					playScene.begin();
					playScene.onResume();
					shopScene.onStart();
					shopScene.reset();
					currentScene = shopScene;
					refreshState();
					break;
				}
				startPlay();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every draw routes through the loading screen. A scene of kind 3 is not made its child, so
	 * the loading screen never wraps itself. With no current scene, menuScene is used.
	 */
	public final void draw(GL10 gl) {
		// A new GL context holds none of the old textures, so every page is uploaded again.
		engine.atlas.release(gl);
		engine.effects.draw(gl);
		playScene.drawBackground(gl);
		synchronized (this) {
			Level scene = currentScene;
			if (scene == null) {
				scene = menuScene;
			}
			if (scene.kind != 3) {
				// If the current scene is kind 3, the earlier child is kept, so a redraw during
				// loading still returns to the scene that was shown before.
				loadingScreen.setChild(scene);
			}
			loadingScreen.loadAssets(gl);
			// When a kind-3 scene finishes, onSceneFinished begins this child, or the play scene
			// if no child is set.
			currentScene = loadingScreen;
			refreshState();
		}
	}

	public final void setVisible(boolean visible) {
		// When hidden, engine state and audio are reset. When shown again, refreshState reapplies
		// sound and messages for the current scene and requests a page rework.
		this.appVisible = visible;
		if (appVisible)
			refreshState();
		else {
			engine.reset();
			engine.resetAudio();
		}
	}

	public final boolean isCurrent(Level scene) {
		return (currentScene == scene);
	}

	/**
	 * Splits sceneFlags into runs of equal value. For example, flags 1,1,0,0,1 give
	 * loadPages(0,2), unloadPages(2,4) and loadPages(4,5). The pending flag is cleared even when
	 * kind 3 skips drawing. Returns true only when something was drawn.
	 */
	public final boolean drawRuns(GL10 gl, TextureAtlas atlas) {
		if (redrawPending) {
			redrawPending = false;
			Level current;
			if ((current = currentScene) != null && current.kind != 3) {
				// Cleared first because SceneFlags only ever writes ones.
				Arrays.fill(sceneFlags, 0);
				SceneFlags.fillFlags(current.kind, sceneFlags);
				// start is the first index of the current run, and type is that run's value.
				int start = 0, type = sceneFlags[0], i, l = sceneFlags.length;
				for (i = 1; i < l; i++) {
					if (sceneFlags[i] != type) {
						// push segment
						if (type == 0) {
							atlas.unloadPages(gl, start, i);
						} else {
							atlas.loadPages(gl, start, i);
						}
						start = i;
						type = sceneFlags[i];
					}
				}
				// tail
				if (type == 0) {
					atlas.unloadPages(gl, start, l);
				} else {
					atlas.loadPages(gl, start, l);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final void startGame() {
		if (diaryAdState == 1) {
			diaryAdState = 2;
			// If the share scene is already current, the flag still moves to 2 but no switch
			// happens.
			if (currentScene != shareScene) {
				switchTo(shareScene);
			}
		}
	}

	@Override
	public final void onSceneFinished(Level scene) {
		// Only kind 3 is handled. It moves on to the loading screen's child, or to the play scene
		// if no child is set.
		switch (scene.kind) {
		case 3:
			Level target = loadingScreen.getChild();
			if (target == null)
				target = playScene;
			target.begin();
			currentScene = target;
			refreshState();
			break;
		}
	}

	public final void showPlay() {
		tutorialScene.onResume();
		playScene.begin();
		currentScene = playScene;
		refreshState();
	}

	public final Level getCurrentScene() {
		return currentScene;
	}

	public final GameScene getPlayScene() {
		return playScene;
	}

	public final boolean onBackPressed() {
		Level current;
		if ((current = this.currentScene) != null) {
			// Returns true when the press is consumed. Kinds 2, 8, 9 and 12 consume it and do
			// nothing. Unlisted kinds, or no current scene, return false.
			switch (current.kind) {
			case 0:
				enterPause();
				return true;
			case 1:
				AnalyticsTracker.close();
				return true;
			case 2:
			case 8:
			case 9:
			case 12:
				return true;
			case 6:
				// A press cancels the shop while it can. Once it cannot, the shop gets onResume
				// and play resumes.
				if (shopScene.canCancel()) {
					shopScene.cancel();
					return true;
				}
				shopScene.onResume();
				resumeGame();
				return true;
			case 10:
				showMenu();
				return true;
			case 11:
				resumeGame();
				return true;
			case 13:
				resumeGame();
				return true;
			default:
				break;
			}
		}
		return false;
	}

	public final void resize() {
		// Reads the static view size, so it must run after MainView holds the new width and
		// height.
		menuScene.layout(MainView.width);
		playScene.resize((float) MainView.width, MainView.height);
		shareScene.refreshLayout();
		tutorialScene.resize(MainView.width, MainView.height);
	}

	public final void refreshHud() {
		playScene.refreshHud();
	}

	public final void loadPreferredGun() {
		// Passes 0 as the fallback gun index when no value is stored.
		int gunIndex = Preferences.getInt(engine.getContext(), "PREFFER_GUN", 0);
		playScene.selectGun(gunIndex);
	}

	public final void resumeGame() {
		playScene.reset();
		currentScene = playScene;
		refreshState();
	}

	public final void showPuzzle() {
		// Each show method does nothing when its scene is already current, so repeated calls do
		// not restart it.
		if (currentScene != puzzleStage) {
			playScene.onResume();
			puzzleStage.requestStart();
			puzzleStage.onStart();
			puzzleStage.reset();
			currentScene = puzzleStage;
			refreshState();
		}
	}

	public final void showChoice() {
		if (currentScene != choiceStage) {
			playScene.onResume();
			choiceStage.requestStart();
			choiceStage.onStart();
			choiceStage.reset();
			currentScene = choiceStage;
			refreshState();
		}
	}

	public final void showMenu() {
		if (currentScene != menuScene) {
			menuScene.onStart();
			menuScene.begin();
			currentScene = menuScene;
			refreshState();
		}
	}

	public final void showOptions() {
		if (currentScene != optionsScene)
			switchTo(optionsScene);
	}

}
