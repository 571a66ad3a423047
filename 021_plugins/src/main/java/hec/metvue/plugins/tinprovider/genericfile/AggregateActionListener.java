/*
 * Forwards action events to the panel's aggregateActionPerformed.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AggregateActionListener implements ActionListener {

    final GenericFileSavePanel panel;
    
    AggregateActionListener(GenericFileSavePanel aThis) {
        panel = aThis;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {        
        panel.aggregateActionPerformed(e);
    }
    
}
