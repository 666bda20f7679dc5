/*
 * Tracks score, experience points and goal progress, deriving a level from points and a goal from
 * a fixed threshold list. addScore and addPoints change the counters and call markModified, which
 * sets dirty, and the progress getters run recompute lazily when dirty is set. recompute turns
 * points into a level and its point range, and when progress reaches the goal it sets reached,
 * keeps the remainder and raises the goal. Only score, points, progress and goal are written and
 * read; level and its range are rebuilt by recompute.
 */
package com.elmetro.hfvns.scene;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.game.core.game.util.BufferUtil;
import com.elmetro.hfvns.game.timing.Timestamp;
import com.elmetro.hfvns.save.Persistable;

public final class LevelTracker extends Timestamp implements Persistable {
    /**
     * Goal values in ascending order; the last one is the cap that goals never exceed.
     */
    private static final int[] levelThresholds = new int[]{3000, 3150, 3300, 3450, 3600, 3750};
    private static final int maxThreshold;
    /**
     * Point spans of the first nine levels, summing to 22500 in the static block.
     */
    private static final long[] stepSizes = new long[]{500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500};
    private static final long totalSteps;
    private long score;
    private boolean dirty;
    private long points;
    private long levelBase;
    private int goal;
    private int progress;
    private boolean reached;
    /**
     * 0 (at the start and after reset) makes the next recompute derive the level.
     */
    private long nextLevelAt;
    private int level;

    static {
        maxThreshold = levelThresholds[levelThresholds.length - 1];
        // Points covered by the fixed-size levels; later levels each take 5000 points.
        int sum = 0;
        for (int i = 0; i < stepSizes.length; i++) {
            sum = (int)((long)sum + stepSizes[i]);
        }
        totalSteps = (long)sum;
    }

    public LevelTracker() {
        this.index = 2;
        this.nextLevelAt = 0L;
        this.level = 1;
        this.dirty = true;
        // goal starts at 0, so adjustGoal raises it to the first threshold, 3000.
        this.adjustGoal();
    }

    private void readState(InputStream in) throws IOException {
        this.score = BufferUtil.readLong(in);
        this.points = BufferUtil.readLong(in);
        this.progress = BufferUtil.readInt(in);
        this.goal = BufferUtil.readInt(in);
    }

    // Raises the goal to the next threshold above the current one.
    private void adjustGoal() {
        if (this.goal < maxThreshold) {
            int best = maxThreshold;

            // Scanning down from the top and stopping at the first threshold not above goal leaves
            // best as the smallest threshold above goal; for example, 3150 gives 3300.
            for (int i = levelThresholds.length - 1; i >= 0; i--) {
                if (levelThresholds[i] > this.goal) {
                    best = levelThresholds[i];
                } else {
                    break;
                }
            }

            this.goal = best;
        } else {
            this.goal = maxThreshold;
        }
    }

    public final long getScore() {
        return this.score;
    }

    public final void addScore(int points) {
        this.score += (long)points;
        this.progress += points;
        this.markModified();
    }

    @Override
    public final void readFields(InputStream stream) throws IOException {
        this.readState(stream);
    }

    @Override
    public final void writeFields(OutputStream stream) throws IOException {
        // The write order must match readState: score, points, progress, goal.
        BufferUtil.writeLong(this.score, stream);
        BufferUtil.writeLong(this.points, stream);
        BufferUtil.writeInt(this.progress, stream);
        BufferUtil.writeInt(this.goal, stream);
    }

    public final int getLevel() {
        return this.level;
    }

    public final void addPoints(int points) {
        this.points += (long)points;
        this.markModified();
    }

    @Override
    public final void readLegacy(InputStream stream) throws IOException {
        // Legacy data is read in the same layout as current data.
        this.readState(stream);
    }

    public final float getLevelProgress() {
        if (this.dirty) {
            this.recompute();
        }
        // The fraction through the current level; for example, 700 points lie between base 500 and
        // next 1500, giving 0.2.
        return (float)(this.points - this.levelBase) / (this.nextLevelAt - this.levelBase);
    }

    public final float getGoalProgress() {
        if (this.dirty) {
            this.recompute();
        }
        return (float)this.progress / (float)this.goal;
    }

    @Override
    public final void reset() {
        int snapped;
        if (this.points < 0L) {
            this.points = 0L;
        }
        if (this.score < 0L) {
            this.score = 0L;
        }
        this.level = 1;
        this.nextLevelAt = 0L;
        this.reached = false;
        // A zero or negative goal from loaded data falls back to the first threshold.
        if (this.goal <= 0) {
            this.goal = levelThresholds[0];
        }
        if (this.goal <= maxThreshold) {
            // Snap the goal to the smallest threshold that is not below it.
            snapped = levelThresholds[0];
            for (int i = levelThresholds.length - 1; i >= 0; i--) {
                // Using >= leaves a goal equal to a threshold unchanged, so 3300 stays 3300 while
                // 3200 becomes 3300.
                if (levelThresholds[i] >= this.goal) {
                    snapped = levelThresholds[i];
                } else {
                    break;
                }
            }
            this.goal = snapped;
        } else {
            this.goal = maxThreshold;
        }
        // Since nextLevelAt is 0, this recompute always derives the level from points again.
        this.recompute();
        this.markModified();
    }

    public final void markModified() {
        super.refresh();
        this.dirty = true;
    }

    public final void clearReached() {
        this.reached = false;
    }

    public final boolean isReached() {
        return this.reached;
    }

    public final void recompute() {
        long blocks;
        // The level is only derived again once points reach the start of the next level; within a
        // level, recompute leaves level and range as they are.
        if (this.points >= this.nextLevelAt) {
            // Below 22500 the walk below always stops before the end of stepSizes, so
            // stepSizes[idx] stays in range.
            if (this.points < totalSteps) {
                int count = stepSizes.length;
                long remaining = this.points;
                int idx = 0;

                // For 2000 points: 500 and 1000 are taken off, leaving 500 < 1500, so the base is
                // 1500, the next level starts at 3000, and the level is 3.
                while (idx < count && remaining >= stepSizes[idx]) {
                    remaining -= stepSizes[idx];
                    ++idx;
                }

                this.levelBase = this.points - remaining;
                this.nextLevelAt = this.levelBase + stepSizes[idx];
                ++idx;
                this.level = idx;
            } else {
                // Past 22500 each level takes 5000; 30000 points gives one block, base 27500, next
                // 32500 and level 11.
                blocks = (this.points - totalSteps) / 5000L;
                this.levelBase = totalSteps + 5000L * blocks;
                this.nextLevelAt = this.levelBase + 5000L;
                this.level = (int)(blocks + (long)stepSizes.length + 1L);
            }
        }

        if (this.level >= 9999) {
            this.level = 9999;
        }

        // With goal 3000 and progress 3400, reached is set, progress becomes 400 and the goal
        // becomes 3150; only one goal step is taken per call.
        if (this.progress >= this.goal) {
            this.reached = true;
            this.progress %= this.goal;
            this.adjustGoal();
        }

        this.dirty = false;
    }
}
