/*
 * Shows a pressable background, an icon sprite and three labels: a count, a title chosen by id,
 * and a unit. setValue stores new label text. layoutAndDraw positions the sprite and labels from
 * the panel height and redraws dirty labels. onDraw paints background, sprite and labels in that
 * order.
 */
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

  public ScorePanel(ToggleSprites toggle, Box sprite, GameEngine engine, int id)
  {
    // Panel height is the background height less 4.
    super(toggle.getWidth(), -4.0F + toggle.getHeight(), id);
    this.toggle = toggle;
    this.sprite = sprite;
    this.countLabel = engine.createIconLabel(4);
    this.countLabel.setAnchor(0.0F, 0.8F);
    // The low bit of id picks text 29 or 30, so id 2 gives 29 and id 3 gives 30.
    this.titleLabel = engine.createLabel(5, UiText.getString(29 + (id & 0x1)));
    this.titleLabel.setAnchor(0.0F, 0.0F);
    this.unitLabel = engine.createIconLabel(6);
    this.unitLabel.setAnchor(1.0F, 0.0F);
  }

  public final void setValue(int count, String unit)
  {
    this.countLabel.setText(Integer.toString(count));
    this.unitLabel.setText(unit);
    this.count = count;
  }

  @Override
  protected final void onDraw(GL10 gl)
  {
    this.toggle.draw(this, gl);
    this.sprite.draw(gl);
    this.countLabel.draw(gl);
    this.titleLabel.draw(gl);
    this.unitLabel.draw(gl);
  }

  public final void layoutAndDraw(GL10 gl)
  {
    // With height 60 and sprite height 40, the margin is 10, text x is 57 and inset is 7, so the
    // count sits at y 53, the title at y 7, and the unit at width minus 7.
    float spriteMargin = 0.5F * (this.height - this.sprite.getHeight());
    SpriteLayout.place(this.sprite, 0.0F, 0.5F, spriteMargin - 1.0F, 0.5F * this.height);
    float textX = this.height - 3.0F;
    float inset = spriteMargin - 3.0F;
    float countY = this.height - inset;
    this.countLabel.setPosition(textX, countY);
    this.titleLabel.setPosition(textX, inset);
    this.unitLabel.setPosition(this.width - inset, inset);
    this.countLabel.redrawIfDirty(gl);
    this.titleLabel.redrawIfDirty(gl);
    this.unitLabel.redrawIfDirty(gl);
  }

  public final void update()
  {
    // Marks the title for redraw on the next layoutAndDraw.
    this.titleLabel.markDirty();
  }
}
