package com.ixnebex.message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * TabCloseListener 
 */
class TabCloseListener implements ActionListener {

  final MessagesArea area;
  final int tabIndex;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  TabCloseListener(MessagesArea area, int index) {
    // The index is fixed when the listener is created.
    this.area = area;
    this.tabIndex = index;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void actionPerformed(ActionEvent e) {
    //remove the messageview from the map
    String tabTitle = area._tabPane.getTitleAt(tabIndex);
    area._tabMap.remove(tabTitle);
    area._tabPane.removeTabAt(tabIndex);
  }

}
