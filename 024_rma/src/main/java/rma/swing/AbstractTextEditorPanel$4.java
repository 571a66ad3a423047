/*
 * Action named by the given string that hands each firing to the owning panel's gotoLineNumber and
 * keeps no state of its own.
 */
package rma.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractTextEditorPanel$4 extends AbstractAction {
   final AbstractTextEditorPanel outerPanel;

   AbstractTextEditorPanel$4(AbstractTextEditorPanel panel, String string) {
      super(string);
      outerPanel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      outerPanel.gotoLineNumber();
   }
}
