/*
 * Filters a group of up to 32 actors against a target, keeping actors whose weighted hit strength
 * beats a turn-scaled weight of their size and removing the rest. Separately, it keeps a rolling
 * window of sample pairs with running sums. As a Comparator, it orders actors by their config
 * priority, highest first.
 */
package com.elmetro.hfvns.scene;

import com.game.core.GameEngine;
import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.game.group.ActorGroup;
import com.elmetro.hfvns.game.util.MathUtil;

import java.util.Comparator;
import java.util.Iterator;

public final class HistorySorter extends ActorGroup implements Comparator {
    /**
     * Pairs are stored flat, with pair i at 2i and 2i+1, so 200 slots hold 100 pairs.
     */
    private int[] history;
    private int sampleCount;
    private int sumFirst;
    private int sumSecond;
    private GameEngine game;

    public HistorySorter(GameEngine game) {
        super(new Actor[32]);
        this.game = game;
        this.history = new int[200];
    }

    public final int pickBest(int turn, Hitbox target) {
        float strength = target.getStrength();
        Iterator iterator = this.iterator();
        int passed = 0;
        while (iterator.hasNext()) {
            Actor actor = (Actor) iterator.next();
            if (actor != null) {
                float size = actor.getRadius();
                // Render modes 1 and 2 cut the size to 15%, which makes those actors much easier
                // to keep.
                if (actor.renderMode == 2 || actor.renderMode == 1) {
                    size = (float) ((double) size * 0.15D);
                }

                // When nothing has been kept yet and this is the last actor of a group larger than
                // two, its size is cut to 70%.
                if (passed == 0 && !iterator.hasNext() && this.size() > 2) {
                    size = (float) ((double) size * 0.7D);
                }

                float bonus = 1.0F;
                // The bonus falls as turn moves past the upgrade level: a difference of 0 gives
                // 1.5, 1 gives 1.25, and a negative difference gives more than 1.5.
                if (this.game.getGunIndex() == target.gunIndex && turn - this.game.getUpgradeLevel() < 2) {
                    bonus = 1.5F - 0.25F * (float) (turn - this.game.getUpgradeLevel());
                }

                // Each actor already kept weakens the hit for the following ones.
                if ((double) (bonus * MathUtil.weight(strength)) * Math.pow(0.8199999928474426D, passed) > (0.75D + 0.02D * (double) Math.min(25, turn)) * (double) MathUtil.weight(size)) {
                    ++passed;
                } else {
                    iterator.remove();
                }
            }
        }

        // The group length becomes the number of kept actors, and that length is returned.
        this.setLength(passed);
        return this.length;
    }

    // Keeps a rolling window of the last 100 sample pairs and their sums.
    public final void addSample(int a, int b) {
        if (this.sampleCount < 100) {
            int idx = this.sampleCount << 1;
            this.history[idx] = a;
            this.history[idx + 1] = b;
            this.sumFirst += a;
            this.sumSecond += b;
            ++this.sampleCount;
        } else {
            // Once the window is full, the oldest pair is subtracted from the sums, the rest shift
            // down one pair, and the new pair goes last; sampleCount stays at 100.
            this.sumFirst += a - this.history[0];
            this.sumSecond += b - this.history[1];
            System.arraycopy(this.history, 2, this.history, 0, 198);
            this.history[198] = a;
            this.history[199] = b;
        }
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        Actor a = (Actor) obj1;
        Actor b = (Actor) obj2;
        int diff = a.getConfig().priority - b.getConfig().priority;
        // Returns the negated sign of the priority difference, so priority 5 against 3 gives -1
        // and the higher priority sorts first.
        return -(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
    }
}
