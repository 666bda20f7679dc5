/*
 * Lays the shop over the running child scene. reset fits the shade to the camera, closes the
 * notice and marks the scene as switched. Each draw renders the child and the shade, then the
 * pages, the close button and the notice inside the shade's pushed transform. Touches are
 * converted into the shade's local space and go to the notice first, then to the overlay, then to
 * MainScreen. MainScreen reports a purchase the player cannot pay for through onBlocked, which
 * fills the labels from the wallet.
 */
package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.cannon.MainScreen;
import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Quad;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.store.CoinWallet;

import javax.microedition.khronos.opengles.GL10;

/**
 * The shop, shown over play: it hosts the two pages of MainScreen in the 800x480 layout space and
 * closes with its button 8. A purchase the player cannot pay for opens a notice with the current
 * coins and shells; Back or a tap closes the notice first.
 */
public final class RevealTransition extends TimedScene implements SceneCallback {
	private Quad shade;
	private MainScreen screen;
	private Button closeButton;
	private Quad noticePanel;
	private OffsetSprite coinsLabel;
	private OffsetSprite shellsLabel;
	private boolean noticeShown;
	/**
	 * True from reset until the next draw, so refreshPage is told once that the shop was just
	 * entered.
	 */
	private boolean switched;

	public RevealTransition(GameEngine engine, SceneListener listener, GameScene child) {
		super(engine, 6, listener);
		setChild(child);
		this.shade = new Quad(800.0F, 480.0F, 0x80000000);
		this.shade.setAnchor(0.5F, 0.5F);
		this.screen = new MainScreen(engine, this);
		this.closeButton = new Button(engine.getFrame(607), engine.getFrame(608), 8);
		this.closeButton.setAnchor(0.5F, 0.5F);
		this.closeButton.setPosition(750.0F, 430.0F);
		initOverlay(new Panel[]{this.closeButton});
		this.noticePanel = new Quad(400.0F, 140.0F, 0xF0F5DEB3);
		this.noticePanel.setPosition(200.0F, 170.0F);
		this.coinsLabel = engine.createIconLabel(3);
		this.coinsLabel.setAnchor(0.5F, 0.5F);
		this.coinsLabel.setPosition(400.0F, 265.0F);
		this.shellsLabel = engine.createIconLabel(3);
		this.shellsLabel.setAnchor(0.5F, 0.5F);
		this.shellsLabel.setPosition(400.0F, 215.0F);
	}

	@Override
	public final void reset() {
		super.reset();
		GameEngine.fitCamera(this.shade);
		this.noticeShown = false;
		this.switched = true;
		engine.updateFonts();
	}

	public final boolean canCancel() {
		return this.noticeShown;
	}

	public final void cancel() {
		this.noticeShown = false;
	}

	@Override
	public final void onBlocked() {
		CoinWallet wallet = engine.getCoinWallet();
		engine.updateFonts();
		// The labels are filled when the notice opens, so they show the wallet as it was when the
		// purchase was blocked.
		this.coinsLabel.setText(UiText.getString(0) + ": " + wallet.getCoins());
		this.shellsLabel.setText(UiText.getString(1) + ": " + wallet.getShells());
		this.noticeShown = true;
	}

	@Override
	public final boolean onTouch(float x, float y, MotionEvent event) {
		float localX = this.shade.toLocalX(x);
		float localY = this.shade.toLocalY(y);
		if (this.noticeShown) {
			// The notice takes every touch until it is closed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				cancel();
			}
			return true;
		}
		// Overlay panels get the touch before the pages, and a handled touch stops here.
		if (super.onTouch(localX, localY, event)) {
			return true;
		}
		return this.screen.onTouch(localX, localY, event);
	}

	@Override
	public final void draw(GL10 gl) {
		drawChild(gl);
		this.shade.draw(gl);
		this.shade.pushTransform(gl);
		this.screen.refreshPage(gl, this.switched);
		this.switched = false;
		this.screen.draw(gl);
		drawOverlay(gl);
		if (this.noticeShown) {
			this.noticePanel.draw(gl);
			this.coinsLabel.draw(gl);
			this.shellsLabel.draw(gl);
		}
		// Pops the matrix pushed by shade.pushTransform, so the shade's transform does not carry
		// into later drawing.
		gl.glPopMatrix();
		tick();
	}
}
