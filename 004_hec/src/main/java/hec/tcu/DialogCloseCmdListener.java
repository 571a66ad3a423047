/*
 * Hides a TcuDialog when its command panel sends event ID 256. Any other ID is ignored.
 */
package hec.tcu;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class 
DialogCloseCmdListener
    implements 
        ButtonCmdPanelListener
{
    final TcuDialog dialog;
    
    DialogCloseCmdListener(TcuDialog tcuDialog)
    {
        this.dialog = tcuDialog;
    }

    public void 
    buttonCmdActionPerformed(ActionEvent e)
    {
        switch(e.getID())
        {
            // Only hides the dialog and records no result on it.
            case 256:
                dialog.setVisible(false);
                break;
            default:
        }
    }

}
