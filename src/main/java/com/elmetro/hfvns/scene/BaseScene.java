/*
 * Base for input-driven scenes: state is 0 after construction and 1 once onStart runs, and an
 * optional ButtonGroup overlay both draws and takes touches. A button click goes to the engine's
 * session handler as this scene's kind plus the button id. GameController registers itself as that
 * handler and routes the pair through dispatch.
 */
package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.Level;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.ui.Panel;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseScene extends Level implements InputListener {
	protected ButtonGroup overlay;

	public BaseScene(GameEngine context, int sceneId) {
		super(context, sceneId);
		state = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		state = 1;
	}

	@Override
	public void onButtonClick(Panel button) {
		engine.getSessionHandler().dispatch(kind, button.getId());
	}

	protected final void drawOverlay(GL10 gl) {
		// Reads the field once into a local, so the null check and the draw use the same object.
		ButtonGroup overlay = this.overlay;
		if (overlay != null)
			overlay.draw(gl);
	}

	protected final void initOverlay(Panel[] buttons) {
		// Replaces any earlier overlay. Until this runs, drawOverlay draws nothing and onTouch
		// returns false.
		overlay = new ButtonGroup(buttons, this);
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent e) {
		ButtonGroup overlay = this.overlay;
		return (overlay != null) && overlay.handleTouch(x, y, e);
	}

}
