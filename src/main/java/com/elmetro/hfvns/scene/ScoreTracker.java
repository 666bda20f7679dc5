/*
 * Tallies the actors passed to record since the last reset: how many there were, the sum of their
 * points, a count per type id, and kills, which count actors of types 9 through 12. GameScene
 * resets and refills it in updateActors each frame.
 */
package com.elmetro.hfvns.scene;

import com.elmetro.hfvns.entity.Actor;

import java.util.Arrays;

public final class ScoreTracker {

    private int kills;
    private int count;
    private int points;
    private int[] typeCounts;

    public ScoreTracker() {
        this.typeCounts = new int[13];
    }

    public static boolean isKillType(int type) {
        return type == 11 || type == 10 || type == 12 || type == 9;
    }

    public final int getKills() {
        return this.kills;
    }

    public final void record(Actor actor) {
        // count counts actors, while points sums their points. getScore returns the points and
        // getTotal returns the count.
        this.count++;
        this.points += actor.getConfig().points;
        int type = actor.getConfig().typeId;
        // Type ids must lie between 0 and 12, or the array index throws.
        this.typeCounts[type] = this.typeCounts[type] + 1;
        if (isKillType(type)) {
            this.kills++;
        }
    }

    public final int getScore() {
        return this.points;
    }

    public final int getCountOf(int type) {
        return this.typeCounts[type];
    }

    public final int getTotal() {
        return this.count;
    }

    public final void reset() {
        this.count = 0;
        this.points = 0;
        this.kills = 0;
        Arrays.fill(this.typeCounts, 0);
    }
}
