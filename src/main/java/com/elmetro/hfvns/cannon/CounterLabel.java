/*
 * A one-line widget that shows the "Current count:" caption (string 13) followed by a number.
 * layout must run after the labels have their sizes. It takes the caption's height as its height,
 * places the value 2 units past the caption's getX(1.0F) point, and uses the value's getX(1.0F) as
 * its width.
 */
package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

public final class CounterLabel extends Widget {
    private OffsetSprite titleLabel;
    private OffsetSprite valueLabel;

    public CounterLabel(GameEngine game) {
        this.titleLabel = game.createLabel(7, UiText.getString(13));
        this.titleLabel.setAnchor(0.0F, 0.5F);

        this.valueLabel = game.createIconLabel(1);
        this.valueLabel.setAnchor(0.0F, 0.5F);
    }

    public final void layout() {
        this.height = this.titleLabel.getHeight();
        float halfH = this.height * 0.5F;

        this.titleLabel.setPosition(0.0F, halfH);
        this.valueLabel.setPosition(2.0F + this.titleLabel.getX(1.0F), halfH);

        this.width = this.valueLabel.getX(1.0F);

        this.reset();
    }

    public final void setValue(int value) {
        // layout is not rerun here, so width keeps the value from the last layout call.
        this.valueLabel.setText(Integer.toString(value));
    }

    @Override
    protected final void onDraw(GL10 gl) {
        this.titleLabel.draw(gl);
        this.valueLabel.draw(gl);
    }
}
