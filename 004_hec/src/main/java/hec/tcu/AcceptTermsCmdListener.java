/*
 * Routes the accept-terms dialog's command-panel buttons by event ID. Each handled ID records a
 * canceled flag on the dialog and then hides it, so the caller can read tcuAccepted() afterward.
 */
package hec.tcu;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class 
AcceptTermsCmdListener
    implements 
        ButtonCmdPanelListener
{
    final TcuAcceptTermsDialog dialog;
    
    AcceptTermsCmdListener(TcuAcceptTermsDialog acceptTermsDialog)
    {
        this.dialog = acceptTermsDialog;
    }

    public void 
    buttonCmdActionPerformed(ActionEvent e)
    {
        switch(e.getID())
        {
            // ID 8 clears canceled and ID 4 sets it. Any other ID leaves both the flag and the
            // dialog's visibility unchanged.
            case 8:
                dialog.canceled = false;
                dialog.setVisible(false);
                break;
            case 4:
                dialog.canceled = true;
                dialog.setVisible(false);
                break;
            default:
                break;
            
        }
    }

}
