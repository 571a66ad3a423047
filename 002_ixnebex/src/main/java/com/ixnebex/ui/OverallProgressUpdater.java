package com.ixnebex.ui;

/**
 * Implements the progress of the overall progress pane; responsible
 * for updating overall progress indication.
 */
class OverallProgressUpdater implements Runnable {
   int currentLocation; // percentage of overall work complete
   final ComputeProgressPanel panel;

   /**
    * Creates a new OverallProgressUpdater.
    */
   OverallProgressUpdater(ComputeProgressPanel panel) {
      this.panel = panel;
   }


   /**
    * Sets the location of progress within its range.
    */
   public void setCurrentLocation(int currentLocation) {
      this.currentLocation = currentLocation;
   }

   /**
    * Updates overall progress.
    */
   @Override
   public void run() {
      // Uses the value most recently set, so a later setCurrentLocation before run wins.
      panel._overallComputeProgress.setValue(currentLocation);
   }
}
