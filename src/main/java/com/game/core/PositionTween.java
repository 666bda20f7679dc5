package com.game.core;

import com.elmetro.hfvns.effect.motion.Value;
import com.elmetro.hfvns.game.graphics.Container;

public final class PositionTween extends Value {
	private float startY, endY, startAlpha, endAlpha, startScale, endScale;

	public PositionTween() {
		super(20.0F);
	}

	public final void setFromTo(float startY, float endY) {
		this.startY = startY;
		this.endY = endY;
		this.startAlpha = 0;
		this.endAlpha = 1;
		this.startScale = 0.3F;
		this.endScale = 1;
	}

	@Override
	public final void draw(Container actor) {
		// As value goes from 0 to 1, posY moves from startY to endY, alpha rises from 0 to 1 and
		// scale from 0.3 to 1.
		float value = this.getValue();
		actor.posY = startY + (endY - startY) * value;
		actor.alpha = startAlpha + (endAlpha - startAlpha) * value;
		actor.setScale(startScale + (value * (endScale - startScale)));
	}
}
