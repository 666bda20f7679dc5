/*
 * Menu page with four buttons stacked vertically. Button 3 shows a skill panel filled from the
 * store's current skill, and buttons 0 to 2 show an info panel filled from the store's info at
 * that index. Clicks come back through onButtonClick, where codes 4 and 5 try purchases against
 * the wallet and any other code changes the selection. A touch goes first to the button group and
 * then to whichever panel is shown.
 */
package com.elmetro.hfvns.cannon;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.game.core.OverlayDrawer;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.scene.SceneCallback;
import com.elmetro.hfvns.store.ShopItem;

import javax.microedition.khronos.opengles.GL10;

public final class MenuPage extends BaseController {
    private SkillPanel skillPanel;
    private InfoPanel infoPanel;
    protected ShopItem[] buttons;
    private ButtonGroup buttonGroup;
    private int selectedIndex;

    public MenuPage(GameEngine game, SceneCallback callback) {
        super(game, callback);

        Box panelBg = game.createSprite(117);
        panelBg.reset();
        // One overlay drawer is shared by all four buttons built next.
        this.panel = new OverlayDrawer(panelBg);

        this.buttons = new ShopItem[4];

        // The last constructor argument matches the array slot the button is stored in.
        this.buttons[3] = new ShopItem(game.createSprite(634), this.panel, 3);
        this.buttons[0] = new ShopItem(game.createSprite(633), this.panel, 0);
        this.buttons[1] = new ShopItem(game.createSprite(635), this.panel, 1);
        this.buttons[2] = new ShopItem(game.createSprite(636), this.panel, 2);

        this.buttonGroup = new ButtonGroup(this.buttons, this);

        this.skillPanel = new SkillPanel(game, this);
        this.infoPanel = new InfoPanel(game, this);

        float startX = 186.5F;
        float startY = 330.0F;
        float y = startY;

        int count = this.buttons.length;
        for (int i = 0; i < count; i++) {
            ShopItem btn = this.buttons[i];
            btn.reset();
            btn.setPosition(startX, y);
            // Buttons start at y 330 and step down by 68, giving 330, 262, 194 and 126.
            y -= 68.0F;
        }

        this.infoPanel.setPosition(345.0F, 344.0F);
        this.skillPanel.setPosition(345.0F, 344.0F);

        // Starting at 3 makes select(0) deselect button 3 before it selects button 0.
        this.selectedIndex = 3;
        this.select(0);
    }

    /**
     * selectedIndex is set to any index it is given. The matching panel is refilled even when the
     * index has not changed, which reapply relies on, but an index outside 0..3 shows no panel.
     */
    private void select(int index) {
        int prev = this.selectedIndex;
        if (index != prev) {
            if (prev >= 0 && prev < this.buttons.length) {
                this.buttons[prev].setSelected(false);
            }
        }

        if (index >= 0 && index < this.buttons.length) {
            this.buttons[index].setSelected(true);
        }

        this.selectedIndex = index;

        // Index 3 shows the skill panel, 0..2 the info panel.
        int sel = this.selectedIndex;
        if (sel == 3) {
            this.skillPanel.updateStatus(this.store.getCurrentSkill());
        } else if (sel >= 0 && sel < 3) {
            this.infoPanel.show(this.store.getInfo(sel), sel);
        }
    }

    /**
     * Marks the skill panel for relayout and refreshes the info panel; unlike reapply, this method
     * does not call the store itself.
     */
    public final void refresh() {
        this.skillPanel.markDirty();
        this.infoPanel.refresh();
    }

    @Override
    public final void onButtonClick(Panel panel) {
        this.game.playSoundEffect(1);
        int code = panel.getId();
        int sel = this.selectedIndex;
        this.game.updateFonts();

        // Code 4 purchases without an index and code 5 for the current selection. Result 0 calls
        // onBlocked and result 2 rereads the panel and plays sound 9. Every other code, in range or
        // not, goes to select.
        switch (code) {
            case 4: {
                // Result values other than 0 and 2 have no effect here.
                int result = this.store.tryPurchase(this.wallet);
                if (result == 0) {
                    this.callback.onBlocked();
                } else if (result == 2) {
                    this.reapply();
                    this.game.playSoundEffect(9);
                }
                break;
            }
            case 5: {
                int result = this.store.tryPurchase(sel, this.wallet);
                if (result == 0) {
                    this.callback.onBlocked();
                } else if (result == 2) {
                    this.reapply();
                    this.game.playSoundEffect(9);
                }
                break;
            }
            default:
                this.select(code);
                break;
        }
    }

    public final void draw(GL10 gl) {
        int count = this.buttons.length;
        for (int i = 0; i < count; i++) {
            this.buttons[i].draw(gl);
        }

        int sel = this.selectedIndex;
        if (sel == 3) {
            this.skillPanel.draw(gl);
        } else if (sel >= 0 && sel < 3) {
            this.infoPanel.draw(gl);
        }
    }

    public final boolean onTouch(float x, float y, MotionEvent event) {
        if (this.buttonGroup.handleTouch(x, y, event)) {
            return true;
        }

        // With no selection in 0..3 the touch goes unhandled and false is returned.
        int sel = this.selectedIndex;
        if (sel == 3) {
            return this.skillPanel.onTouch(x, y, event);
        }
        if (sel >= 0 && sel < 3) {
            return this.infoPanel.onTouch(x, y, event);
        }
        return false;
    }

    public final void reapply() {
        this.select(this.selectedIndex);
    }
}
