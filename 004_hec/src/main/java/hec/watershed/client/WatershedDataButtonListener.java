/*
 * Routes button panel commands on the watershed data editor, by event id, to saving, closing or
 * both.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class WatershedDataButtonListener implements ButtonCmdPanelListener
{
    final WatershedDataEditor editor;

    WatershedDataButtonListener(WatershedDataEditor editor)
    {
        this.editor = editor;
    }

    public void buttonCmdActionPerformed(ActionEvent e)
    {
        // Id 8 saves then hides, id 4 runs the closing logic then hides, and id 2 saves and leaves
        // the editor open; other ids do nothing.
        switch (e.getID())
        {
            case 8:
                editor.saveForm();
                editor.setVisible(false);
                break;
            case 4:
                editor.windowClosing();
                editor.setVisible(false);
                break;
            case 2:
                editor.saveForm();
                break;
        }
    }
}
