/*
 * Passes the copy task's progress property changes to the shared progress monitor, updating its
 * bar and a note showing how many files have been copied. When the user presses cancel on the
 * monitor, it cancels the task.
 */
package com.ixnebex.io;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Tracks the progress of the copy and updates the progress monitor. Also checks for cancelation.
 */
class CopyProgressListener implements PropertyChangeListener {
  final CopyDirOperation operation;
  CopyProgressListener(CopyDirOperation operation) {
    this.operation=operation;
  }
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if ("progress".equals(evt.getPropertyName())) {
          int progress = (Integer) evt.getNewValue();
          
          // The task sets the monitor to null once the copy finishes, so progress events that
          // arrive afterwards are ignored.
          if (operation.progressMonitor!=null) {
            operation.progressMonitor.setProgress(progress);
            String message = String.format("Copied %d files of %d.\n", operation.copyTask
              .getCopyCount(), operation.totalFiles);
            operation.progressMonitor.setNote(message);
            if ((operation.progressMonitor.isCanceled()) || 
                      (operation.copyTask.isDone())) {
              if (operation.progressMonitor.isCanceled()) {
                // Cancelling makes copyCanceled true, and the copy loop checks that at its next
                // notification point and stops.
                operation.copyTask.cancel(true);
              }
            }
          }
        }
      }
    }
