package com.elmetro.hfvns.store;

import com.game.core.OverlayDrawer;
import com.game.core.data.OverlayState;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.ui.Panel;

import javax.microedition.khronos.opengles.GL10;

/**
 * A shop button: an optional frame with the item's picture centred on it, the drawer's highlight
 * behind it while selected and the drawer's lock over it while its gun is locked. Its position is
 * its centre.
 */
public final class ShopItem extends Panel implements OverlayState {
	private Box item;
	private Box frame;
	private OverlayDrawer drawer;
	private ItemInfo info;
	private boolean selected;

	public ShopItem(Box item, Box frame, OverlayDrawer drawer, int code) {
		super(frame.getWidth(), frame.getHeight(), code);
		this.item = item;
		this.frame = frame;
		this.drawer = drawer;
		reset();
	}

	public ShopItem(Box item, OverlayDrawer drawer, int code) {
		super(item.getWidth(), item.getHeight(), code);
		this.item = item;
		this.drawer = drawer;
		reset();
	}

	public final void setInfo(ItemInfo info) {
		this.info = info;
	}

	public final boolean isAvailable() {
		return info != null && info.isAvailable();
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public final void reset() {
		super.reset();
		setAnchor(0.5F, 0.5F);
		item.reset();
		item.setAnchor(0.5F, 0.5F);
		item.setPosition(0.5F * width, 0.5F * height);
		if (frame != null) {
			frame.reset();
			frame.setAnchor(0.5F, 0.5F);
		}
	}

	@Override
	public final boolean isHidden() {
		return !visible;
	}

	@Override
	public final boolean isShownFront() {
		return info != null && !info.unlocked;
	}

	@Override
	public final boolean isShownBack() {
		return selected;
	}

	@Override
	protected final void onDraw(GL10 gl) {
		drawer.drawBack(this, gl);
		// The frame is shared by every button, so it is placed again before each draw.
		if (frame != null) {
			frame.setPosition(0.5F * width, 0.5F * height);
			frame.draw(gl);
		}
		item.draw(gl);
		drawer.drawFront(this, gl);
	}
}
