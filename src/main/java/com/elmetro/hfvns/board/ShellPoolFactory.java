/*
 * Backs the shell pool. Each new Shell gets the scene's ten shellSprites, read when the shell is
 * created.
 */
package com.elmetro.hfvns.board;

import com.elmetro.hfvns.game.collection.Pool;

final class ShellPoolFactory extends Pool {
    final BoardScene scene;

    ShellPoolFactory(BoardScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    protected final Object newObject() {
        return new Shell(scene.shellSprites);
    }
}
