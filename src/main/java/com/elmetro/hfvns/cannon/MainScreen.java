/*
 * Top-level screen with two pages: page 0 draws the shop page and page 1 the menu page, each over
 * its own background, with a shared frame and HUD on top. A touch goes first to the two tab
 * panels, then to the tab strip area, and otherwise to the page being shown. Switching pages
 * updates the HUD at once and sets a dirty flag. refreshPage, which needs a GL context, later
 * redraws the HUD, refreshes the page shown and clears the flag.
 */
package com.elmetro.hfvns.cannon;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.SceneCallback;
import com.elmetro.hfvns.store.CoinWallet;

import javax.microedition.khronos.opengles.GL10;

public final class MainScreen implements InputListener {
	private boolean dirty;
	private GameEngine game;
	private Box shopBackground;
	private Box menuBackground;
	private Box frame;
	private ShopPage shopPage;
	private MenuPage menuPage;
	private Panel leftTab;
	private Panel rightTab;
	private Hud hud;
	private int page;
	private CoinWallet wallet;
	
	public MainScreen(GameEngine game, SceneCallback callback) {
		this.game = game;
		this.page = 0;
		shopBackground = game.createSprite(605);
		menuBackground = game.createSprite(606);
		frame = game.createSprite(538);
		shopPage = new ShopPage(game, callback);
		menuPage = new MenuPage(game, callback);
		// Each tab covers half of the shop background's width. The menu background is placed at
		// the same position, so both pages share one strip.
		leftTab = new Panel(0.5F * shopBackground.getWidth(), shopBackground.getHeight(), 0);
		rightTab = new Panel(0.5F * shopBackground.getWidth(), shopBackground.getHeight(), 1);
		hud = new Hud(game);
		wallet = game.getCoinWallet();
		shopBackground.setPosition(49.0F, 381.0F);
		menuBackground.setPosition(49.0F, 381.0F);
		SpriteLayout.alignTo(leftTab, shopBackground, 0.0F, 0.0F);
		SpriteLayout.alignTo(rightTab, menuBackground, 1.0F, 0.0F);
		frame.setPosition(320.0F, 17.0F);
	}

	private void setPage(int index) {
		if (page != index) {
			// page still holds the page being left: leaving page 1 refreshes the menu page first,
			// and leaving page 0 does nothing extra.
			if (page != 0) {
				menuPage.refresh();
			}
			
			page = index;
			dirty = true;
			game.updateFonts();
			hud.update(wallet, page);
		}
	}

	public final Panel getInput() {
		return hud.getPanel();
	}

	@Override
	public final void onButtonClick(Panel panel) {
	}

	public final void draw(GL10 gl) {
		frame.draw(gl);
		if (page == 0) {
			shopBackground.draw(gl);
			shopPage.draw(gl);
		} else {
			menuBackground.draw(gl);
			menuPage.draw(gl);
		}

		hud.draw(gl);
	}

	public final void refreshPage(GL10 gl, boolean switched) {
		// switched forces the refresh even when nothing has marked the screen dirty.
		if (switched || dirty) {
			hud.update(wallet, page);
			hud.redraw(gl);
			if (page == 0) {
				shopPage.refresh();
			} else {
				menuPage.reapply();
			}

			dirty = false;
		}
	}

	public final boolean onTouch(float x, float y, MotionEvent event) {
		// Tapping the tab of the page already shown is still consumed and plays the sound.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean consumed = false;
			if (page == 0) {
				if (rightTab.hitTest(x, y)) {
					setPage(1);
					consumed = true;
				} else if (leftTab.hitTest(x, y)) {
					consumed = true;
				}
			} else if (leftTab.hitTest(x, y)) {
				setPage(0);
				consumed = true;
			} else if (rightTab.hitTest(x, y)) {
				consumed = true;
			}

			if (consumed) {
				game.playSoundEffect(1);
				return true;
			}
		}

		// A touch on the tab strip switches to the half that was hit.
		float localY = shopBackground.toLocalY(y);
		// Both bounds are exclusive, so a touch exactly on an edge falls through to the page. With
		// a background 400 wide, local x 150 picks page 0 and 250 picks page 1.
		if (localY > 0.0F && localY < shopBackground.getHeight()) {
			float localX = shopBackground.toLocalX(x);
			if (localX > 0.0F && localX < shopBackground.getWidth()) {
				if (localX < 0.5F * shopBackground.getWidth()) {
					setPage(0);
				} else {
					setPage(1);
				}

				return true;
			}
		}

		if (page == 0) {
			shopPage.onTouch(x, y, event);
		} else {
			menuPage.onTouch(x, y, event);
		}

		// Every path returns true, so this screen consumes each touch even when the page ignores
		// it.
		return true;
	}

	public final void refreshMenu() {
		menuPage.refresh();
	}

	public final void markDirty() {
		dirty = true;
	}
}
