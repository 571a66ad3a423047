/*
 * Runnable that sets the upper bound of a tab's progress bar, with the bar's model adjusting its
 * value and minimum to fit the new maximum.
 */
package com.ixnebex.message;

/**
 * SetMaximumTask 
 */
class SetMaximumTask implements Runnable {

  final ProgressMessageTab tab;
  final int maximum;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  SetMaximumTask(ProgressMessageTab tab, int maximum) {
    this.tab = tab;
    this.maximum = maximum;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {
    tab._progressBar.setMaximum(maximum);
  }
}
