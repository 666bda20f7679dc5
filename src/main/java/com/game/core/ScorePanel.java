package com.game.core;

import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.cannon.UiText;

import javax.microedition.khronos.opengles.GL10;

public final class ScorePanel extends Panel
{
  private int count;
  private OffsetSprite countLabel;
  private Box sprite;
  private ToggleSprites toggle;
  private OffsetSprite titleLabel;
  private OffsetSprite unitLabel;

  public ScorePanel(ToggleSprites paramToggleSprites, Box paramBox, GameEngine paramGameEngine, int paramInt)
  {
    super(paramToggleSprites.getWidth(), -4.0F + paramToggleSprites.getHeight(), paramInt);
    this.toggle = paramToggleSprites;
    this.sprite = paramBox;
    this.countLabel = paramGameEngine.createIconLabel(4);
    this.countLabel.setAnchor(0.0F, 0.8F);
    this.titleLabel = paramGameEngine.createLabel(5, UiText.getString(29 + (paramInt & 0x1)));
    this.titleLabel.setAnchor(0.0F, 0.0F);
    this.unitLabel = paramGameEngine.createIconLabel(6);
    this.unitLabel.setAnchor(1.0F, 0.0F);
  }

  public final void setValue(int paramInt, String paramString)
  {
    this.countLabel.setText(Integer.toString(paramInt));
    this.unitLabel.setText(paramString);
    this.count = paramInt;
  }

  @Override
  protected final void onDraw(GL10 paramGL10)
  {
    this.toggle.draw(this, paramGL10);
    this.sprite.draw(paramGL10);
    this.countLabel.draw(paramGL10);
    this.titleLabel.draw(paramGL10);
    this.unitLabel.draw(paramGL10);
  }

  public final void layoutAndDraw(GL10 paramGL10)
  {
    float f1 = 0.5F * (this.height - this.sprite.getHeight());
    SpriteLayout.place(this.sprite, 0.0F, 0.5F, f1 - 1.0F, 0.5F * this.height);
    float f2 = this.height - 3.0F;
    float f3 = f1 - 3.0F;
    float f4 = this.height - f3;
    this.countLabel.setPosition(f2, f4);
    this.titleLabel.setPosition(f2, f3);
    this.unitLabel.setPosition(this.width - f3, f3);
    this.countLabel.redrawIfDirty(paramGL10);
    this.titleLabel.redrawIfDirty(paramGL10);
    this.unitLabel.redrawIfDirty(paramGL10);
  }

  public final void update()
  {
    this.titleLabel.markDirty();
  }
}
