/*
 * Forwards action events to the panel's patternActionPerformed.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PatternActionListener implements ActionListener {

    final GenericFileSavePanel panel;
    
    PatternActionListener(GenericFileSavePanel aThis) {
        panel = aThis;
    }
                
    @Override
    public void actionPerformed(ActionEvent e) {        
        panel.patternActionPerformed(e);
    }
    
}
