/*
 * A dialog over the owner window that edits an identifier's file through a TextEditorPanel, titled
 * with the identifier's path.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

/** A dialog, owned by the client's window, that edits a text file; closing it asks to save changed text. */
public class TextFileEditorDialog extends RmaJDialog {
    final TextEditorPanel _editorPanel;

    public TextFileEditorDialog(Window owner, Identifier identifier) {
        super(owner);
        setTitle("Edit " + identifier.getPath());
        _editorPanel = new TextEditorPanel(identifier, false);
        // The popup items are added before init reads the file; the close box is left to the
        // window listener that is given this dialog.
        _editorPanel.createMenus();
        _editorPanel.init();
        getContentPane().add(_editorPanel, BorderLayout.CENTER);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new TextFileEditorDialogWindowListener(this));
        setSize(640, 480);
    }
}
