/*
 * Hit-tests touches against two fixed areas of a sprite-sized widget and reports a tap only when
 * the press and the release land in the same area. The constructor sizes the widget from the
 * sprite and anchors it at its centre. ACTION_DOWN stores the pressed area and ACTION_UP compares
 * against it, so an up event only counts after a matching down.
 */
package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.shape.Box;
import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

public final class ButtonWidget extends Widget {
    private Box button;
    /**
     * Holds -1 until a press lands in an area; each ACTION_DOWN overwrites it and ACTION_UP leaves
     * it unchanged.
     */
    private int pressedIndex = -1;

    public ButtonWidget(GameEngine engine) {
        this.button = engine.createSprite(391);
        this.autoSize = false;
        this.width = this.button.getWidth();
        this.height = this.button.getHeight();
        this.setAnchor(0.5F, 0.5F);
    }

    // Returns 1 for the central button, 0 for the corner button, -1 for neither.
    private int hitIndex(float x, float y) {
        float xx = this.toLocalX(x);
        float yy = this.toLocalY(y);
        float dx = xx - this.width / 2.0F;
        // The central area is 240 wide (|dx| < 120) and covers local y from 18 to 67; for example,
        // a point 100 right of centre at y 40 gives dx 100, dy 22 and returns 1.
        float dy = yy - 18.0F;
        int ret;
        if (Math.abs(dx) < 120.0F && dy > 0.0F && dy < 49.0F) {
            ret = 1;
        } else {
            // The corner area is the 65 by 65 square ending at (width, height); it is only tested
            // when the central area misses, so the central area wins where the two overlap.
            dx = xx - this.width;
            dy = yy - this.height;
            if (dx < 0.0F && dx > -65.0F && dy < 0.0F && dy > -65.0F) {
                ret = 0;
            } else {
                ret = -1;
            }
        }

        return ret;
    }

    /**
     * action is a MotionEvent action. Returns the area index only when the release lands in the
     * same area as the press, otherwise -1.
     */
    public final int onTouchEvent(float x, float y, int action) {
        int ret = -1;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.pressedIndex = this.hitIndex(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A press in the corner (0) released over the centre (1) yields -1; the != -1
                // check keeps a release outside both areas from matching a press outside both.
                if (this.pressedIndex == this.hitIndex(x, y) && this.pressedIndex != -1) {
                    ret = this.pressedIndex;
                }
                break;
            default:
                break;
        }

        return ret;
    }

    @Override
    protected final void onDraw(GL10 gl) {
        this.button.draw(gl);
    }
}
