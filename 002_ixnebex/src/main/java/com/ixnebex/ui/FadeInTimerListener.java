/*
 * Fades a window in. Each timer tick adds window._opacityIncrement to a count that starts at 0 and
 * applies it capped at 1. The timer stops once the count reaches 0.9; with an increment of 0.25
 * that takes four ticks and ends at 1.0.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class FadeInTimerListener implements ActionListener {
   final NotificationWindow window;

   private float opacity;
   final Timer timer;

   FadeInTimerListener(NotificationWindow window, Timer timer) {
      this.window = window;
      this.timer = timer;

      opacity = 0.0f;
   }

   public void actionPerformed(ActionEvent event) {
      opacity += window._opacityIncrement;
      window.setOpacity(Math.min(opacity, 1.0f));

      if (opacity >= .9)
         timer.stop();
   }
}
