/*
 * Passes settled selection changes in the preferences list on to the chooser dialog.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PreferencesSelectionListener implements ListSelectionListener {

    final PreferencesChooserDialog dialog;

    PreferencesSelectionListener(PreferencesChooserDialog aValue) {
        super();
        dialog = aValue;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still moving are skipped, so listItemSelected runs
        // once for the final selection.
        if (e.getValueIsAdjusting())
          return;
        dialog.listItemSelected();
      }
  }
