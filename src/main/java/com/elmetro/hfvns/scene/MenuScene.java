/*
 * Drives the main menu through a short wait, then the conveyor run, then the title slide, then a
 * waiting state with wobbling icons and live buttons. update and draw both switch on the inherited
 * state, so each state pairs its logic with what is drawn, and the conveyor's layer fade keeps
 * running in every state after the wait. begin sets state 0, the wait timer, the title slide and
 * the icon wobble. layout places buttons and icons in the conveyor's coordinates.
 */
package com.elmetro.hfvns.scene;

import com.game.core.GameEngine;
import com.elmetro.hfvns.effect.SlideSprite;
import com.elmetro.hfvns.effect.WobbleSprite;
import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.game.fx.particle.Particle;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.ui.ToggleButton;
import com.elmetro.hfvns.game.ui.ToggleListener;
import com.elmetro.hfvns.game.util.RandomUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * Main menu scene.
 */
public final class MenuScene extends BaseScene implements ToggleListener, InputListener {

	// ## Main banner

	// Particles
	private Particle leftSprite;
	private Particle rightSprite;
	private Particle topSprite;
	private Particle bottomSprite;

	private SlideSprite titleSlide;

	private ConveyorScene conveyor;

	private Box titleSprite;

	// ## Menu options

	private Button startButton;
	private Button diaryButton;
	private Button exitButton;

	private WobbleSprite startIcon;
	private WobbleSprite diaryIcon;
	private WobbleSprite shopIcon;
	private WobbleSprite exitIcon;
	private WobbleSprite soundIcon;

	private Button shopButton;

	private ToggleButton soundToggle;

	private float timer;
	private float waitTime;

	private int counter;

	public MenuScene(GameEngine game) {
		super(game, 1);

		titleSprite = game.createSprite(365);
		titleSlide = new SlideSprite(titleSprite);

		conveyor = new ConveyorScene(game);

		// 按钮
		startButton = createButton(28, 4);
		diaryButton = createButton(21, 10);
		shopButton = createButton(29, 11);
		shopButton.setTouchPadding(5.0f);
		exitButton = createButton(25, 7);

		soundToggle = new ToggleButton(game.getFrame(27),
				game.getFrame(26), engine.isSoundOn(), this);
		// 按钮图标
		startIcon = new WobbleSprite(startButton);
		diaryIcon = new WobbleSprite(diaryButton);
		exitIcon = new WobbleSprite(exitButton);
		soundIcon = new WobbleSprite(soundToggle);
		shopIcon = new WobbleSprite(shopButton);
		// Particles
		leftSprite = createSprite(game, 414, 12);
		rightSprite = createSprite(game, 414, 12);
		topSprite = createSprite(game, 366, 16);
		bottomSprite = createSprite(game, 366, 16);
		bottomSprite.setSpeedFactor(1.25f);
		initOverlay(new Button[]{startButton, diaryButton,
				exitButton, soundToggle, shopButton});

		layout(GameConfig.horizontalOffset);
	}

	/**
	 * Every menu emitter is built the same way, anchored at (0.5, 0), at half scale and with one
	 * initial burst; only the sprite id and frame count differ.
	 */
	private static Particle createSprite(GameEngine game, int id, int frames) {
		Particle sprite = new Particle(game.createSprites(id, frames), 0.5f);
		sprite.setAnchor(0.5f, 0);
		sprite.getSettings().setScale(0.5f);
		sprite.burst(1);
		return sprite;
	}

	/**
	 * ax and ay are in the conveyor's local space; toWorldX and toWorldY convert them, so the
	 * icons follow wherever layout has shifted the conveyor.
	 */
	private void placeAt(Container sprite, float ax, float ay) {
		sprite.setPosition(conveyor.toWorldX(ax),
				conveyor.toWorldY(ay));
	}

	/**
	 * The id given here is what onButtonClick later reads through Panel.getId.
	 */
	private Button createButton(int spriteId, int id) {
		return new Button(engine.getFrame(spriteId), id);
	}

	/**
	 * Sets layout on the menu screen
	 */
	public void layout(float width) {
		// step returns the conveyor marker to its start before setProgress shifts the conveyor by width.
		conveyor.step();
		conveyor.setProgress(width);

		// Every button and wrapper is reset before placeAt positions the icons.
		startButton.reset();
		diaryButton.reset();
		exitButton.reset();
		soundToggle.reset();
		shopButton.reset();

		startIcon.reset();
		diaryIcon.reset();
		exitIcon.reset();
		soundIcon.reset();
		shopIcon.reset();

		titleSlide.setPosition(100.0f, 290.0f);

		// Icon coordinates
		placeAt(startIcon, 242.5f, 178.5f);
		placeAt(diaryIcon, 485.0f, 126);
		placeAt(shopIcon, 624.0f, 196);
		placeAt(exitIcon, 699.5f, 312);
		placeAt(soundIcon, 616.0f, 398);
	}

	@Override
	public void update(GameEngine game) {
		switch (state) {
		case 0: // 开场等待
			timer -= game.getDelta();
			if (timer < 0)
				state = 1;
			break;
		case 1: // 游标沿路径移动
			conveyor.advanceFade(game);
			if (conveyor.isFinished())
				state = 2;
			break;
		case 2: // 标题动画，直到结束为止
			conveyor.advanceLane(game);
			titleSlide.update(game);
			if (titleSlide.isDone()) {
				state = 3;
			}
			break;
		case 3: // WAITING
			conveyor.advanceLane(game);
			// Update icons
			startIcon.update(game);
			diaryIcon.update(game);
			exitIcon.update(game);
			soundIcon.update(game);
			shopIcon.update(game);
			break;
		}

		// Sound 10 plays once every 101 calls: counter must reach 101 before the test passes, and
		// it then drops back to 0.
		if (++counter > 100) {
			engine.playSoundEffect(10);
			counter = 0;
		}

		// Update particles
		topSprite.update(game);
		bottomSprite.update(game);
		leftSprite.update(game);
		rightSprite.update(game);

		waitTime += game.getDelta();

		// A single large delta that pushes waitTime past 30 cuts it back to 3, which also skips
		// the burst check for that call.
		if (waitTime > 30) {
			waitTime = 3;
		}
		// About every 15 time units one roll is made. Above 0.7, so about three times in ten, one
		// of the four emitters bursts with a count that Math.round turns into 1 or 2 while
		// nextFloat stays within its bounds. Subtracting 15 keeps the remainder, so 15.2 leaves
		// 0.2 for the next period.
		if (waitTime > 15)
		{
			// 随机让一组粒子喷发
			double chance = RandomUtil.nextDouble();
			if (chance > 0.7d) {
				int rand = RandomUtil.nextInt(4);
				int count = Math.round(RandomUtil.nextFloat(1.0f, 2.0f));
				Particle sprite = leftSprite;
				switch (rand) {
				case 0:
					sprite = leftSprite;
					break;
				case 1:
					sprite = rightSprite;
					break;
				case 2:
					sprite = topSprite;
					break;
				case 3:
					sprite = bottomSprite;
					break;
				}
				sprite.burst(count);
			}
			waitTime -= 15f;
		}
	}

	@Override
	public void setSoundEnabled(boolean enabled) {
		engine.setSound(enabled);
	}

	@Override
	public void draw(GL10 gl) {
		// 总是显示传送带
		conveyor.draw(gl);

		// State 1 draws only the conveyor, so the particles are hidden during the marker's run.
		switch (state) {
		case 0:
			leftSprite.draw(gl);
			rightSprite.draw(gl);
			topSprite.draw(gl);
			bottomSprite.draw(gl);
			break;
		case 1:
			break;
		case 2:
			conveyor.pushTransform(gl);

			// Show title
			titleSprite.draw(gl);

			// Restore matrix
			gl.glPopMatrix();
			// Continue displaying particles
			leftSprite.draw(gl);
			rightSprite.draw(gl);
			topSprite.draw(gl);
			bottomSprite.draw(gl);
			break;
		case 3: // WAITING
			conveyor.pushTransform(gl);

			// Show title
			titleSprite.draw(gl);

			// Restore matrix
			gl.glPopMatrix();

			// In state 3 the left and right particles are drawn before the buttons and the top and
			// bottom ones after them, so the latter appear over the buttons.
			leftSprite.draw(gl);
			rightSprite.draw(gl);

			// Draw buttons
			startButton.draw(gl);
			diaryButton.draw(gl);
			exitButton.draw(gl);
			soundToggle.draw(gl);
			// shopButton is drawn only while visible, while the other buttons are always drawn in
			// state 3.
			if (shopButton.visible)
				shopButton.draw(gl);

			// Continue displaying particles
			topSprite.draw(gl);
			bottomSprite.draw(gl);
			break;
		}
	}

	@Override
	public void onButtonClick(Panel panel) {
		// The click sound plays for every panel, including id 1, which then stops here and never
		// reaches BaseScene's handling.
		engine.playSoundEffect(1);
		if (panel.getId() == 1)
			return;
		super.onButtonClick(panel);
	}

	@Override
	public void begin() {
		// The toggle is synced from the engine each time the menu begins, so a sound change made
		// elsewhere shows here.
		soundToggle.setChecked(engine.isSoundOn());
		// Ensure menu is reset to default state
		conveyor.step();
		titleSlide.start();
		timer = 6.0f;
		state = 0;

		// Each icon gets its own start value, staggered by 2 in the order start, diary, shop,
		// exit, sound.
		startIcon.start(0);
		diaryIcon.start(2);
		shopIcon.start(4);
		exitIcon.start(6);
		soundIcon.start(8);
	}

	@Override
	public void enter() {
	}

}
