package com.elmetro.hfvns.board;

final class ShellPoolFactory extends a.a.a.a.a.b {
    final BoardScene scene;

    ShellPoolFactory(BoardScene boardscene) {
        super();
        this.scene = boardscene;
    }

    @Override
    protected final Object a() {
        // Each call builds a new Shell on the scene's shared shell sprites.
        return new Shell(scene.shellSprites);
    }
}
