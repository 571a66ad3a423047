/*
 * Collects a target DSS file and six pathname parts, then hands them to a subclass's saveData.
 * setup must run before the dialog is shown, because only setup adds the components and fills the
 * file list. _path must be set before setText or OK, and _dataContainer must be set whenever the
 * double-storage box is visible. OK copies the edited parts back into _path and applies the
 * storage choice. It keeps the dialog open with an error when no file is named or saveData fails.
 * isSaved tells the caller afterwards whether anything was written.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * The dialog that saves a data container to a DSS file under a pathname the user edits: the file
 * (one of a list, typed, or browsed for) and the six parts of the pathname. Subclasses give the
 * files, browse for one and write the data; OK writes and closes, or tells why it could not.
 */
public abstract class AbstractSaveAsDialog extends RmaJDialog
{
	/**
	 * Used only to place the dialog when shown; if left null, the dialog is centered on the
	 * screen.
	 */
	protected Frame _parent;
	protected DataContainer _dataContainer;
	/** The pathname written; OK sets its parts from the part fields before {@link #saveData}. */
	protected DSSPathname _path;
	/**
	 * Editable, so a file name can be typed as well as picked; OK reads the editor text rather
	 * than the selection.
	 */
	protected JComboBox<String> _fileComboBox = new JComboBox<>();
	protected JTextField APartTextField = new JTextField(25);
	protected JTextField BPartTextField = new JTextField(25);
	protected JTextField CPartTextField = new JTextField(25);
	protected JTextField DPartTextField = new JTextField(25);
	protected JTextField EPartTextField = new JTextField(25);
	protected JTextField FPartTextField = new JTextField(25);
	/** Whether values are stored as doubles; shown only where the data can be (hidden at first). */
	protected JCheckBox storeAsDoubles = new JCheckBox("Store as Doubles");
	private boolean _saved;

	protected AbstractSaveAsDialog(Frame frame, boolean modal)
	{
		super(frame, "Save As", modal);
		// Hidden until a subclass shows it; okAction applies the checkbox only while it is
		// visible.
		storeAsDoubles.setVisible(false);
		_fileComboBox.setEditable(true);
	}

	/** The DSS files offered in the file list. */
	protected abstract Vector getFileList();

	/** The DSS file selected at first. */
	protected abstract String getFileName();

	/** Lets the user choose a DSS file and selects it in the file list. */
	protected abstract void openDssDialog();

	/** Writes the data to the selected file under {@link #_path}; true if it was written. */
	public abstract boolean saveData();

	/** Lays out the dialog and fills the file list. */
	protected void setup()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5505;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// Row 0 holds the label, the stretching file list and the browse button. gridx stays
		// relative, so each add is placed to the right of the previous one.
		gbc.gridy = 0;
		panel.add(new JLabel("DSS File:"), gbc);
		gbc.weightx = 1.0;
		panel.add(_fileComboBox, gbc);
		gbc.weightx = 0.0;
		JButton browse = new JButton("...");
		browse.addActionListener(e -> openDssDialog());
		panel.add(browse, gbc);

		JTextField[] fields = {APartTextField, BPartTextField, CPartTextField, DPartTextField, EPartTextField,
			FPartTextField};
		for (int i = 0; i < fields.length; i++)
		{
			// Rows 1 to 6 hold parts A to F: ('A' + i) gives A for i = 0 and F for i = 5. Each
			// field spans two columns so it lines up under the file list and the browse button.
			gbc.gridy = i + 1;
			gbc.gridwidth = 1;
			panel.add(new JLabel("Part " + (char) ('A' + i) + ":"), gbc);
			gbc.gridwidth = 2;
			panel.add(fields[i], gbc);
		}
		gbc.gridy = fields.length + 1;
		gbc.gridwidth = 3;
		panel.add(storeAsDoubles, gbc);

		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> okAction());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);
		// The buttons go on row 8, right-aligned and not stretched, still spanning the three
		// columns set for the checkbox.
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(buttons, gbc);
		getContentPane().add(panel);

		// Clearing first means a second setup does not duplicate entries. Null entries are
		// skipped, and a null list leaves the combo box empty.
		_fileComboBox.removeAllItems();
		Vector files = getFileList();
		if (files != null)
		{
			for (Object f : files)
			{
				if (f != null)
				{
					_fileComboBox.addItem(f.toString());
				}
			}
		}
		// On an editable combo box, this selects the name even when it is not in the list.
		_fileComboBox.setSelectedItem(getFileName());
	}

	/** Sized when shown, after the subclass has shown or hidden its parts. */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// pack runs on every show, so the size fits whichever optional components are visible
			// at that moment.
			pack();
			setLocationRelativeTo(_parent);
		}
		super.setVisible(visible);
	}

	/** Shows the parts of {@link #_path} in the part fields. */
	protected void setText()
	{
		// Throws if _path has not been set.
		APartTextField.setText(_path.aPart());
		BPartTextField.setText(_path.bPart());
		CPartTextField.setText(_path.cPart());
		DPartTextField.setText(_path.dPart());
		EPartTextField.setText(_path.ePart());
		FPartTextField.setText(_path.fPart());
	}

	/** True once OK has written the data. */
	public boolean isSaved()
	{
		return _saved;
	}

	private void okAction()
	{
		// The editor's item is read because typed text may not yet have been committed as the
		// selection.
		Object file = _fileComboBox.getEditor().getItem();
		if (file == null || file.toString().trim().isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please enter a DSS file name", getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The trimmed name becomes the selection, which is where saveData finds the target file.
		// The parts below are copied untrimmed.
		_fileComboBox.setSelectedItem(file.toString().trim());
		_path.setAPart(APartTextField.getText());
		_path.setBPart(BPartTextField.getText());
		_path.setCPart(CPartTextField.getText());
		_path.setDPart(DPartTextField.getText());
		_path.setEPart(EPartTextField.getText());
		_path.setFPart(FPartTextField.getText());
		if (storeAsDoubles.isVisible())
		{
			_dataContainer.storedAsdoubles = storeAsDoubles.isSelected();
		}
		// On failure the dialog stays open and _saved keeps its earlier value, so the user can
		// correct the file or parts and press OK again.
		if (!saveData())
		{
			JOptionPane.showMessageDialog(this, "Unable to save " + _path.getPathname() + " to " + file,
				getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		_saved = true;
		setVisible(false);
	}
}
