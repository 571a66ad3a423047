/*
 * A second action listener for one DataFormatEditorPanel. It routes every action event and that
 * panel to the static handleOtherActionPerformed.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefinitionSecondActionListener implements ActionListener
{
    final DataFormatEditorPanel panel;

    DefinitionSecondActionListener(DataFormatEditorPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        DataFormatEditorPanel.handleOtherActionPerformed(panel, event);
    }
}
