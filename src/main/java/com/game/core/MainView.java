package com.game.core;

import com.elmetro.hfvns.game.GameConfig;

/**
 * Adds nothing to `GameConfig`. `GameHud` reads screen dimensions through this name.
 */
public final class MainView extends GameConfig {
}
