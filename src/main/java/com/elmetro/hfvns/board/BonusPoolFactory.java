/*
 * Supplies BoardScene's melee-spec pool, creating a new MeleeSpec whenever the pool asks for a
 * fresh object.
 */
package com.elmetro.hfvns.board;

import com.elmetro.hfvns.game.collection.Pool;

final class BonusPoolFactory extends Pool {
    final BoardScene scene;

    BonusPoolFactory(BoardScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    protected final Object newObject() {
        return new MeleeSpec();
    }
}
