/*
 * Supplies a panel's background: draw shows the back sprite while the panel is pressed and the
 * front sprite otherwise, and both size getters read only the front sprite.
 */
package com.game.core;

import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

public final class ToggleSprites
{
  private Box backSprite;
  private Box frontSprite;

  public ToggleSprites(GameEngine engine)
  {
    this.frontSprite = engine.createSprite(115);
    this.backSprite = engine.createSprite(116);
  }

  public final float getHeight()
  {
    return this.frontSprite.getHeight();
  }

  public final void draw(ScorePanel panel, GL10 gl)
  {
    if (panel.isPressed())
    {
      this.backSprite.draw(gl);
      return;
    }
    this.frontSprite.draw(gl);
  }

  public final float getWidth()
  {
    return this.frontSprite.getWidth();
  }
}
