/*
 * Close-button listener for a MessagesArea tab that finds which tab the button belongs to, then
 * removes that tab's entry from the title-keyed tab map and removes the tab itself.
 */
package com.ixnebex.message;

import java.awt.Component;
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
    this.area = area;
    this.tabIndex = index;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void actionPerformed(ActionEvent e) {
    //remove the messageview from the map
    int index = currentIndex(e);
    // The title has to be read before removeTabAt because it is the map key.
    String tabTitle = area._tabPane.getTitleAt(index);
    area._tabMap.remove(tabTitle);
    area._tabPane.removeTabAt(index);
  }

  private int currentIndex(ActionEvent e) {
    Object src = e.getSource();
    // Walks up from the event source to the first registered tab component, so the index stays
    // right after other tabs close. If nothing matches, or the source is not a Component, the
    // index stored at construction is used.
    for (Component c = src instanceof Component ? (Component) src : null; c != null; c = c.getParent()) {
      int i = area._tabPane.indexOfTabComponent(c);
      if (i >= 0) {
        return i;
      }
    }
    return tabIndex;
  }

}
