/*
 * Moves a target container along a straight line set up by aim from a start point and the fixed
 * point (145, 53). aim stores the start, uses the distance as speed and builds a unit direction
 * from MathUtil.angle. apply reuses elapsed as distance travelled, speed times progress, and draw
 * places the target along that line.
 */
package com.elmetro.hfvns.effect.motion;

import android.util.FloatMath;

import com.elmetro.hfvns.effect.TimedEffect;
import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.util.MathUtil;

public final class Projectile extends TimedEffect {
	protected float speed;
	private float dirX, dirY;
	private float startX, startY;
	private float targetX, targetY;

	public Projectile() {
		super(10f);
	}

	@Override
	public final void apply(float multiplier) {
		// At progress 1 this equals the full distance.
		elapsed = speed * multiplier;
	}

	public final void aim(float fromX, float fromY) {
		float angle, distance;

		/* Store coordinates. */
		startX = fromX;
		startY = fromY;
		targetX = 145f;
		targetY = 53f;

		/* Obtain distance between two points. */
		float dx = targetX - fromX;
		float dy = targetY - fromY;

		/* Compute distance. */
		distance = (float)Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		/* Compute angle between two points. */
		angle = (float)MathUtil.angle(dx, dy, distance);

		/* Set speed and direction. */
		speed = distance;
		dirX = -FloatMath.sin(angle);
		dirY = FloatMath.cos(angle);
	}

	@Override
	public final void draw(Container target) {
		float x = startX + dirX * elapsed;
		float y = startY + dirY * elapsed;
		target.setPosition(x, y);
	}
}
