/*
 * Holds the weighted hit reactions and the spawning of scattered shards. emit picks a shard count
 * from the receptor index and places the group just outside a random point on the view's border.
 * It sets the group's heading from that point and the view centre, gives each shard a Spring, and
 * records the receptor and every shard in one bounds tracker. apply swaps in a Shot or Spring
 * chosen by pickEffectId. aimAt turns an actor towards a point, turning harder the closer the
 * point is.
 */
package com.elmetro.hfvns.attack;

import android.util.FloatMath;

import com.game.core.GameEngine;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorBounds;
import com.elmetro.hfvns.entity.ActorConfig;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.util.MathUtil;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.motion.Shot;
import com.elmetro.hfvns.motion.Spring;

/**
 * 散落效果。
 * <p>
 * 含 Spawn 编排（{@link #emit}）：在视图边缘外生成多个碎片 actor。
 */
public class ScatterEffect extends WeightedEffect {

    /** 容量为 16 的 Actor 数组 */
    public static final Actor[] POOL = new Actor[16];

    /**
     * Strength for apply is drawn between these bounds, which initEntries sets.
     */
    protected float maxStrength, minStrength;

    public ScatterEffect(AttackManager factory) {
        super(factory);
        // Called here so the entry arrays and totalWeight are filled before any roll; an override
        // replaces these defaults.
        initEntries();
    }

    /**
     * 注册默认权重及强度范围。
     * 由构造函数调用一次，子类可覆写。
     */
    protected void initEntries() {
    	// These weights sum to 0.7. Id 2 has no case in apply and goes to the default Spring.
    	addEntry(0, 0.1f); // Spring
        addEntry(1, 0.5f); // Shot — default
        addEntry(2, 0.1f); // Spring
        defaultEffectId = 1;
        minStrength = 0.5f;
        maxStrength = 1f;
    }

    // ── Spawn 编排 ──────────────

    /**
     * 散落 NPC 的 Spawn 编排。
     * <p>
     * 按 index 决定碎片数量，在视图边缘外的随机位置生成碎片，
     * 每个碎片同时记录到 bounds 中，bounds 放入 boundsOutput。
     *
     * @param gameEngine    游戏引擎引用
     * @param set           actor 集合
     * @param index         受体 NPC index
     * @param spawnedOutput 碎片 actor 输出队列
     * @param boundsOutput  碎片 bounds 输出队列
     */
    public void emit(GameEngine gameEngine, ActorSet set, int index,
                          ObjectList spawnedOutput, ObjectList boundsOutput) {
        float viewWidthPx = gameEngine.viewWidth;
        float viewHeightPx = gameEngine.viewHeight;
        float offsetXPx = gameEngine.offsetX;
        float offsetYPx = gameEngine.offsetY;
        // Kinds without a shoal size below come alone.
        int spawnCount = 1;

        ActorConfig receptor = set.getConfig(index);
        float receptorWidth = receptor.bodyWidth;
        float receptorHeight = receptor.bodyHeight;
        float receptorSize = receptor.getScaledSize();
        ActorBounds tracker = set.newBounds();
        tracker.include(receptor);

        // ── 碎片数量策略 ─────────────────────────────────
        switch (index) {
            case 0:
            case 1: {
                // Example: a roll of 0.7 fails the 0.5 test and passes the 0.9 test, giving 4
                // shards.
                float splitRoll = RandomUtil.randomUnit();
                if (splitRoll < 0.5f) spawnCount = 3;
                else if (splitRoll < 0.9f) spawnCount = 4;
                else spawnCount = 5;
                break;
            }
            case 2:
            case 4: {
                float splitRoll = RandomUtil.randomUnit();
                if (splitRoll < 0.3f) spawnCount = 3;
                else if (splitRoll < 0.6f) spawnCount = 4;
                else if (splitRoll < 0.9f) spawnCount = 5;
                else spawnCount = 6;
                break;
            }
        }

        // The tracker already holds the receptor, so bounds are output even for a lone fish.
        boundsOutput.add(tracker);

        // ── 边缘定位逻辑 ───────────────────────────────────
        float adjustedSize = receptorSize + Math.max(receptorHeight, receptorWidth);
        float horizontalMaxPosition = viewWidthPx + adjustedSize * 2f;
        float verticalMaxPosition = viewHeightPx + adjustedSize * 2f;
        // The roll picks a point along half the enlarged perimeter. With an 800 by 480 view and a
        // margin of 40, the enlarged box is 880 by 560 and the roll falls in 0 to 1440.
        float borderRoll = (horizontalMaxPosition + verticalMaxPosition) * RandomUtil.randomUnit();

        float screenX, screenY;
        // A roll of 300 lands on a side edge at y = 260; a roll of 1000 lands on the top or bottom
        // edge at x = 440.
        if (borderRoll < verticalMaxPosition) {
            // 左/右边缘
            screenX = 0;
            screenY = verticalMaxPosition - borderRoll;
        } else {
            // 上/下边缘
            screenX = borderRoll - verticalMaxPosition;
            screenY = 0;
        }

        boolean rightSide = RandomUtil.randomBoolean();
        boolean topSide = RandomUtil.randomBoolean();

        // These coin flips mirror the point to the opposite side or edge, so spawns can fall on
        // any of the four sides.
        if (rightSide) screenX = horizontalMaxPosition - screenX;
        if (topSide) screenY = verticalMaxPosition - screenY;

        // The jitter goes towards the view's middle: a point past half the width or height spreads
        // in the negative direction.
        int spreadDirectionX = screenX > viewWidthPx * 0.5f ? -1 : 1;
        int spreadDirectionY = screenY > viewHeightPx * 0.5f ? -1 : 1;

        // Shifting by the margin moves x from 0..880 to -40..840, so spawns on either side sit
        // outside the 800-wide view.
        screenX -= adjustedSize;
        screenY -= adjustedSize;

        // Converts the MathUtil.angleTo result from radians to degrees; every shard shares this
        // heading.
        float baseAngleDegrees = (float) (MathUtil.angleTo(screenX, screenY,
                                                                      viewWidthPx * 0.5f, viewHeightPx * 0.5f) * 180f) / (float) Math.PI;

        // ── 逐碎片激活 ─────────────────────────────────────
        for (int shardIndex = 0; shardIndex < spawnCount; shardIndex++) {
            // Each pass asks the set for an actor of the receptor's index, positions it with its
            // own jitter, and adds it to spawnedOutput and to the tracker.
            Actor shard = set.get(index);
            shard.setAngle(baseAngleDegrees);

            float jitterX = screenX + offsetXPx + RandomUtil.randomRange(0f, spreadDirectionX * receptorWidth);
            float jitterY = screenY + offsetYPx + RandomUtil.randomRange(0f, spreadDirectionY * receptorHeight);
            shard.setPosition(jitterX, jitterY);

            Spring spring = factory.obtainSpring();
            // Every shard gets a turn of 0 to 45 degrees from the shared heading at strength 3.0.
            spring.configure(baseAngleDegrees, RandomUtil.randomRange(0f, 45f), 3.0f);
            shard.setBehavior(spring);
            spawnedOutput.add(shard);
            tracker.include(shard);
        }
    }

    // ── 伤害效果 ──────────────────────────────

    public void apply(Actor actor) {
        int effectId = pickEffectId(actor);
    	 if (effectId == -1) return;

         float strength = RandomUtil.randomBetween(minStrength, maxStrength);
         boolean reverse = RandomUtil.randomBoolean();

         switch (effectId) {
         case 0: {
             Spring spring = factory.obtainSpring();
             float leapAngle = RandomUtil.randomBetween(60f, 120f);
             if (!reverse) leapAngle = -leapAngle;
             spring.configure(actor.angle, leapAngle, strength);
             actor.setBehavior(spring);
             break;
         }
         case 1: {
             Shot shot = factory.obtainShot();
             shot.configure(actor.angle, 30, 30, 5, strength, reverse);
             shot.setDuration(1500);
             actor.setBehavior(shot);
             break;
         }
         default: {
             Spring spring = factory.obtainSpring();
             // Id 2 lands here, as a push of 180 to 320 degrees signed by the coin flip.
             float pushAngle = RandomUtil.randomBetween(180f, 320f);
             if (!reverse) pushAngle = -pushAngle;
             spring.configure(actor.angle, pushAngle, strength);
             actor.setBehavior(spring);
             break;
         }
     }
    }

    /**
     * 瞄准操作：根据与目标位置的相对位置转向一次。
     *
     * <p>距离越近，转向力度越大。</p>
     */
    public final void aimAt(Actor actor, float targetX, float targetY) {
        float dx = actor.posX - targetX;
        float dy = actor.posY - targetY;
        // dx and dy point from the target to the actor.
        float distance = FloatMath.sqrt((float) (Math.pow(dx, 2) + Math.pow(dy, 2)));
        float targetAngle;
        // A near-zero distance gives no direction, so a random heading is used instead of calling
        // MathUtil.angle.
        if (distance < 0.00001) {
            targetAngle = RandomUtil.randomUnit() * 360f;
        } else {
            targetAngle = (float) MathUtil.angle(dx, dy, distance) * 180f / (float) Math.PI + 90f;
        }
        // Java's % keeps the sign, so the loops wrap the turn into -180..180. For example, a
        // target of 10 and a current angle of 350 give -340, then 20.
        float angleDelta = (targetAngle - actor.angle) % 360f;
        while (angleDelta > 180) angleDelta -= 360;
        while (angleDelta < -180) angleDelta += 360;
        float turnStrength;
        float recoveryRate;
        // Nearer targets get a stronger turn and a higher recovery rate; for example, a distance
        // of 45 falls in the 40 / 0.09 tier.
        if (distance < 20) { // center aim
            turnStrength = 50f;
            recoveryRate = 0.1f;
        } else if (distance < 60) { // near aim
            turnStrength = 40f;
            recoveryRate = 0.09f;
        } else if (distance < 120) { // middle aim
            turnStrength = 25f;
            recoveryRate = 0.08f;
        } else { // far aim
            turnStrength = 10f;
            recoveryRate = 0.07f;
        }
        Spring spring = factory.obtainSpring();
        spring.configure(actor.angle, angleDelta, turnStrength);
        spring.mode = 1;
        actor.setBehavior(spring);
        actor.startRecovery(recoveryRate);
    }
}
