/*
 * Progress holder with a fixed maximum and a current value that is set from outside.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.operation.OperationProgress;

public class PinOperationProgress implements OperationProgress {
   /**
    * Volatile, so a value set on one thread is visible to readers on other threads without
    * locking.
    */
   private volatile long _currentProgress;
   private final long _maxProgress;

   public PinOperationProgress(long maxProgress) {
      this._maxProgress = maxProgress;
   }

   @Override
   public long getMaxProgress() {
      return _maxProgress;
   }

   @Override
   public long getCurrentProgress() {
      return _currentProgress;
   }

   @Override
   public double getProgressPercent() {
      // Returns a fraction, not a percentage: a current value of 25 with a maximum of 100 gives
      // 0.25. A maximum of 0 makes the double division yield NaN or Infinity.
      return (double) _currentProgress / _maxProgress;
   }

   public void setCurrentProgress(long currentProgress) {
      this._currentProgress = currentProgress;
   }
}
