/*
 * Routes action events to the panel's static handlePatternAction. That handler stores the pattern
 * field's trimmed text in the settings as the TIN file pattern.
 */
package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handlePatternAction method.
 */
class TinFilePatternActionListener implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFilePatternActionListener(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        TinFileProjectionPanel.handlePatternAction(panel, actionevent);
    }
}
