package com.elmetro.hfvns.entity;

/**
 * A fish of one kind: it takes its size, speed and animations from the kind's ActorConfig and
 * starts with the swimming animation (slot 0).
 */
public final class Fish extends Actor {
	public Fish(ActorConfig config) {
		motor = new Motor();
		reset();
		applyConfig(config);
		motor.play(config.animations[0], config.scaleY);
	}
}
