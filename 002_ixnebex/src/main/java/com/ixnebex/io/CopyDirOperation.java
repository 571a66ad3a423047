/*
 * Starts a background directory copy as soon as it is constructed. It counts the entries in the
 * source tree, opens a progress monitor on the application frame, and hands itself to a
 * CopyDirTask. A CopyProgressListener passes that task's progress events on to the monitor. The
 * package-visible fields are the shared state that the task and the listener read while the copy
 * runs.
 */
package com.ixnebex.io;

import hec.appInterface.AppDaddy;

import java.awt.Component;
import java.io.FilenameFilter;

import javax.swing.ProgressMonitor;

/**
 * Holds all state for an operation to copy a directory tree to another location.
 */
public class CopyDirOperation  {
  
  int notifyCount;
  
  ProgressMonitor progressMonitor;
  
  String sourcePath;
  String destPath;
  
  CopyDirTask copyTask;
  int totalFiles;
  
  CopyListener  copyListener;
  
  private FilenameFilter excludeFilter;
  FilenameFilter fileFilter;
  
  public CopyDirOperation(int notifyCount,final String sourcePath,final String destPath,String progressMsg,String copyMsg,
  		FilenameFilter filter,CopyListener listener) {
    this.sourcePath=sourcePath;
    this.destPath=destPath;
    this.notifyCount=notifyCount;
    totalFiles=FileManagerImpl2.getFileManager().getFileCount(sourcePath);
    progressMonitor = new ProgressMonitor((Component) AppDaddy.getFrame(),
        progressMsg, copyMsg, 0, 100);
    progressMonitor.setMillisToDecideToPopup(0);
    progressMonitor.setMillisToPopup(0);
    copyTask = new CopyDirTask(this);
    this.copyListener=listener;
    // The listener and the filter must be set before execute below, because the task reads them on
    // its own thread.
    this.fileFilter=filter;

    // Setup a property change listener to track progress.
    copyTask.addPropertyChangeListener(new CopyProgressListener(this));
    copyTask.execute();
  }    

}
