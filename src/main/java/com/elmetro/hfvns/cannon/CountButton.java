/*
 * A popup button that draws a frame sprite, a numeric price label, an arrow and a centred title.
 * Its layout depends on the pressed state and on the price label's width. It is therefore
 * recomputed while drawing, right after the price text is redrawn, not when setPrice is called.
 */
package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

public final class CountButton extends Popup {
    private OffsetSprite priceLabel;
    private OffsetSprite titleLabel;
    private Box frame;

    public CountButton(ButtonFactory factory, Box frame, GameEngine ctx, String title, boolean wide, int id) {
        super(factory, ctx, title, wide, id);
        priceLabel = ctx.createIconLabel(1);
        priceLabel.setAnchor(0.0F, 0.5F);
        titleLabel = ctx.createIconLabel(1);
        titleLabel.setAnchor(0.5F, 0.5F);
        this.frame = frame;
        this.frame.setAnchor(0.0F, 0.5F);
        layoutLabels();
    }

    /**
     * The frame is centred inside a square whose side is height, the price starts just past that
     * square, and the arrow sits midway in the space left after the price. E.g. width 200, height
     * 50 and price width 30 give arrowX = 200 - (200 - 50 - 30) * 0.5 = 140.
     */
    private void layoutLabels() {
        float midY = height * 0.5F;
        float insetX = (height - frame.getHeight()) * 0.5F;

        // The frame and count shift right by 5 while the button is not pressed.
        if (pressed) {
            frame.setPosition(insetX, midY);
            priceLabel.setPosition(height, midY);
        } else {
            frame.setPosition(insetX + 5.0F, midY);
            priceLabel.setPosition(height + 5.0F, midY);
        }

        float arrowX = width - (width - height - priceLabel.getWidth()) * 0.5F;
        arrow.setPosition(arrowX, midY);
        titleLabel.setPosition(width * 0.5F, midY);
    }

    public final void setTitle(String title) {
        titleLabel.setText(title);
    }

    /**
     * Only changes the text; positions catch up on the next draw, once the label reports dirty.
     */
    public final void setPrice(int price) {
        priceLabel.setText(Integer.toString(price));
    }

    @Override
    protected final void drawTitle(GL10 gl) {
        titleLabel.draw(gl);
    }

    @Override
    public final void setSize(float w, float h) {
        width = w;
        height = h;
    }

    @Override
    protected final void drawFrame(GL10 gl) {
        painter.paint(this, gl);
    }

    @Override
    protected final void drawBody(GL10 gl) {
        frame.draw(gl);
        // The price width is only known after its text has been rendered, so layout is redone
        // immediately after the redraw.
        if (priceLabel.isDirty()) {
            priceLabel.redrawIfDirty(gl);
            layoutLabels();
        }
        priceLabel.draw(gl);
        arrow.draw(gl);
    }

    @Override
    public final boolean isPressed() {
        return pressed;
    }

    @Override
    protected final void drawOverlay(GL10 gl) {
        frame.draw(gl);
        if (priceLabel.isDirty()) {
            priceLabel.redrawIfDirty(gl);
            layoutLabels();
        }
        priceLabel.draw(gl);
        arrow.draw(gl);
    }
}
