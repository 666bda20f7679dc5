/*
 * Backs the card pool. Each new Card gets the scene's cardSprites array, read when the card is
 * created.
 */
package com.elmetro.hfvns.board;

import com.elmetro.hfvns.game.collection.Pool;

final class CardPoolFactory extends Pool {
    final BoardScene scene;

    CardPoolFactory(BoardScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    protected final Object newObject() {
        return new Card(scene.cardSprites);
    }
}
