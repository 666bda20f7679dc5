/*
 * Renders a background sprite with two number labels drawn over it, a count and a total, both
 * reset to zero at construction. Callers push new figures through setValues, and each onDraw
 * paints the sprite first and then the two labels, so the labels stay on top.
 */
package com.game.core;

import com.elmetro.hfvns.game.label.NumberLabel;
import com.elmetro.hfvns.game.shape.Box;
import com.game.core.game.graphics.base.Widget;

import javax.microedition.khronos.opengles.GL10;

public final class CoinWidget extends Widget
{
  private NumberLabel counter;
  private NumberLabel totalCounter;
  private Box sprite;

  public CoinWidget(GameEngine engine)
  {
    // The widget takes its size from this sprite, so it covers exactly the sprite's bounds.
    this.sprite = engine.createSprite(118);
    this.width = this.sprite.getWidth();
    this.height = this.sprite.getHeight();
    this.counter = NumberLabel.createDefault(engine.getFrame(393));
    this.counter.setValue(0);
    this.totalCounter = new NumberLabel(engine.getFrame(394), -2.0F, 10);
    this.totalCounter.setValue(0);
    this.counter.setAnchor(0.0F, 0.0F);
    this.counter.setPosition(48.0F, 9.0F);
    this.totalCounter.setAnchor(1.0F, 0.0F);
    this.totalCounter.setPosition(198.0F, 9.0F);
  }

  public final void setValues(int coins, int limit)
  {
    this.counter.setValue((long) coins);
    this.totalCounter.setValue(limit);
  }

  @Override
  public final void onDraw(GL10 gl)
  {
    this.sprite.draw(gl);
    this.counter.draw(gl);
    this.totalCounter.draw(gl);
  }
}
