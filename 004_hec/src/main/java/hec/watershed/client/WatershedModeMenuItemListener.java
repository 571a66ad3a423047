/*
 * Turns a click on a computation point layer check box menu item into a call on the mode with that
 * item's layer and its new checked state.
 */
package hec.watershed.client;

import hec.watershed.model.ComputationPointLayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.RmaJObjectCheckBoxMenuItem;

class WatershedModeMenuItemListener implements ActionListener
{
    final WatershedConfigMode mode;

    WatershedModeMenuItemListener(WatershedConfigMode mode)
    {
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        // Other event sources are ignored; the item's attached object must be a
        // ComputationPointLayer or the cast throws.
        if (o instanceof RmaJObjectCheckBoxMenuItem)
        {
            RmaJObjectCheckBoxMenuItem cb = (RmaJObjectCheckBoxMenuItem)o;
            mode.compPtLayerMenuAction((ComputationPointLayer)cb.getObject(), cb.isSelected());
        }
    }
}
