/*
 * Builds one row of four cells (label, text field, Browse, Edit) in the ShefPanel grid and tracks
 * whether the name has changed since it was last set. Browse and Edit read the name from the
 * field. Edit passes it to the ShefPanel editor chosen by the row number. Outside listeners hear
 * of picked or typed names through the field's action events.
 */
package hec.dssgui.options;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * One file of the SHEF options, laid on a row of its panel: its name, Browse to pick it and Edit
 * to open it in its editor (row 0 the SHEFPARM file, 1 the sensor file, 2 the parameter file).
 */
class FilePanel {
	private final ShefPanel _parent;
	private final int _row;
	private final JTextField _field = new JTextField(30);
	/**
	 * The name as last set; dirty compares the trimmed field text against it.
	 */
	private String _loaded;

	FilePanel(ShefPanel parent, int row, String label, String fileName) {
		_parent = parent;
		_row = row;
		setFileName(fileName);
		JButton browse = new JButton("Browse...");
		JButton edit = new JButton("Edit...");
		browse.addActionListener(e -> browse());
		edit.addActionListener(e -> edit());
		Insets insets = new Insets(5, 5, 0, 0);
		parent.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		parent.add(_field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		parent.add(browse, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		parent.add(edit, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
	}

	private void browse() {
		JFileChooser chooser = new JFileChooser(getFileName());
		if (chooser.showOpenDialog(_parent) == JFileChooser.APPROVE_OPTION) {
			_field.setText(chooser.getSelectedFile().getPath());
			// Fires the field's action listeners, so a picked file reaches them just as pressing
			// Enter in the field would.
			_field.postActionEvent();
		}
	}

	private void edit() {
		if (_row == 0) {
			_parent.editShefParmFile(getFileName());
		} else if (_row == 1) {
			_parent.editSensorFile(getFileName());
		} else {
			_parent.editParameterFile(getFileName());
		}
	}

	String getFileName() {
		return _field.getText().trim();
	}

	/** Shows the file name; it is then the name the panel compares edits with. */
	void setFileName(String fileName) {
		// A null name is kept as empty, so dirty stays false while the field is blank.
		_loaded = fileName == null ? "" : fileName;
		_field.setText(_loaded);
	}

	/** True when the name shown differs from the one set. */
	boolean dirty() {
		return !getFileName().equals(_loaded);
	}

	void addActionListener(ActionListener l) {
		_field.addActionListener(l);
	}
}
