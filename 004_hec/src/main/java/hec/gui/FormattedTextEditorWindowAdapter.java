/*
 * When the window is being closed, hands control to the editor's exitEditor; all other window
 * events keep the empty WindowAdapter defaults.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class FormattedTextEditorWindowAdapter extends java.awt.event.WindowAdapter
    {
        final FormattedTextEditor editor;

        FormattedTextEditorWindowAdapter(final FormattedTextEditor a_formTxt) {
            this.editor = a_formTxt;
        }

        public void windowClosing(final WindowEvent evt)
        {
          this.editor.exitEditor();
        }
    }
