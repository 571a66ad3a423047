/*
 * Turns item events into calls to the static DataFormatEditorPanel.handleItemStateChanged,
 * together with the panel fixed at construction.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefinitionItemListener implements ItemListener
{
    final DataFormatEditorPanel panel;

    DefinitionItemListener(DataFormatEditorPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        DataFormatEditorPanel.handleItemStateChanged(panel, evt);
    }
}
