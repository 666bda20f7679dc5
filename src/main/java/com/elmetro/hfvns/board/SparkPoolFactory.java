/*
 * Backs the spark pool. Each new Spark gets the scene's engine, pieceSprites and trailSprites, all
 * read when the spark is created.
 */
package com.elmetro.hfvns.board;

import com.elmetro.hfvns.game.collection.Pool;

final class SparkPoolFactory extends Pool {
    final BoardScene scene;

    SparkPoolFactory(BoardScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    protected final Object newObject() {
        return new Spark(scene.engine, scene.pieceSprites, scene.trailSprites);
    }
}
