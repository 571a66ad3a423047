/*
 * Runnable that switches a tab's progress bar between indeterminate mode, which animates without
 * showing a value, and normal mode, which shows the value against its range.
 */
package com.ixnebex.message;

/**
 * SetIndeterminateTask 
 */
class SetIndeterminateTask implements Runnable {

  final ProgressMessageTab tab;
  final boolean indeterminate;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  SetIndeterminateTask(ProgressMessageTab tab, boolean b) {
    this.tab = tab;
    indeterminate = b;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {
    tab._progressBar.setIndeterminate(indeterminate);
  }
}
