/*
 * Closes the watershed data editor from an action by running its closing logic first, then hiding
 * the window.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WatershedDataCloseListener implements ActionListener
{
    final WatershedDataEditor editor;

    WatershedDataCloseListener(WatershedDataEditor editor)
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.windowClosing();
        editor.setVisible(false);
    }
}
