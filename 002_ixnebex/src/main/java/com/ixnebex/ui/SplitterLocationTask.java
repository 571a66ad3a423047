/*
 * Sets the dialog's horizontal splitter to 80 percent of its extent on the first run only. The
 * _horizontalSplitterSet flag turns later runs into no-ops.
 */
package com.ixnebex.ui;

class SplitterLocationTask implements java.lang.Runnable {
   final DialogHolder holder;

   SplitterLocationTask(DialogHolder holder) {
      this.holder= holder;
   }

   public void run() {
      if (!holder.dialog._horizontalSplitterSet) {
         holder.dialog._horizontalSplitter.setDividerLocation(
            0.8);

        holder.dialog._horizontalSplitterSet= true;
      }
   }
}
