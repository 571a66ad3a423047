/*
 * Opens a standalone, application-modal station editor owned by a new JFrame and filled with one
 * Station of elevation 10.0, passed both as the whole list and as the current item.
 */
package hec.watershed.client;

import hec.watershed.model.Station;

import java.awt.Dialog;
import java.util.Collections;

import javax.swing.JFrame;

final class StationEditorDemo implements Runnable {
    @Override
    public void run() {
        StationEditorDialog d = new StationEditorDialog(new JFrame(), Dialog.ModalityType.APPLICATION_MODAL);
        d.addWindowListener(new ExitOnCloseAdapter(this));
        Station s = new Station();
        s.setElevation(10.0);
        d.fillPanel(Collections.singletonList(s), s, 1);
        d.pack();
        d.setMinimumSize(d.getPreferredSize());
        d.setLocation(500, 500);
        d.setSize(500, 500);
        d.setVisible(true);
    }
}
