/*
 * Menu action labeled "Customize Editors..." that builds the customize editors dialog on the
 * client frame, sizes it and shows it centered on that frame.
 */
package hec.watershed.client;

import hec.client.ClientApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CustomizeEditorsAction extends AbstractAction
{

    public CustomizeEditorsAction()
    {
        super.putValue(NAME, "Customize Editors...");
    }

    /**
     * Calls the CustomizeEditorsDialog.
     * @param command ActionEvent
     */
    public void actionPerformed(ActionEvent command)
    {
        ClientApp.app();
        if (ClientApp.Workspace() == null)
        {
        }
        ClientApp.app();
        CustomizeEditorsDialog editors = new CustomizeEditorsDialog(
                ClientApp.frame(), true);
        // Packing first gives the dialog its final size, so setLocationRelativeTo can center it
        // correctly.
        editors.pack();
        ClientApp.app();
        editors.setLocationRelativeTo(ClientApp.frame());
        editors.setVisible(true);
    }

}
