/*
 * Sets a container's alpha to the Lerp's current value each time draw runs, so the effect drives
 * its opacity from from to to.
 */
package com.elmetro.hfvns.scene;

import com.elmetro.hfvns.effect.Effect;
import com.elmetro.hfvns.effect.motion.Lerp;
import com.elmetro.hfvns.game.graphics.Container;

public final class TintedSprite extends Lerp implements Effect {
    public TintedSprite(float from, float to, float time) {
        super(from, to, time);
    }

    @Override
    public final void draw(Container container) {
        container.alpha = this.getCurrent();
    }
}
