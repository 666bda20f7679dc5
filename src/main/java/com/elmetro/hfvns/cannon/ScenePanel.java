/*
 * Base class for detail panels drawn under a root container. It owns a button factory for its
 * popups and count buttons, an eight-slot long store for SlotStore, and a touch handler that
 * subclasses must assign. Layout is lazy: markDirty sets a flag, and the next onDraw calls
 * relayout before drawContent. Touches are converted to local coordinates before they reach the
 * handler.
 */
package com.elmetro.hfvns.cannon;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.input.ButtonGroup;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.timing.SlotStore;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

public abstract class ScenePanel extends Widget implements SlotStore {
    protected Container root;
    protected GameEngine game;
    protected ButtonGroup touchHandler;
    protected boolean dirty;
    /**
     * There are eight slots, so setValue and getValue throw for any index outside 0..7.
     */
    protected long[] timestamps;

    private ButtonFactory factory;

    public ScenePanel(GameEngine ctx) {
        game = ctx;
        timestamps = new long[8];
        factory = new ButtonFactory(ctx);
    }

    /**
     * The label goes at x 19, the value is left-anchored at x 85.6 on the label's middle, and the
     * button is centred 55 below top. The return value is 45 further down: top -90 puts the button
     * at -145 and returns -190.
     */
    public static float layoutRow(float top, OffsetSprite label, OffsetSprite value, CountButton button) {
        label.setPosition(19.0F, top);
        SpriteLayout.place(value, 0.0F, 0.5F, 85.6F, label.getY(0.5F));
        top -= 55.0F;
        SpriteLayout.place(button, 0.5F, 0.5F, 108.0F, top);
        return top - 45.0F;
    }

    /**
     * Every popup made here is wide and has id 11.
     */
    public final Popup createPopup(String title) {
        return new Popup(factory, game, title, true, 11);
    }

    public final CountButton createCountButton(String title, boolean wide, boolean inCoins, int id) {
        Box frame;
        // inCoins picks which centred frame sprite backs the price.
        if (inCoins) frame = game.createCenteredSprite(554);
        else frame = game.createCenteredSprite(555);
        // The last argument becomes the button's id.
        return new CountButton(factory, frame, game, title, wide, id);
    }

    public void markDirty() {
        dirty = true;
    }

    public final boolean onTouch(float x, float y, MotionEvent event) {
        float lx = toLocalX(x);
        float ly = toLocalY(y);
        return touchHandler.handleTouch(lx, ly, event);
    }

    /**
     * The engine's shared boxes are reset and rescaled while holding this panel's lock. Slot index
     * uses boxes 2*index and 2*index+1, so index 2 uses boxes 4 and 5.
     */
    public final Container createSlot(int index) {
        Box leftBox, rightBox;
        Widget row;
        synchronized (this) {
            leftBox = game.rightPanels[index * 2];
            leftBox.reset();
            rightBox = game.rightPanels[index * 2 + 1];
            rightBox.reset();
            row = createPair(leftBox, rightBox);
            row.gap = 30.0F;
            row.setScale(0.68F);
        }
        return row;
    }

    public final Container createIcon() {
        Box box = game.createSprite(147);
        box.reset();
        box.setScale(0.7F);
        return box;
    }

    public final Container getIcon(int index) {
        Box box;
        synchronized (this) {
            box = game.iconSprites[index];
            box.reset();
            box.setScale(0.7F);
        }
        return box;
    }

    /**
     * Fixes the root at (108, -45) and returns -90 as the first y for the content below it.
     */
    public final float resetRoot() {
        root.setPosition(108.0F, -45.0F);
        return -90.0F;
    }

    @Override
    public final void setValue(int index, long val) {
        timestamps[index] = val;
    }

    @Override
    public final long getValue(int index) {
        return timestamps[index];
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // Layout is redone lazily on the next draw after a change.
        if (dirty) {
            relayout();
            dirty = false;
        }
        drawContent(gl);
    }

    protected abstract void relayout();

    protected abstract void drawContent(GL10 gl);
}
