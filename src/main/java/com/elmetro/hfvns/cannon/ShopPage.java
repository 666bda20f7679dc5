/*
 * Shop page with one button per store item, laid out in rows of three, and a detail area. The
 * detail area shows an upgrade panel when the item is unlocked and a buy panel otherwise. Clicks
 * with ids below 9 change the selection, while ids 9, 10 and 11 ask the store to unlock, buy or
 * upgrade the selected item; a success result refreshes the detail panel. refresh reapplies the
 * stored item array to the buttons and to the current detail panel.
 */
package com.elmetro.hfvns.cannon;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.game.core.OverlayDrawer;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.SceneCallback;
import com.elmetro.hfvns.store.ItemInfo;
import com.elmetro.hfvns.store.ShopItem;

import javax.microedition.khronos.opengles.GL10;

public final class ShopPage extends BaseController {
    private UpgradePanel upgradePanel;
    private BuyPanel buyPanel;
    private ItemInfo[] items;
    protected ShopItem[] buttons;
    private ButtonGroup buttonGroup;
    private int selectedIndex;

    public ShopPage(GameEngine game, SceneCallback callback) {
        super(game, callback);

        this.upgradePanel = new UpgradePanel(game, this);
        this.buyPanel = new BuyPanel(game, this);

        Box panelBg = game.createSprite(407);
        panelBg.reset();
        this.panel = new OverlayDrawer(panelBg, game);

        // Fetched once; refresh, drawing and touch handling all read these same elements and their
        // unlocked flags.
        this.items = this.store.getItems();

        int count = this.items.length;
        // Buttons and items share indexes, and each index is also the id the button is built with.
        this.buttons = new ShopItem[count];

        Box frameBox = game.createSprite(406);
        for (int i = 0; i < count; i++) {
            // Item i uses box 397 + i, and every button shares frameBox.
            Box itemBox = game.createSprite(397 + i);
            this.buttons[i] = new ShopItem(itemBox, frameBox, this.panel, i);
            this.buttons[i].setInfo(this.items[i]);
        }

        this.buttonGroup = new ButtonGroup(this.buttons, this);
        this.selectedIndex = -1;

        float startX = 93.5F;
        float startY = 319.5F;
        int col = 0;
        float x = startX;
        float y = startY;

        // Item buttons are laid out in rows of three.
        int len = this.buttons.length;
        // Button 4, for example, lands in row 1 and column 1: x = 93.5 + 88.5 = 182 and y = 319.5
        // - 82 = 237.5.
        for (int i = 0; i < len; i++) {
            ShopItem btn = this.buttons[i];
            btn.reset();
            btn.setPosition(x, y);
            col++;
            x += 88.5F;
            if (col == 3) {
                col = 0;
                y -= 82.0F;
                x = startX;
            }
        }

        this.upgradePanel.setPosition(345.0F, 344.0F);
        this.buyPanel.setPosition(345.0F, 344.0F);

        // selectedIndex is still -1, so this counts as a change and fills the detail panel.
        this.select(0);
    }

    public final void refresh() {
        int count = this.items.length;
        for (int i = 0; i < count; i++) {
            this.buttons[i].setInfo(this.items[i]);
        }

        int sel = this.selectedIndex;
        // Only the panel that matches the unlocked flag receives the item; the other panel keeps
        // its old one.
        if (sel >= 0 && sel < this.buttons.length) {
            if (this.items[sel].unlocked) {
                this.upgradePanel.setItem(this.items[sel]);
            } else {
                this.buyPanel.setItem(this.items[sel]);
            }
        }
    }

    @Override
    public final void onButtonClick(Panel panel) {
        // The last item button only reacts once it is available.
        int unlockIndex = this.buttons.length - 1;
        if (panel.getId() == unlockIndex && !this.buttons[unlockIndex].isAvailable()) {
            // Such a click returns before the click sound plays.
            return;
        }

        this.game.playSoundEffect(1);

        // Codes below 9 select an item, higher codes act on the selected one.
        int code = panel.getId();
        if (code < 9) {
            this.select(code);
        } else {
            int sel = this.selectedIndex;

            // An id of 12 or more leaves result at 0, which then goes to onBlocked.
            int result = 0;
            switch (code) {
                case 9:
                    result = this.store.tryUnlock(sel, this.wallet);
                    break;
                case 10:
                    result = this.store.tryBuy(sel, this.wallet);
                    break;
                case 11:
                    result = this.store.tryUpgrade(sel, this.wallet);
                    break;
            }

            // Results other than 0 and 2 do nothing. On success, showDetail checks the unlocked
            // flag again, so after an unlock the upgrade panel is shown in place of the buy panel.
            if (result == 2) {
                this.game.updateFonts();
                this.showDetail(sel);
                this.game.playSoundEffect(9);
            } else if (result == 0) {
                this.callback.onBlocked();
            }
        }
    }

    public final void draw(GL10 gl) {
        int count = this.buttons.length;
        for (int i = 0; i < count; i++) {
            this.buttons[i].draw(gl);
        }

        // -1 means nothing is selected, so no detail panel is drawn.
        if (this.selectedIndex != -1) {
            if (this.items[this.selectedIndex].unlocked) {
                this.upgradePanel.draw(gl);
            } else {
                this.buyPanel.draw(gl);
            }
        }
    }

    public final boolean onTouch(float x, float y, MotionEvent event) {
        if (this.buttonGroup.handleTouch(x, y, event)) {
            return true;
        }
        int sel = this.selectedIndex;
        // With no selection the touch is still consumed.
        if (sel == -1) {
            return true;
        }
        if (this.items[sel].unlocked) {
            return this.upgradePanel.onTouch(x, y, event);
        }
        return this.buyPanel.onTouch(x, y, event);
    }

    /**
     * Deselects the previous button. Only when the index has changed does it update fonts and
     * refill the detail panel; selecting the current index again just marks that button selected.
     */
    private void select(int index) {
        boolean changed = false;
        int prev = this.selectedIndex;
        if (index != prev) {
            if (prev >= 0 && prev < this.buttons.length) {
                this.buttons[prev].setSelected(false);
            }
            changed = true;
        }

        if (index >= 0 || index < this.buttons.length) {
            this.buttons[index].setSelected(true);
            if (changed) {
                this.game.updateFonts();
                this.showDetail(index);
            }
            this.selectedIndex = index;
        } else {
            this.selectedIndex = index;
        }
    }

    /**
     * Chooses a panel by the item's unlocked flag, hands it the item and refreshes it.
     */
    private void showDetail(int index) {
        if (this.items[index].unlocked) {
            this.upgradePanel.setItem(this.items[index]);
            this.upgradePanel.refresh();
        } else {
            this.buyPanel.setItem(this.items[index]);
            this.buyPanel.refresh();
        }
    }
}
