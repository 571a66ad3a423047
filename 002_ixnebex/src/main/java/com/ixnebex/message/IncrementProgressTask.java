/*
 * Runnable that moves a tab's progress bar by a relative amount rather than to an absolute value.
 */
package com.ixnebex.message;

/**
 * IncrementProgressTask 
 */
class IncrementProgressTask implements Runnable {

  final ProgressMessageTab tab;
  final int increment;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  IncrementProgressTask(ProgressMessageTab tab, int increment) {
    this.tab = tab;
    this.increment = increment;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {
    // For example, value 40 with increment 5 becomes 45, and a negative increment moves the bar
    // back.
    int value = tab._progressBar.getValue();
    tab._progressBar.setValue(value + increment);
  }
}
