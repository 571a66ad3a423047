/*
 * Shows a text file in a top-level frame, with a read-only path field above an editor panel, and
 * keeps an identifier for the shown file. The constructor builds the layout and hands the panel
 * its identifier and editable flag. Save As writes through the file manager and then points the
 * identifier, panel and path field at the chosen file. Reload, fill, selection and font calls go
 * to the panel. The default close operation is turned off, so closing goes through the added
 * window listener.
 */
package com.ixnebex.editors;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextField;

public class TextEditorFrame extends RmaJFrame {

    /**
     * Built as a TextEditorFramePanel, which receives every text operation.
     */
    TextEditorPanel _editorPanel;
    private RmaJTextField _filenameTxt;
    /**
     * Identity of the shown file. It may be null, and getFilename reports that as an empty string.
     */
    private Identifier _identifier;


    public TextEditorFrame(Identifier identifier, boolean editable) {
        buildControls(identifier, editable);
    }

    protected void buildControls(Identifier identifier, boolean editable) {

        _identifier = identifier;
        getContentPane().setLayout(new GridBagLayout());

        JLabel label = new JLabel("File:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(label, gbc);

        _filenameTxt = new RmaJTextField();
        _filenameTxt.setEditable(false);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = RmaInsets.insets(5, 0, 0, 5);
        getContentPane().add(_filenameTxt, gbc);

        // The panel is told whether its text can be edited. It then spans both columns of row 1
        // and takes all extra space.
        _editorPanel = new TextEditorFramePanel(this, identifier, editable, true);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        getContentPane().add(_editorPanel, gbc);

        // Menus are built after the panel is added, and init runs last, after the path field has
        // been filled.
        _editorPanel.createMenus();

        addWindowListener(new TextEditorFrameWindowListener(this));

        if (identifier != null) {
            _filenameTxt.setText(identifier.getPath());
        }
        // Default closing is turned off, so closing goes through the window listener added above.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        _editorPanel.init();
    }

    public void saveFileAsAction() {

        File f = (File) _identifier.getFile();

        JFileChooser fc = new JFileChooser(f);
        fc.setSelectedFile(f);

        fc.setDialogTitle("Save As");

        int ret = fc.showSaveDialog(this);

        if (ret == JFileChooser.APPROVE_OPTION) {

            File outFile = fc.getSelectedFile();
            if (outFile == null) {
                return;
            }

            // An existing file is overwritten only on Yes. Any other answer abandons the save.
            if (outFile.exists()) {
                ret = JOptionPane.showConfirmDialog(this, "File " + outFile.getAbsolutePath() + " already exists. overwrite?", "File Exists", JOptionPane.YES_NO_OPTION);
                // not ok to overwrite so quit
                if (ret != JOptionPane.YES_OPTION) {
                   return;
                }
            }
            // After saving, the identifier, panel and path field switch to the new file, so later
            // saves and reloads use it.
            RmaFile rmaFile = FileManagerImpl2.getFileManager().getFile(outFile.getAbsolutePath());
            _editorPanel.saveAction(rmaFile);
            _identifier = new Identifier(rmaFile.getName());
            _identifier.setFile(rmaFile);
            _editorPanel.setIdentifier(_identifier);
            _filenameTxt.setText(_identifier.getPath());
        }
    }

    public String getFilename() {
        if (_identifier == null || _identifier.getFile() == null) {
            return "";
        }
        File f = (File) _identifier.getFile();
        return f.getAbsolutePath();
    }

    public boolean reloadForm() {

        return _editorPanel.reloadForm();
    }

    public boolean fillForm(Identifier identifier) {

        // A null identifier keeps the old identifier and path text but is still passed on to the
        // panel.
        if (identifier != null) {
            _identifier = identifier;
            _filenameTxt.setText(identifier.getPath());
        }
        return _editorPanel.fillForm(identifier);
    }

    public void fillForm(String text) {

        // Text shown without a file clears the path field. _identifier is left unchanged.
        _filenameTxt.setText("");
        _editorPanel.fillForm(text);
    }

    public String getSelectionBlock() {
        return _editorPanel.getSelectionBlock();
    }

    public void setEditorFont(Font font) {
        _editorPanel.setEditorFont(font);
    }

    public Font getEditorFont() {
        return _editorPanel.getEditorFont();
    }
}
