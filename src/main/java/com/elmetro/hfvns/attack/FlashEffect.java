/*
 * Applies a mild hit reaction: mostly a weak Shot held for a long duration, otherwise a small
 * Spring turn, with strength drawn from the narrow 0.05 to 0.15 range.
 */
package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Shot;
import com.elmetro.hfvns.motion.Spring;

/**
 * 闪烁效果 —— 按权重施加 Shot 或 Spring
 */
public final class FlashEffect extends AreaAttack {

    public FlashEffect(AttackManager factory) {
        super(factory);
    }

    @Override
    protected final void initEntries() {
        // effectId 1 is both an entry and defaultEffectId, so any roll past the weights still yields
        // the Shot.
        addEntry(1, 0.6f);  // Shot — default
        // Id 2 has no case of its own and goes to the default Spring branch.
        addEntry(2, 0.15f); // Spring
        defaultEffectId = 1;
        minStrength = 0.05f;
        maxStrength = 0.15f;
    }

    @Override
    public final void apply(Actor actor) {
        int effectId = pickEffectId(actor);
        // A -1 means the actor's current behavior is not ready, so the hit leaves the actor
        // unchanged.
        if (effectId == -1) return;

        float strength = RandomUtil.randomBetween(minStrength, maxStrength);
        boolean reverse = RandomUtil.randomBoolean();

        switch (effectId) {
            case 1: {
                Shot shot = factory.obtainShot();
                shot.configure(actor.angle, 5, 5, 2, strength, reverse);
                shot.setDuration(4500);
                actor.setBehavior(shot);
                break;
            }
            default: {
                Spring spring = factory.obtainSpring();
                // This is only a 5 to 15 degree pull, signed by the reverse coin flip, so the
                // actor turns slightly either way.
                float pullAngle = RandomUtil.randomBetween(5f, 15f);
                if (!reverse) pullAngle = -pullAngle;
                spring.configure(actor.angle, pullAngle, strength);
                actor.setBehavior(spring);
                break;
            }
        }
    }
}
