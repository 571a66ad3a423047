/*
 * Adapts a DataFormatEditorPanel to ItemListener. Each item event is passed, with the stored
 * panel, to the static handleItemChanged method.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefinitionItemChangeListener implements ItemListener
{
    final DataFormatEditorPanel panel;

    DefinitionItemChangeListener(DataFormatEditorPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        DataFormatEditorPanel.handleItemChanged(panel, evt);
    }
}
