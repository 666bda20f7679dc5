package com.elmetro.hfvns.attack;

import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.util.RandomUtil;

/**
 * 基于权重的随机效果基类。
 *
 * <p>子类通过 {@link #addEntry} 注册各个 case 的 (effectId, weight)。</p>
 */
public abstract class WeightedEffect {

    public int[] values;          // effectId array，供 case 分支引用
    public float[] weights;       // 基础权重
    public float totalWeight;     // 总权重，随 addEntry 累加
    protected int defaultEffectId;     // 无命中权重时的 fallback effectId
    protected int count;
    protected AttackManager factory;

    public WeightedEffect(AttackManager factory) {
        this.factory = factory;
        // Both arrays hold 8 slots, so a ninth addEntry throws ArrayIndexOutOfBoundsException.
        this.weights = new float[8];
        this.values = new int[8];
        this.count = 0;
        recomputeTotal();
    }

    /** 子类注册 (effectId, weight) 对 */
    public final void addEntry(int effectId, float weight) {
        values[count] = effectId;
        weights[count] = weight;
        count++;
        totalWeight += weight;
    }
    
    /**
     * Sums only the first count weights.
     */
    private void recomputeTotal() {
    	totalWeight = 0f;
        for (int i = 0; i < count; i++) totalWeight += weights[i];
    }


    /**
     * 行为就绪时按权重随机抽取 effectId。
     *
     * @param actor 动作的发起者
     * @return 命中的 effectId；未命中任何权重则返回 defaultEffectId；行为未就绪则返回 -1
     */
    protected final int pickEffectId(Actor actor) {
    	int effectId = -1;
    	if(actor.getBehavior().isReady()) {
    		//random pick index
    		float remaining = RandomUtil.randomUpTo(totalWeight);
            // Walks the cumulative weights. With weights 0.6 and 0.15 and a roll of 0.7, the first
            // entry is skipped because 0.7 ≥ 0.6, remaining drops to 0.1, and effectId 2 is
            // returned.
            for (int i = 0; i < count; i++) {
            	if (remaining < weights[i]) {
            		effectId = values[i];
            		break;
            	}
            	remaining -= weights[i];
            }
            // A roll that no weight covers falls back to defaultEffectId, which is returned as an
            // effectId rather than used as an array index.
            if (effectId == -1) {
            	effectId = defaultEffectId;
            }
    	}
        // -1 means the actor's behavior is not ready, and every apply shown here returns early on
        // it.
        return effectId;
    }
}
