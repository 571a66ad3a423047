/*
 * Relays every action event it gets to the AttributeSchemaDialog supplied at construction via
 * addActionPerformed; constructing it with null makes each later event throw NullPointerException.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeSchemaDialogAddListener implements ActionListener {

        final AttributeSchemaDialog dialog;

    AttributeSchemaDialogAddListener(AttributeSchemaDialog dialog) {
                this.dialog = dialog;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                dialog.addActionPerformed(actionevent);
        }
}
