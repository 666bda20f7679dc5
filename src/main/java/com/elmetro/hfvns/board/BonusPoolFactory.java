package com.elmetro.hfvns.board;

final class BonusPoolFactory extends a.a.a.a.a.b {
    final BoardScene scene;

    BonusPoolFactory(BoardScene boardscene) {
        super();
        this.scene = boardscene;
    }

    @Override
    protected final Object a() {
        // Each call builds a fresh MeleeSpec that takes nothing from the scene.
        return new MeleeSpec();
    }
}
