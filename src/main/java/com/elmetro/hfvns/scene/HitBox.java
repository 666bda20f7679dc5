/*
 * Tests whether an actor's square extent overlaps a rotated strip 20 wide with a given height.
 * setBounds must run first, because intersects maps the actor's position through the transform it
 * builds and uses the height it stores.
 */
package com.elmetro.hfvns.scene;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.graphics.matrix.MatrixBuilder;

public final class HitBox extends MatrixBuilder {
    private float bottomY;
    private float halfWidth = 10.0F;

    public final void setBounds(float centerX, float centerY, float rotation, float height) {
        // The box is always 2 * halfWidth (20) wide and turned by rotation.
        this.setFrame(2.0F * this.halfWidth, height, this.halfWidth, 0.0F);
        this.setIdentity();
        this.rotate(rotation);
        this.translate(centerX, centerY);
        this.bottomY = height;
    }

    public final boolean intersects(Actor actor) {
        boolean result = true;
        float[] pos = this.toLocal(actor.posX, actor.posY);
        float halfSize = actor.getHalfSize();
        // Locally, the strip spans x from -10 to 10 and y from 0 to bottomY, each bound widened by
        // the actor's half size; with halfSize 5, x may lie from -15 to 15 and y from -5 to
        // bottomY + 5.
        if (!(pos[0] < -this.halfWidth - halfSize) && !(pos[0] > this.halfWidth + halfSize)) {
            if (pos[1] < -halfSize || pos[1] > halfSize + this.bottomY) {
                return false;
            }
        } else {
            result = false;
        }

        return result;
    }
}
