/*
 * Maps elapsed time to a position that starts slowly, speeds up, then slows into maxValue, setting
 * finished once the time reaches the threshold.
 */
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

  public ParabolicCurve(byte unused)
  {
    this.finished = false;
    this.output = 0.0F;
    this.maxValue = 200.0F;
    this.startValue = 1.0F;
    this.threshold = 4.0F;
    this.slope = 49.0F;
    // With these values the midpoint speed is 1 + 0.5 * 49 * 4 = 99, the speed reached at half the
    // threshold.
    this.midpoint = (this.startValue + 0.5F * (this.slope * 4.0F));
  }

  public final float evaluate(float time)
  {
    this.input = time;
    if (this.input >= this.threshold)
    {
      this.finished = true;
      this.output = this.maxValue;
      return this.output;
    }
    float speed = this.startValue + this.input * this.slope;
    boolean pastMidpoint = speed > this.midpoint;
    // Past the midpoint the speed is mirrored, so the second half retraces the first: time 1 gives
    // about 25.5, time 2 gives exactly 100, and time 3 gives 200 minus 25.5.
    if (pastMidpoint)
      speed = 2.0F * this.midpoint - speed;
    float distance = 0.5F * (speed * speed - this.startValue * this.startValue) / this.slope;
    if (pastMidpoint)
      this.output = this.maxValue - distance;
    else
      this.output = distance;
    return this.output;
  }
}
