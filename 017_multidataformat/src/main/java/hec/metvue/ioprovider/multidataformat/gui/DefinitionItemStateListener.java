/*
 * Item listener bound to one DataFormatEditorPanel. It hands every event and that panel to the
 * static handleOtherItemStateChanged.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefinitionItemStateListener implements ItemListener
{
    final DataFormatEditorPanel panel;

    DefinitionItemStateListener(DataFormatEditorPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        DataFormatEditorPanel.handleOtherItemStateChanged(panel, evt);
    }
}
