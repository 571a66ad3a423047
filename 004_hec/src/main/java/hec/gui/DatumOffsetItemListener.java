/*
 * Calls the panel's updateDatumFieldVisibility on every item state change, whether the item was
 * selected or deselected.
 */
package hec.gui;

import java.awt.event.ItemEvent;

class DatumOffsetItemListener implements java.awt.event.ItemListener
{
    final VerticalDatumOffsetPanel datumPanel;

  DatumOffsetItemListener(VerticalDatumOffsetPanel a_vert) {
    this.datumPanel = a_vert;
  }

  public void itemStateChanged(ItemEvent evt)
  {
    this.datumPanel.updateDatumFieldVisibility();
  }
}
