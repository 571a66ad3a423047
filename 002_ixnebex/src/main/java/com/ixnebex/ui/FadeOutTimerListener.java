/*
 * Fades a window out. Each tick subtracts window._opacityIncrement from a count that starts at 1
 * and applies it floored at 0. At 0 or below it stops the timer and disposes the window, which
 * takes four ticks with an increment of 0.25.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class FadeOutTimerListener implements ActionListener {
   final NotificationWindow window;

   private float opacity;
   final Timer timer;

   FadeOutTimerListener(NotificationWindow window, Timer timer) {
      this.window = window;
      this.timer = timer;

      opacity = 1.0f;
   }

   public void actionPerformed(ActionEvent event) {
      opacity -= window._opacityIncrement;
      window.setOpacity(Math.max(opacity, 0.0f));

      if (opacity <= 0.0f) {
         timer.stop();
         window.dispose();
      }
   }
}
