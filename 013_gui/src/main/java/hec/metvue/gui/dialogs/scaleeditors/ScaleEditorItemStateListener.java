/*
 * Passes every item state change it receives straight to the editor's onComboStateChanged, holding
 * no state beyond the editor given at construction.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScaleEditorItemStateListener implements ItemListener {

    final ScaleEditor editor;

    ScaleEditorItemStateListener( ScaleEditor editor ) {
        this.editor = editor;
    }

    @Override
    public void itemStateChanged( ItemEvent ie ) {
        editor.onComboStateChanged( ie );
    }

}
