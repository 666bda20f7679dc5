package com.game.core;

import com.elmetro.hfvns.effect.motion.Value;
import com.elmetro.hfvns.game.graphics.Container;

public final class PositionTween extends Value {
	private float startX, endX, startScale, startAlpha, endScale, endAlpha;

	public PositionTween() {
		super(20.0F);
	}

	public final void setFromTo(float startX, float endX) {
		this.startX = startX;
		this.endX = endX;
		this.startScale = 0;
		this.startAlpha = 1;
		this.endScale = 0.3F;
		this.endAlpha = 1;
	}

	@Override
	public final void draw(Container actor) {
		// Despite their names, startX and endX drive posY. As value goes from 0 to 1, alpha rises
		// from 0 to 1 and scale from 0.3 to 1.
		float value = this.getValue();
		actor.posY = startX + (endX - startX) * value;
		actor.alpha = startScale + (startAlpha - startScale) * value;
		actor.setScale(endScale + (value * (endAlpha - endScale)));
	}
}
