package com.ixnebex.ui;

/**
 * Holds the latest percentage and applies it to the current model's progress bar when run on the
 * event thread.
 */
class CurrentModelProgressUpdater implements Runnable {
   int currentLocation; // percent complete for the model currently executing
   final ComputeProgressPanel panel;

   /**
    * Creates a new CurrentModelProgressUpdater.
    */
   CurrentModelProgressUpdater(ComputeProgressPanel panel) {
      this.panel = panel;
   }


   /**
    * Sets the location of progress within its range.
    */
   public void setCurrentLocation(int currentLocation) {
      this.currentLocation = currentLocation;
   }

   /**
    * Updates the current model progress.
    */
   @Override
   public void run() {
      // Applies whichever value was set last before this run.
      panel._currentModelProgress.setValue(currentLocation);
   }
}
