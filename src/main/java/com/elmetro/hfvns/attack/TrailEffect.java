/*
 * Spawns an actor just outside the left or right edge of the view with a shallow heading and a
 * small Spring wobble. On a hit it applies a 20 to 25 degree Spring deflection. initEntries
 * registers only id 2, which is also the default, so any ready roll yields 2 and apply only checks
 * for -1.
 */
package com.elmetro.hfvns.attack;

import com.game.core.GameEngine;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Spring;

/**
 * 尾迹效果 —— 从左/右边缘放置 actor，并施加偏转 Spring
 */
public final class TrailEffect extends AreaAttack {

    public TrailEffect(AttackManager factory) {
        super(factory);
    }

    @Override
    protected final void initEntries() {
        addEntry(2, 0.3f); // Spring — default
        defaultEffectId = 2;
        minStrength = 0.1f;
        maxStrength = 0.15f;
    }

    /**
     * 在视图左/右边缘放置一个 actor 并施加偏转 Spring。
     *
     * @param gameEngine    游戏引擎引用
     * @param set           actor 集合
     * @param index         actor index
     * @param spawnedOutput 发射 actor 输出队列
     * @param boundsOutput  边界输出队列（此处未使用）
     */
    @Override
    public final void emit(GameEngine gameEngine, ActorSet set, int index,
            ObjectList spawnedOutput, ObjectList boundsOutput) {
        float viewWidthPx = gameEngine.viewWidth;
        float viewHeightPx = gameEngine.viewHeight;
        float offsetXPx = gameEngine.offsetX;
        float offsetYPx = gameEngine.offsetY;
        // This is the view width scaled by a random 0.8 to 1.2.
        float scaledViewWidth = RandomUtil.randomBetween(0.8f, 1.2f) * viewWidthPx;

        Actor spawnedActor = set.get(index);
        // Turn strength grows with the actor's config weight and shrinks with the scaled width.
        // Weight 100 over width 800 is 0.125 radians, about 7.16 degrees, and times 0.3 gives
        // about 2.15.
        float deflectStrength = 0.3f * (spawnedActor.getConfig().weight / scaledViewWidth * 180f / (float) Math.PI);

        // ── 边缘定位逻辑 ───────────────────────────────────
        float adjustedHalfSizePx = spawnedActor.getHalfSize();
        float horizontalMaxPosition = viewWidthPx + 2f * adjustedHalfSizePx;
        // borderRoll is the spawn height as a fraction of the view, up to halfway. Above 0.3 (near
        // the middle) the heading is flatter: 0 to 10 degrees instead of 5 to 15.
        float borderRoll = RandomUtil.randomBetween(0f, 0.5f);

        float heading;
        if (borderRoll > 0.3f) {
            heading = RandomUtil.randomBetween(0f, 10f);
        } else {
            heading = RandomUtil.randomBetween(5f, 15f);
        }
        float screenY = borderRoll * viewHeightPx;
        // Mirrors the spawn into the lower half and flips the heading's sign to match.
        if (RandomUtil.randomBoolean()) {
            screenY = viewHeightPx - screenY;
            heading = -heading;
        }
        // 随机选择左/右边缘
        float screenX;
        if (RandomUtil.randomBoolean()) {
            // 180 minus the heading mirrors it about the vertical axis for the right-edge spawn.
            heading = 180f - heading;
            screenX = horizontalMaxPosition;
        } else {
            screenX = 0f;
        }
        // With a width of 800 and a half size of 20, the left spawn sits at -20 and the right one
        // at 820, each outside the view by the actor's half size.
        screenX -= adjustedHalfSizePx;

        // ── 应用偏转效果 ───────────────────────────────────
        Spring deflectSpring = factory.obtainSpring();
        deflectSpring.configure(heading,
                                RandomUtil.randomBoolean() ? 10 : -10,
                                deflectStrength);

        spawnedActor.angle = heading;
        spawnedActor.setPosition(screenX + offsetXPx, screenY + offsetYPx);
        spawnedActor.setBehavior(deflectSpring);
        
        spawnedOutput.add(spawnedActor);
    }

    @Override
    public final void apply(Actor actor) {
        int effectId = pickEffectId(actor);
        if (effectId == -1) return;

        float strength = RandomUtil.randomBetween(minStrength, maxStrength);
        boolean reverse = RandomUtil.randomBoolean();

        Spring spring = factory.obtainSpring();
        float deflectAngle = RandomUtil.randomBetween(20f, 25f);
        if (!reverse) deflectAngle = -deflectAngle;
        spring.configure(actor.angle, deflectAngle, strength);
        actor.setBehavior(spring);
    }
}
