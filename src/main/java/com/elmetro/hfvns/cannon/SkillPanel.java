/*
 * Detail panel for the current skill: a status label, a level gauge and a count button drawn under
 * the root icon. updateStatus fills these from a SkillInfo and flags a relayout. The relayout puts
 * the button at a fixed y of -275 and the gauge 3 units past the button's getY(1.0F) point. The
 * button group holds only the count button, whose clicks reach the listener given to the
 * constructor.
 */
package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.store.SkillInfo;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class SkillPanel extends ScenePanel {
    private OffsetSprite statusLabel;
    private Gauge gauge;
    private CountButton countButton;

    public SkillPanel(GameEngine game, InputListener listener) {
        super(game);

        this.root = this.createIcon();

        this.statusLabel = game.createIconLabel(8);
        this.statusLabel.setAnchor(0.5F, 1.0F);

        this.gauge = new Gauge(game);

        // The title is string 26, and 4 becomes the button's id.
        this.countButton = this.createCountButton(UiText.getString(26), true, false, 4);

        // Raw list holding only the count button, so the group dispatches touches to nothing else.
        ArrayList buttons = new ArrayList<>();
        buttons.add(this.countButton);

        this.touchHandler = new ButtonGroup(buttons, listener);
    }

    @Override
    public final void markDirty() {
        // The status label is flagged as well, so its text is rendered again along with the
        // relayout.
        this.statusLabel.markDirty();
        super.markDirty();
    }

    /**
     * Both branches set the same status text, the count and the gauge's level out of max. When
     * maxed the button is hidden. Otherwise the button is shown with title 26.
     */
    public final void updateStatus(SkillInfo info) {
        // String 31 is "Coin regeneration Limit", and string 26 is "Increase".
        if (info.isMaxed()) {
            this.statusLabel.setText(UiText.getString(31));
            int level = info.getLevel();
            int max = info.getMaxLevel();
            this.gauge.setProgress(level, max);
            this.countButton.setShown(false);
            // The price is updated even while the button is hidden.
            this.countButton.setPrice(info.getPrice());
        } else {
            this.statusLabel.setText(UiText.getString(31));
            int level = info.getLevel();
            this.gauge.setProgress(level, info.getMaxLevel());
            this.countButton.setTitle(UiText.getString(26));
            this.countButton.setShown(true);
            this.countButton.setPrice(info.getPrice());
        }
        this.dirty = true;
    }

    @Override
    protected final void relayout() {
        // resetRoot places the root and returns -90, where the status label goes, centred
        // horizontally and anchored at its top.
        float top = this.resetRoot();
        this.gauge.layout();

        this.statusLabel.setPosition(108.0F, top);
        SpriteLayout.place(this.countButton, 0.5F, 0.0F, 108.0F, -275.0F);
        SpriteLayout.place(this.gauge, 0.0F, 0.0F, 9.0F + this.countButton.getX(0.0F), this.countButton.getY(1.0F) + 3.0F);
    }

    @Override
    protected final void drawContent(GL10 gl) {
        this.root.draw(gl);
        this.statusLabel.draw(gl);
        // While the button is shown, the gauge only calls redrawIfDirty; while it is hidden, the
        // gauge's draw is called.
        if (this.countButton.isShown()) {
            this.gauge.redrawIfDirty(gl);
        } else {
            this.gauge.draw(gl);
        }
        this.countButton.draw(gl);
    }
}
