package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.motion.Spring;

/**
 * 弹开效果 —— 施加一次 Spring 并触发脉冲
 */
public final class KnockbackEffect extends WeightedEffect {

    public KnockbackEffect(AttackManager factory) {
        super(factory);
    }

    public final void apply(Actor actor) {
        // This is the same readiness guard pickEffectId uses. This effect registers no entries and
        // always applies one fixed Spring plus a 0.08 pulse.
        if (!actor.getBehavior().isReady()) return;
        Spring spring = factory.obtainSpring();
        spring.configure(actor.angle, 10f, 0.01f);
        actor.setBehavior(spring);
        actor.startPulse(0.08f);
    }
}
