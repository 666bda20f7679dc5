package com.game.core;

import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

public final class ToggleSprites
{
  private Box backSprite;
  private Box frontSprite;

  public ToggleSprites(GameEngine paramGameEngine)
  {
    this.frontSprite = paramGameEngine.createSprite(115);
    this.backSprite = paramGameEngine.createSprite(116);
  }

  public final float getHeight()
  {
    return this.frontSprite.getHeight();
  }

  public final void draw(ScorePanel paramScorePanel, GL10 paramGL10)
  {
    if (paramScorePanel.isPressed())
    {
      this.backSprite.draw(paramGL10);
      return;
    }
    this.frontSprite.draw(paramGL10);
  }

  public final float getWidth()
  {
    return this.frontSprite.getWidth();
  }
}
