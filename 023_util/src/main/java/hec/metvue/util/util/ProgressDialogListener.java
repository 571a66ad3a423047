/*
 * Forwards window opened, closing and closed events to the ProgressDialog it was built with; a
 * closed event reaches the dialog through rememberBounds.
 */
package hec.metvue.util.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProgressDialogListener extends WindowAdapter{
    final ProgressDialog dialog;
    
    ProgressDialogListener(ProgressDialog parent){
        super();
        dialog = parent;
    }
    @Override
    public void windowClosed(WindowEvent e){
        dialog.rememberBounds(e);
    }
    
    @Override
    public void windowOpened(WindowEvent e){
        dialog.onWindowOpened(e);
    }
    
    @Override
    public void windowClosing(WindowEvent e){
        dialog.onWindowClosing(e);
    }

}
