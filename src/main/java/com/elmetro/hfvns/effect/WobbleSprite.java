/*
 * Makes a target container bob up and down and pop in with a slight overshoot. start zeroes the
 * scale and sets a delay. Each update moves a sine bob of amplitude 2 and, after the delay, grows
 * the scale through 1.05 at its peak back down to 1, where it locks and state becomes 1.
 */
package com.elmetro.hfvns.effect;

import android.util.FloatMath;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.scene.GameScene;
import com.elmetro.hfvns.game.scene.Layer;
import com.elmetro.hfvns.game.util.RandomUtil;

import javax.microedition.khronos.opengles.GL10;

public final class WobbleSprite extends Container implements Layer
{
	/* Phase past the peak at which 1.05 * sin(phase) drops back to 1. */
	public static final float PHASE_LIMIT = (float)(3.1415927410125732 - Math.asin(0.9523810148239136));

	private float step, delay, amplitude, minSpeed, maxSpeed, speed, angle;
	private float phase, offsetY;
	private int state;
	private Container target;
	
	public WobbleSprite(Container target)
	{
		step = 0.2f;
		
		state = 0;
		this.target = target;
	}
	
	/**
	 * Activate wobble. 
	 * @param delay <code>float</code> amount of time to wait.
	 */
	public final void start(float delay)
	{
		this.amplitude = 2.0f;
		this.minSpeed = 0.08f; this.maxSpeed = 0.15f;		
		this.speed = RandomUtil.range(minSpeed, maxSpeed);
		
		this.delay = delay;
		this.phase = this.scaleY = this.scaleX = 0f;

		this.state = 0;
		this.target.setPosition(this.posX, this.posY + offsetY);
		this.target.setScale(this.scaleX, this.scaleY);
		// Starting at 0 or π picks whether the first bob heads toward positive or negative offset.
		this.angle = !RandomUtil.coinFlip() ? 3.1415927f : 0.0f;
		
		speed = RandomUtil.range(minSpeed, maxSpeed);
	}

	public final void update(GameEngine engine)
	{
		// After each full turn of 2π the angle wraps and a new random speed between 0.08 and 0.15
		// is drawn, so the bob rate varies per cycle.
		angle += speed * engine.getDelta();
		if(angle > 6.2831855f)
		{
			angle -= 6.2831855f;
			speed = RandomUtil.range(minSpeed, maxSpeed);
		}
		
		offsetY = amplitude * FloatMath.sin(angle);
		target.setPosition(this.posX, this.posY + offsetY);
		
		if(state == 0)
		{
			// Bobbing runs during the delay too; only the scale waits.
			if(delay > 0f) delay -= engine.getDelta();
			else
			{
				phase += engine.getDelta() * step;
				if(phase > PHASE_LIMIT)
				{
					scaleY = 1.0f; scaleX = 1.0f;
					state = 1;
					
					target.setScale(this.scaleX, this.scaleY);
				}
				else
				{
					this.scaleY = (scaleX = (1.05f * FloatMath.sin(phase)));
					target.setScale(this.scaleX, this.scaleY);
				}
			}
		}
	}
	
	@Override
	public final void update(GameScene scene) {
		update((GameEngine)scene);
	}

	@Override
	public final void draw(GL10 gl) {
		target.draw(gl);
	}
}
