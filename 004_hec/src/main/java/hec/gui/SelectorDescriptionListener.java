/*
 * Copies the description of the panel's selected item into its description text field when an item
 * becomes selected.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.event.ItemEvent;

class SelectorDescriptionListener implements java.awt.event.ItemListener
    {
        final SelectorPanel selectorPanel;

        SelectorDescriptionListener(final SelectorPanel a_panel) {
            this.selectorPanel = a_panel;
        }

        public void itemStateChanged(ItemEvent evt)
        {
          // 2 is ItemEvent.DESELECTED, so only selection events go on.
          if (evt.getStateChange() == 2) {
            return;
          }
          Object obj = this.selectorPanel._selectionList.getSelectedItem();
          // A selection that is null or not a NamedType leaves the text unchanged.
          if ((obj instanceof NamedType)) {
            this.selectorPanel.descriptionTxt.setText(((NamedType)obj).getDescription());
          }
        }
    }
