/*
 * A Layer that can also be set to a point of its animation through a float progress value.
 */
package com.elmetro.hfvns.game.scene;

public interface AnimatedLayer extends Layer {
	void setProgress(float t);
}
