package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that passes a font change on to the panel.
 */
class FontPanelApplyAction implements ActionListener {

    final OptionsFontPanel panel;

    FontPanelApplyAction(OptionsFontPanel aValue) {
        super();
        panel = aValue;
    }

    /**
     * Forwards the button press to the panel; the event itself is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.fontChanged();
    }
  }
