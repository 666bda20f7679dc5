package com.game.core;

import com.elmetro.hfvns.game.GameConfig;

/**
 * Adds nothing to `GameConfig`. Several classes read screen dimensions through this name.
 */
public final class MainView extends GameConfig {
}
