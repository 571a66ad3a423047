/*
 * Adapts a DataFormatEditorPanel to PropertyChangeListener. Each property change event goes, with
 * the stored panel, to the static handlePropertyChanged method.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DefinitionPropertyChangeListener implements PropertyChangeListener
{
    final DataFormatEditorPanel panel;

    DefinitionPropertyChangeListener(DataFormatEditorPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        DataFormatEditorPanel.handlePropertyChanged(panel, evt);
    }
}
