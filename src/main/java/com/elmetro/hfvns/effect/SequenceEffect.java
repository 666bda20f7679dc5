package com.elmetro.hfvns.effect;

import com.elmetro.hfvns.game.graphics.Container;

/**
 * Plays children one after another. duration and elapsed always refer to the current child only.
 */
public final class SequenceEffect extends EffectGroup
{
	protected int index;

	public SequenceEffect()	{
		index = 0;
	}

	public SequenceEffect(Container target) {
		super(target);
	}

	@Override
	public final void reset()
	{
		super.reset();
		
		index = 0;
		if(count > 0) {
			duration = items[0].getDuration();
			elapsed = 0f;
			
			draw(target);
		}
	}
	
	@Override
	public final void apply(float multiplier) {
		if(!isFinished()) {
			items[index].apply(multiplier);
		}
		draw(target);
	}

	@Override
	public final void draw(Container target) {
		if(!isFinished()) {
			items[index].draw(this.target);
		}
	}

	/**
	 * Replaces the base step and, like it, does nothing once finished. When a child ends, the
	 * sequence moves to the next child with a fresh timer, instead of finishing.
	 */
	@Override
	public final void advance(float step) {
		if(isFinished()) return;
		elapsed += step;
		if(elapsed >= duration) {
			apply(1f);
			/* Let the finished effect write its final state. */
			items[index].draw(this.target);

			if(index + 1 < count) {
				/* Set up duration. */
				duration = items[index + 1].getDuration();
				elapsed = 0f;
				finished = false;

				/* Advance index. */
				index++;
			} else {
				finished = true;
				/* Move to end. */
				index = count;
			}
		} else {
			apply(elapsed / duration);
		}
	}

	@Override
	public final boolean isFinished() {
		// index equals count after the last child, so an empty sequence reports finished from the
		// start.
		return index == count || super.isFinished();
	}
}
