/*
 * Collects export settings: a field delimiter, whether strings are quoted, and an optional title
 * prefilled from the owner window's title. buildControls lays out the controls and wires the OK
 * and Cancel buttons through ExportDialog$1, which records _canceled before hiding the dialog, and
 * the title check box through ExportDialog$2. A caller shows the dialog, then reads isCanceled and
 * getExportOptions once it is hidden.
 */
package rma.swing;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ExportDialog extends RmaJDialog implements
		IExportOptions {
	
	/**
	 * Written by ExportDialog$1: true after Cancel, false after OK; false until a button is
	 * pressed.
	 */
	boolean _canceled;
	
	private RmaJComboBox _delimiterCombo;
	private RmaJCheckBox _quotedStringsCB;
	RmaJCheckBox _titleCB;
	RmaJTextField _titleField;
	
    private ButtonCmdPanel _cmdPanel;
	
	public ExportDialog(Frame parent) {
		super(parent, true);
		buildControls();
		// The title is set after buildControls because the field does not exist before it.
		if (parent != null) {
			_titleField.setText(parent.getTitle());
		}
	}
	
	public ExportDialog(Dialog dialog) {
		super(dialog, true);
		buildControls();
		if (dialog != null) {
			_titleField.setText(dialog.getTitle());
		}
	}
	
	protected void buildControls() {
		
        getContentPane().setLayout(new GridBagLayout());
        
        setTitle("Export Options");

        JLabel delimiterL = new JLabel("Field Delimiter:", SwingConstants.RIGHT);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(delimiterL, gbc);
        
        _delimiterCombo = new RmaJComboBox<Object>(DELIMITERS);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_delimiterCombo, gbc);

        _quotedStringsCB = new RmaJCheckBox("Quoted Strings");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Rows 0, 2, 6 and 7 are used; GridBagLayout gives empty rows no height, so only their
        // order matters.
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_quotedStringsCB, gbc);
        
        // Nested grid holding the Print Title box and text field on one row, placed across both
        // outer columns.
        JPanel titlePanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 0, 0, 0);
        getContentPane().add(titlePanel, gbc);
        
        _titleCB = new RmaJCheckBox("Print Title:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        titlePanel.add(_titleCB, gbc);
        
        _titleField = new RmaJTextField(17);
        // Starts disabled; ExportDialog$2 enables it when Print Title is checked.
        _titleField.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        titlePanel.add(_titleField, gbc);
        
        _cmdPanel = new ButtonCmdPanel(12);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_cmdPanel, gbc);
	    _cmdPanel.addCmdPanelListener(new ExportDialog$1(this));

		_titleCB.addActionListener(new ExportDialog$2(this));

        registerEnterKey(true);
        registerEscapeKey(true);
		// pack lays out the children before the preferred size is read and fixed as the dialog
		// size.
		pack();
        Dimension d = getPreferredSize();
		setSize(d);
		setResizable(false);
	}
	
	public boolean isCanceled() {
		return _canceled;
	}
	
	public ExportOptions getExportOptions() {		
		
		ExportOptions options = new ExportOptions();
		
		// The combo's selected index picks from DELIMITER_CHARS, so it and DELIMITERS must list
		// the delimiters in the same order.
		options.delimiter = DELIMITER_CHARS[_delimiterCombo.getSelectedIndex()];
		options.quotedStrings = _quotedStringsCB.isSelected();

		// Without Print Title, title is not assigned and keeps the value ExportOptions starts
		// with.
		if (_titleCB.isSelected())
			options.title = _titleField.getText();
		
		return options;
	}
	
	
} // ExportDialog
