package com.ixnebex.io;

import hec.appInterface.AppDaddy;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Performs the copy in the background.
 */
class CopyDirTask extends SwingWorker<Void,Void> implements CopyDirProgressCallback {
  final CopyDirOperation operation;
  private int _copyCnt;
  
  public CopyDirTask(CopyDirOperation operation) {
    super();
    this.operation=operation;
  }
  
  @Override
  public Void doInBackground() {
    // Runs on the SwingWorker background thread, not the event dispatch thread.
    setProgress(0);
    try {
      if (!FileManagerImpl2.getFileManager().copyDirectory(
          operation.sourcePath,operation.destPath, operation.fileFilter,this)) {
        AppDaddy.getApp().postError("Failed to copy all files from " + operation.sourcePath,
            "Copy Error");
      }

    } catch (Throwable x) {
      System.out.println("doInbackground:Error " + x);
      // Any failure marks the task cancelled, so copyCanceled() reports true from then on.
      cancel(true);
    }
    return null;
  }

  @Override
  public void done() {
    if (operation.progressMonitor!=null) {
      operation.progressMonitor.setProgress(0);
    }
  }
  
  
  public int getCopyCount() {
    return _copyCnt;
  }
 
  @Override
  public void fileCopied(int copySoFar) {
    _copyCnt=copySoFar;
    // Percent of all entries counted at setup. For example, 25 of 200 gives 12, because 12.5 is
    // truncated.
    setProgress((int) ((double) copySoFar / operation.totalFiles * 100.0));  
  }

  
  @Override
  public int getNotifyCount() {
    return operation.notifyCount;
  }

  
  @Override
  public void copyFinished(int totalCopied) {
    // Called on the background thread: the monitor is closed and the field cleared on the event
    // thread, where the progress listener and done() read it, so they skip the closed monitor.
    SwingUtilities.invokeLater(() -> {
      operation.progressMonitor.close();
      operation.progressMonitor=null;
    });
    if (operation.copyListener!=null) {
      operation.copyListener.copyFinished(totalCopied);
    }
  }

  @Override
  public boolean copyCanceled() {
    // Polled by the copy loop only at notifications, so a cancel takes effect at the next notified
    // file.
    return super.isCancelled();
  }
}
