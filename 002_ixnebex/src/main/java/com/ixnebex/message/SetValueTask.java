/*
 * Runnable that sets a tab's progress bar to an absolute value, unlike IncrementProgressTask,
 * which adds to the current one. The bar's model keeps the value in range.
 */
package com.ixnebex.message;

/**
 * SetValueTask 
 */
class SetValueTask implements Runnable {

  final ProgressMessageTab tab;
  final int value;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  SetValueTask(ProgressMessageTab tab, int value) {
    this.tab = tab;
    this.value = value;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {
    tab._progressBar.setValue(value);
  }
}
