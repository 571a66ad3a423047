/*
 * Forwards each undoable edit event it receives to the owning panel's handleUndoableEdit, so the
 * panel alone decides how edits are recorded.
 */
package rma.swing;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class AbstractTextEditorPanel$1 implements UndoableEditListener {
   final AbstractTextEditorPanel outerPanel;

   AbstractTextEditorPanel$1(AbstractTextEditorPanel panel) {
      outerPanel = panel;
   }

   public void undoableEditHappened(UndoableEditEvent undoableEditEvent) {
      outerPanel.handleUndoableEdit(undoableEditEvent);
   }
}
