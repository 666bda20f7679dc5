package com.elmetro.hfvns.overlay;

import com.game.core.GameEngine;
import com.game.core.game.graphics.base.Widget;
import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Quad;
import com.elmetro.hfvns.reward.RewardOffer;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The reward banner of play. Offers wait in a queue; the one shown stays for SHOW_TIME and then
 * its coins fly out from the banner's left part. A doubled offer then sends the second half from
 * the right part. The offer's amount is already in the wallet; the doubled half is paid here.
 */
public final class Hud extends Widget {
	private static final long SHOW_TIME = 2000L;
	private static final long SECOND_TIME = 600L;

	private GameEngine game;
	private ArrayList<RewardOffer> offers;
	private RewardOffer current;
	private Quad backdrop;
	private OffsetSprite label;
	private boolean atStart;
	private long elapsed;

	public Hud(GameEngine game) {
		this.game = game;
		this.offers = new ArrayList<RewardOffer>();
		this.width = 280.0F;
		this.height = 56.0F;
		this.backdrop = new Quad(this.width, this.height, 0xC0000000);
		this.label = game.createIconLabel(11);
		this.label.setAnchor(0.5F, 0.5F);
		this.label.setPosition(0.5F * this.width, 0.5F * this.height);
	}

	public final void offer(int amount) {
		offers.add(new RewardOffer(amount, false));
	}

	/** The next offer, or null while one is shown or none waits. */
	public final RewardOffer pollOffer() {
		if (visible || offers.isEmpty()) {
			return null;
		}
		current = offers.remove(0);
		return current;
	}

	public final void showReward(GameEngine game, int shown, boolean doubled) {
		label.setText(UiText.getString(15) + " " + shown + (doubled ? " (x2)" : ""));
		atStart = true;
		elapsed = 0L;
		visible = true;
	}

	public final void update(GameEngine game) {
		if (visible && elapsed < SHOW_TIME) {
			elapsed += game.getDeltaTime();
		}
	}

	public final boolean isFinished() {
		return visible && elapsed >= SHOW_TIME;
	}

	public final boolean isAtStart() {
		return atStart;
	}

	public final float getStartX() {
		return getX(0.25F);
	}

	public final float getEndX() {
		return getX(0.75F);
	}

	public final float getStartY() {
		return getY(0.5F);
	}

	/** The coins flying at this step: the offer's amount, then a doubled offer's second half. */
	public final int getBonusAmount() {
		if (atStart) {
			return current.getAmount();
		}
		return current.getDoubledAmount() - current.getAmount();
	}

	public final void consume() {
		if (atStart && current.isDoubled()) {
			game.getCoinWallet().addCoins(current.getDoubledAmount() - current.getAmount());
			atStart = false;
			elapsed = SHOW_TIME - SECOND_TIME;
			return;
		}
		hide();
	}

	public final void hide() {
		visible = false;
		current = null;
	}

	public final boolean isHidden() {
		return !visible;
	}

	@Override
	protected final void onDraw(GL10 gl) {
		backdrop.draw(gl);
		label.draw(gl);
	}
}
