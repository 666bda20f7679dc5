package com.game.core;

/**
 * Ease-in/ease-out curve: accelerates up to the midpoint speed, then
 * decelerates symmetrically and reaches maxValue at the threshold.
 */
public final class ParabolicCurve
{
  private boolean finished;
  private float input;
  private float maxValue = 0.0F;
  private float output;
  private float slope;
  private float startValue;
  private float threshold;
  private float midpoint;

  public ParabolicCurve()
  {
  }

  public ParabolicCurve(byte paramByte)
  {
    this.finished = false;
    this.output = 0.0F;
    this.maxValue = 200.0F;
    this.startValue = 1.0F;
    this.threshold = 4.0F;
    this.slope = 49.0F;
    this.midpoint = (this.startValue + 0.5F * (this.slope * 4.0F));
  }

  public final float evaluate(float paramFloat)
  {
    this.input = paramFloat;
    if (this.input >= this.threshold)
    {
      this.finished = true;
      this.output = this.maxValue;
      return this.output;
    }
    float f = this.startValue + this.input * this.slope;
    boolean bool = f > this.midpoint;
    if (bool)
      f = 2.0F * this.midpoint - f;
    float f2 = 0.5F * (f * f - this.startValue * this.startValue) / this.slope;
    if (bool)
      this.output = this.maxValue - f2;
    else
      this.output = f2;
    return this.output;
  }
}
