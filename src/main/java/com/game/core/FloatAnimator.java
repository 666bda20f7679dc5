/*
 * Animates a float between two bounds at a non-negative speed, looping forever or for a set number
 * of extra passes. It stores a phase in [0, range) counted from the lower bound, or down from the
 * upper one when begin exceeds end, and getValue turns that phase back into a position. configure
 * sets the bounds, speed, phase and repeat count; advance then moves the phase until isFinished
 * turns true.
 */
package com.game.core;

public class FloatAnimator {

   protected float value;
   protected float end;
   protected int repeatCount;
   protected float speed;
   protected boolean reversed;
   protected float start;
   protected float range;
   protected boolean finished;

   protected FloatAnimator() {
      this.repeatCount = -1;
      this.finished = false;
   }

   /**
    * The range is begin..0 at speed 2 from offset 0, repeating forever.
    */
   public FloatAnimator(float begin) {
      this.configure(begin, 0.0F, 2.0F, 0.0F, -1);
   }

   public void setPhase(float newValue) {
      if (this.range == 0.0F) {
         this.value = this.start;
      } else {
         // Example: bounds 10 to 0 (start 0, end 10, reversed) and newValue 3 give (10 - 3) % 10 =
         // 7, so getValue returns 10 - 7 = 3.
         float tmp = (this.reversed? this.end - newValue: newValue - this.start) % this.range;
         // Java's % keeps the sign of the dividend, so a remainder of -2 with range 10 is shifted
         // up to 8.
         this.value = tmp < 0.0F? tmp + this.range: tmp;
      }
   }

   public final void configure(float begin, float end, float speed, float value, int count) {
      this.setRepeatCount(count);
      this.setSpeed(speed);
      if (begin > end) {
         this.start = end;
         this.end = begin;
         this.reversed = true;
         this.range = begin - end;
      } else {
         this.start = begin;
         this.end = end;
         this.reversed = false;
         this.range = end - begin;
      }

      this.finished = this.range == 0.0F;
      this.setPhase(value);
      this.finished = this.range == 0.0F;
   }

   public final void setRepeatCount(int count) {
      this.repeatCount = count < 0? -1: count;
      this.finished = false;
   }

   public final float getValue() {
      return this.reversed?this.end - this.value:this.value + this.start;
   }

   public void advance(float delta) {
      if (!this.finished) {
         if (this.range == 0.0F) {
            this.value = this.start;
            this.finished = true;
         } else if (this.repeatCount == -1) {
            this.value = (this.value + this.speed * delta) % this.range;
         } else {
            float tmp = this.value + this.speed * delta;
            // Example: range 10, phase 8, speed 2 and delta 3 give tmp 14, so one wrap, phase 4,
            // and repeatCount drops from 2 to 1. At repeatCount 0 the animator finishes instead.
            if (tmp >= this.range) {
               int newCount = (int)(tmp / this.range);
               this.value = tmp - newCount * this.range;
               int remaining = this.repeatCount - newCount;
               if (remaining < 0) {
                  this.finished = true;
               } else {
                  this.repeatCount = remaining;
               }
            } else {
               this.value = tmp;
            }
         }

      }
   }

   public final void setSpeed(float value) {
      // The sign is dropped, so direction comes only from the bound order given to configure.
      this.speed = value < 0.0F? -value: value;
   }

   public final boolean isFinished() {
      return this.finished;
   }
}
