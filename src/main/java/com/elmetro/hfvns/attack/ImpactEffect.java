/*
 * Reacts to a hit with a short Shot in most rolls, or with a Spring that deflects the actor's
 * heading by 40 to 80 degrees. The case is chosen by a weighted roll over ids 1, 2 and 3, whose
 * weights total 0.8.
 */
package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Shot;
import com.elmetro.hfvns.motion.Spring;

/**
 * 冲击效果 —— 按权重施加 Shot 或偏转 Spring
 */
public final class ImpactEffect extends AreaAttack {

    public ImpactEffect(AttackManager factory) {
        super(factory);
    }

    @Override
    protected final void initEntries() {
        addEntry(1, 0.6f); // Shot — default
        addEntry(2, 0.1f); // 偏转 Spring
        addEntry(3, 0.1f); // 偏转 Spring
        defaultEffectId = 1;
        minStrength = 0.5f;
        maxStrength = 0.8f;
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
            // Shot strength is cut to 30 percent, so the 0.5 to 0.8 range becomes 0.15 to 0.24.
            shot.configure(actor.angle, 25, 25, 3, strength * 0.3f, reverse);
            shot.setDuration(1500);
            actor.setBehavior(shot);
            break;
        }
        // Id 3 deflects harder (60 to 80 degrees) than id 2, which falls to the default branch
        // with 40 to 60 degrees.
        case 3: {
            Spring spring = factory.obtainSpring();
            float deflectAngle = RandomUtil.randomBetween(60f, 80f);
            // A false coin flip negates the angle, so the deflection goes the other way.
            if (!reverse) deflectAngle = -deflectAngle;
            spring.configure(actor.angle, deflectAngle, strength);
            actor.setBehavior(spring);
            break;
        }
        default: {
            Spring spring = factory.obtainSpring();
            float deflectAngle = RandomUtil.randomBetween(40f, 60f);
            if (!reverse) deflectAngle = -deflectAngle;
            spring.configure(actor.angle, deflectAngle, strength);
            actor.setBehavior(spring);
            break;
        }
        }
    }
}
