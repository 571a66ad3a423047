package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileSelectionEditor.handleFileMaskFocusLost for the stored
 * editor.
 */
class GenericFileSelectionFocusLost extends FocusAdapter {
   final GenericFileSelectionEditor editor;

   GenericFileSelectionFocusLost( GenericFileSelectionEditor editor ) {
      this.editor = editor;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileSelectionEditor.handleFileMaskFocusLost( this.editor, event );
   }
}
