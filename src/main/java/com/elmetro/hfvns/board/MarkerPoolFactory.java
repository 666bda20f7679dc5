/*
 * Backs the ranged-spec pool that obtainRangedSpec draws from, creating a new RangedSpec for each
 * fresh object.
 */
package com.elmetro.hfvns.board;

import com.elmetro.hfvns.game.collection.Pool;

final class MarkerPoolFactory extends Pool {
    final BoardScene scene;

    MarkerPoolFactory(BoardScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    protected final Object newObject() {
        return new RangedSpec();
    }
}
