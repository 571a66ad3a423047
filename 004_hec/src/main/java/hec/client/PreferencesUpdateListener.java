/*
 * Button handler that calls updateList on the preferences chooser dialog each time its action
 * fires, and holds no state besides that dialog.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action to update the list of preferences.
 */
class PreferencesUpdateListener implements ActionListener {

    final PreferencesChooserDialog dialog;

    PreferencesUpdateListener(PreferencesChooserDialog aValue) {
        super();
        dialog = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.updateList();
    }
  }
