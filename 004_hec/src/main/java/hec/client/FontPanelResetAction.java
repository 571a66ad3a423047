/*
 * Reset-button handler for the font options panel: it puts plain 12-point Dialog into the chooser,
 * then calls fontChanged just as the apply action does.
 */
package hec.client;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontPanelResetAction implements ActionListener {

    final OptionsFontPanel panel;

    FontPanelResetAction(OptionsFontPanel aValue) {
        super();
        panel = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel._chooserPanel.setSelectedFont(new Font("Dialog", Font.PLAIN, 12));
        panel.fontChanged();
      }
  }
