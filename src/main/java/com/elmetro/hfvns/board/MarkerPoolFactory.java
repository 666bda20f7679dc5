package com.elmetro.hfvns.board;

final class MarkerPoolFactory extends a.a.a.a.a.b {
    final BoardScene scene;

    MarkerPoolFactory(BoardScene boardscene) {
        super();
        this.scene = boardscene;
    }

    @Override
    protected final Object a() {
        // Each call builds a fresh RangedSpec that takes nothing from the scene.
        return new RangedSpec();
    }
}
