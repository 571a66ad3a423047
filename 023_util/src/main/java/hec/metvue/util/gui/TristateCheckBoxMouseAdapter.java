/*
 * On each mouse press, gives the tristate check box focus first and then advances its model to the
 * next state through TristateSupport.cycleState.
 */
package hec.metvue.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TristateCheckBoxMouseAdapter
        extends MouseAdapter {

    final TristateCheckBox checkBox;

    TristateCheckBoxMouseAdapter(TristateCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void mousePressed(MouseEvent e) {
        this.checkBox.grabFocus();
        TristateSupport.cycleState(this.checkBox.model);
    }
}
