/*
 * On every tab change, calls tabOpened on the newly selected tab. Each tab must be a
 * PropertiesPage, or the cast throws ClassCastException.
 */
package com.ixnebex.ui;

import com.ixnebex.client.PropertiesPage;

class TabChangeListener implements javax.swing.event.ChangeListener {
   final ProjectPropertiesDialog dialog;

   TabChangeListener(ProjectPropertiesDialog dialog) {
      this.dialog = dialog;
   }

   public void stateChanged(javax.swing.event.ChangeEvent evt) {
      ((PropertiesPage)dialog._tabbedPane.getSelectedComponent()).
         tabOpened();
   }
}
