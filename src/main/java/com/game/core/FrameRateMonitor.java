/*
 * Keeps the last 75 samples in a ring buffer with a running total, so isStable can test in
 * constant time whether that window is full and its sum stays below 3000.
 */
package com.game.core;

public final class FrameRateMonitor {

   private long[] frameTimes = new long[150 / 2];
   private int sampleCount;
   private int nextIndex;
   private long totalTime;

   public final void addSample(long sample) {
      this.totalTime += sample;
      if(this.nextIndex < this.frameTimes.length - 1) {
         this.totalTime -= this.frameTimes[this.nextIndex];
         this.frameTimes[this.nextIndex] = sample;
         ++this.nextIndex;
      } else {
         this.totalTime -= this.frameTimes[this.frameTimes.length - 1];
         this.frameTimes[this.frameTimes.length - 1] = sample;
         this.nextIndex = 0;
      }
      this.sampleCount++;
   }

   public final boolean isFilled() {
      // This needs more samples than slots, so it turns true only on the 76th call.
      return this.sampleCount > this.frameTimes.length;
   }

   public final boolean isStable() {
      return this.sampleCount > this.frameTimes.length && this.totalTime < 3000L;
   }
}
