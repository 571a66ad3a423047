package com.ixnebex.ui;

/**
 * Holds the latest status text and writes it to the panel's status line when run on the event
 * thread.
 */
class StatusMessageUpdater implements Runnable {
   String statusMessage; // text of status message being updated
   final ComputeProgressPanel panel;

   /**
    * Creates a new StatusMessageUpdater.
    */
   StatusMessageUpdater(ComputeProgressPanel panel) {
      this.panel = panel;
   }


   /**
    * Sets the text of the progress message.
    */
   public void setStatusMessage(String statusMessage) {
      this.statusMessage = statusMessage;
   }

   /**
    * Updates status text.
    */
   @Override
   public void run() {
      // Shows the message set most recently before this run.
      panel._statusLine.setText(statusMessage);
   }
}
