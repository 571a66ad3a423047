/*
 * Forwards action events to the panel's discreteActionPerformed.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiscreteActionListener implements ActionListener {

    final GenericFileSavePanel panel;
    
    DiscreteActionListener(GenericFileSavePanel aThis) {
        panel = aThis;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {        
        panel.discreteActionPerformed(e);
    }
    
}
