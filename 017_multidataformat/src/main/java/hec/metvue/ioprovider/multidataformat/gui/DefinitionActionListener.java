/*
 * Adapts a DataFormatEditorPanel to ActionListener. Each action event goes, with the panel given
 * at construction, to the static handleActionPerformed.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefinitionActionListener implements ActionListener
{
    final DataFormatEditorPanel panel;

    DefinitionActionListener(DataFormatEditorPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        DataFormatEditorPanel.handleActionPerformed(panel, event);
    }
}
