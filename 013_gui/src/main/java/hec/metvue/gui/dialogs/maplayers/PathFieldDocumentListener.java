/*
 * Validates a path text field while it is edited. Every insert, removal or attribute change reads
 * the whole document text and recolors the field's background, using the map objects panel's error
 * color for invalid paths.
 */
package hec.metvue.gui.dialogs.maplayers;

import java.awt.Color;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PathFieldDocumentListener implements DocumentListener {

  JTextField pathField;

  final MapObjectsPanel owner;

  public PathFieldDocumentListener(MapObjectsPanel mapObjectsPanel, JTextField textField) {
    this.owner = mapObjectsPanel;
    pathField = textField;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    updateErrorColor(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    updateErrorColor(e);
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    updateErrorColor(e);
  }

  // Marks the field with the error color unless its text names an existing directory.
  private void updateErrorColor(DocumentEvent e) {
    try {
      String path = e.getDocument().getText(0, e.getDocument().getLength());
      File pathDir = new File(path);
      // A null background makes the field fall back to its default color. A path naming a regular
      // file rather than a directory gets the error color.
      Color color = pathDir.isDirectory() ? null : this.owner._errorColor;
      pathField.setBackground(color);
    } catch (Exception ex) {
      pathField.setBackground(this.owner._errorColor);
    }
  }
}
