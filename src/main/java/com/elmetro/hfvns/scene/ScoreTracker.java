package com.elmetro.hfvns.scene;

import com.elmetro.hfvns.entity.Actor;

import java.util.Arrays;

/**
 * Per-frame tally of live actors. The count array has 13 slots, so an actor type outside 0..12
 * throws ArrayIndexOutOfBoundsException.
 */
public final class ScoreTracker {

    private int kills;
    private int score;
    private int resetCounts;
    private int[] total;

    public ScoreTracker() {
        this.total = new int[13];
    }

    public static boolean isKillType(int i) {
        return i == 11 || i == 10 || i == 12 || i == 9;
    }

    public final int getKills() {
        return this.kills;
    }

    public final void record(Actor actor) {
        // This field counts actors, while resetCounts sums their points. getScore returns the
        // points and getTotal returns the count.
        this.score++;
        this.resetCounts += actor.getConfig().points;
        int i = actor.getConfig().typeId;
        int[] counts = this.total;
        counts[i] = counts[i] + 1;
        if (isKillType(i)) {
            this.kills++;
        }
    }

    public final int getScore() {
        return this.resetCounts;
    }

    public final int getCountOf(int i) {
        return this.total[i];
    }

    public final int getTotal() {
        return this.score;
    }

    public final void reset() {
        this.score = 0;
        this.resetCounts = 0;
        this.kills = 0;
        Arrays.fill(this.total, 0);
    }
}
