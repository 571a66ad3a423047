/*
 * Refills the holder's panel from the current project, passing true. The finally block restores
 * the default cursor even when filling throws.
 */
package com.ixnebex.ui;

import com.ixnebex.model.Project;

class PanelRefreshTask implements java.lang.Runnable {
   final PluginStartThread holder;

   PanelRefreshTask(PluginStartThread holder) {
      this.holder= holder;
   }

   public void run() {
      try {
         holder.panel.fillPanel(Project.getCurrentProject(), true);
      } finally {
         holder.panel.setCursor(java.awt.Cursor.getDefaultCursor());
      }
   }
}
