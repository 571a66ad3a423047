/*
 * Reacts to the selector's item events: a deselection makes the editor run its windowClosing step,
 * and a selection loads the newly selected NamedType into the editor through fillForm.
 */
package hec.gui;

import hec.lang.NamedType;

import javax.swing.JComboBox;

class SelectorPanelEditorItemListener implements java.awt.event.ItemListener
    {
        final SelectorPanelEditor editor;

        SelectorPanelEditorItemListener(final SelectorPanelEditor a_ed) {
            this.editor = a_ed;
        }

        public void itemStateChanged(java.awt.event.ItemEvent evt)
        {
          // 2 is ItemEvent.DESELECTED; while the editor ignores modified events, a deselection
          // does nothing at all.
          if (evt.getStateChange() == 2)
          {
            if (this.editor.isIgnoreModifiedEvents()) {
              return;
            }
            Object source = evt.getSource();
            if ((source instanceof JComboBox))
            {
              JComboBox cb = (JComboBox)source;
              // The popup is closed before windowClosing runs.
              cb.hidePopup();
            }
            this.editor.windowClosing();
            return;
          }

          Object obj = this.editor.selectorPanel.getSelectedItem();
          if ((obj instanceof NamedType)) {
            this.editor.fillForm((NamedType)obj);
          }
        }
    }
