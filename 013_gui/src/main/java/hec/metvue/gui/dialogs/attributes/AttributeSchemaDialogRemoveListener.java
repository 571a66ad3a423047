/*
 * Sends each action event, unchanged, to the AttributeSchemaDialog held in its final field by
 * calling removeActionPerformed; that dialog cannot be swapped after construction.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeSchemaDialogRemoveListener implements ActionListener {

    final AttributeSchemaDialog dialog;

    AttributeSchemaDialogRemoveListener(AttributeSchemaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.removeActionPerformed(actionevent);
    }
}
