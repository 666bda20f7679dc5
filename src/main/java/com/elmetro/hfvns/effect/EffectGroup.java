/*
 * Holds a growable array of child effects and a shared drawing target for composite effects; reset
 * restarts the group's timer and every added child.
 */
package com.elmetro.hfvns.effect;

import com.elmetro.hfvns.game.graphics.Container;

public abstract class EffectGroup extends TimedEffect {
	protected int count;
	protected int capacity;
	protected Container target;
	protected Effect[] items;

	public EffectGroup()	{
		/* Set initial items capacity. */
		capacity = 8;
		items = new Effect[capacity];
		count = 0;
	}

	public EffectGroup(Container target) {
		this();
		this.target = target;
	}

	@Override
	public void reset() {
		super.reset();
		for(int i = 0; i < count; i++) {
			items[i].reset();
		}
	}

	public final void add(Effect item) {
		if(count >= capacity) {
			/* Grow effect limit. */
			capacity += 8;
			// Example: adding a ninth child raises capacity to 16, allocates 24 slots, and then
			// records 24 as the capacity.
			Effect [] replacement = new Effect[capacity + 8];
	
			/* Copy effects over. */
			System.arraycopy(items, 0, replacement, 0, count);

			items = replacement;
			capacity = replacement.length;
		}

		items[count++] = item;
	}

	public final void setTarget(Container target) {
		this.target = target;
	}
}
