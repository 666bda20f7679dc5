/*
 * Turns a hit on an actor into one randomly chosen motion. A weighted roll picks an effect id,
 * then apply gives the actor a Shot or Spring from the factory. That motion is configured from the
 * actor's current angle, a random strength and a coin-flipped direction. Nothing changes when
 * pickEffectId reports the current behavior as not ready.
 */
package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Shot;
import com.elmetro.hfvns.motion.Spring;

/**
 * 爆裂效果 —— 按权重施加 Shot 或 Spring
 */
public final class BurstEffect extends AreaAttack {

    public BurstEffect(AttackManager factory) {
        super(factory);
    }

    @Override
    protected final void initEntries() {
        // The weights sum to 0.90. A roll of 0.65 passes entry 0 (0.55 left), passes entry 1 (0.05
        // left) and lands on id 2.
        addEntry(0, 0.10f); // Spring
        addEntry(1, 0.50f); // Shot — default
        addEntry(2, 0.15f); // Spring
        addEntry(3, 0.15f); // Shot
        defaultEffectId = 1;
        minStrength = 0.2f;
        maxStrength = 0.6f;
    }

    @Override
    public final void apply(Actor actor) {
        int effectId = pickEffectId(actor);
        if (effectId == -1) return;

        float strength = RandomUtil.randomBetween(minStrength, maxStrength);
        boolean reverse = RandomUtil.randomBoolean();

        switch (effectId) {
            case 1: {
                Shot shot = factory.obtainShot();
                shot.configure(actor.angle, 30, 30, 8, strength, reverse);
                shot.setDuration(2000);
                actor.setBehavior(shot);
                break;
            }
            case 3: {
                Shot shot = factory.obtainShot();
                shot.configure(actor.angle, 50, 50, 5, strength, reverse);
                shot.setDuration(2000);
                actor.setBehavior(shot);
                break;
            }
            case 0: {
                Spring spring = factory.obtainSpring();
                float leapAngle = RandomUtil.randomBetween(135f, 220f);
                // The coin flip picks the side: with reverse false the angle is negated, so 150
                // becomes -150.
                if (!reverse) leapAngle = -leapAngle;
                spring.configure(actor.angle, leapAngle, strength);
                actor.setBehavior(spring);
                break;
            }
            // Id 2 has no case of its own and lands here, pushing the actor with a wider angle
            // than the id 0 leap.
            default: {
                Spring spring = factory.obtainSpring();
                float pushAngle = RandomUtil.randomBetween(220f, 320f);
                if (!reverse) pushAngle = -pushAngle;
                spring.configure(actor.angle, pushAngle, strength);
                actor.setBehavior(spring);
                break;
            }
        }
    }
}
