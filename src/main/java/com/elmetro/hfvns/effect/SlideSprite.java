/*
 * Slides a target container into place while fading it in. start puts it 7 units off its rest
 * position at zero alpha, and each update moves it by speed times the frame delta until it
 * settles, sets full alpha and reports done.
 */
package com.elmetro.hfvns.effect;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.scene.GameScene;
import com.elmetro.hfvns.game.scene.Layer;

import javax.microedition.khronos.opengles.GL10;

public final class SlideSprite extends Container implements Layer
{
	private boolean done;
	private float offset, speed, slope;

	private Container target;
	
	public SlideSprite(Container target)
	{
		this.target = target;
	}

	public final void update(GameEngine engine)
	{
		if(done) return;
		
		offset += speed * engine.getDelta();
		if(offset > 0f)
		{
			offset = 0f;
			target.alpha = 1.0f;
			target.setPosition(posX, posY);
			done = true;
		}
		else
		{
			target.setPosition(posX, posY + offset);
			// Alpha rises linearly with offset: slope is 1/7, so offset -7 gives 0 and -3.5 gives
			// 0.5.
			target.alpha = (offset * slope) + 1.0f;
		}
	}
	
	@Override
	public final void update(GameScene scene) {
		update((GameEngine)scene);
	}

	public final boolean isDone() { 
		return done;
	}
	
	@Override
	public final void draw(GL10 gl) {
	}

	/**
	 * Activate slide.
	 */
	public final void start()
	{
		this.offset = -7.0f;
		this.speed = 0.35f;
		
		this.done = false;
		this.slope = 1.0f / Math.abs(offset);
		
		target.alpha = 0.0f;
		target.setPosition(this.posX, this.posY + offset);
	}
}
