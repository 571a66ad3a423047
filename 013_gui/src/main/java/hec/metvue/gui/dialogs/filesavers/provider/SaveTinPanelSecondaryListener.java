/*
 * Forwards an action event to the onSecondaryFileAccess handler of the one SaveTinPanel fixed at
 * construction, for the listener's whole life.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTinPanelSecondaryListener implements ActionListener
{

    final private SaveTinPanel panel;

    SaveTinPanelSecondaryListener(SaveTinPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        panel.onSecondaryFileAccess(evt);
    }

}
