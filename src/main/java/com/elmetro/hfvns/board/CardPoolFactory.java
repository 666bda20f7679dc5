package com.elmetro.hfvns.board;

final class CardPoolFactory extends a.a.a.a.a.b {
    final BoardScene scene;

    CardPoolFactory(BoardScene boardscene) {
        super();
        this.scene = boardscene;
    }

    @Override
    protected final Object a() {
        // Each call builds a new Card on the scene's shared card sprites.
        return new Card(scene.cardSprites);
    }
}
