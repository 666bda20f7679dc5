package com.elmetro.hfvns.board;

final class SparkPoolFactory extends a.a.a.a.a.b {
    final BoardScene scene;

    SparkPoolFactory(BoardScene boardscene) {
        super();
        this.scene = boardscene;
    }

    @Override
    protected final Object a() {
        // Each call builds a new Spark on the scene's engine, piece and trail sprites.
        return new Spark(scene.engine, scene.pieceSprites, scene.trailSprites);
    }
}
