/*
 * Lays out a name and description panel, a file-name row and OK/Cancel buttons in a grid bag,
 * filling the fields from the object and file given. The two-argument constructor leaves the
 * object null, so OK only records the choice; the four-argument one is modal and builds a
 * RenameObjectCmd on OK. Showing the dialog resets _canceled, so each showing reports its own
 * result, and the caller reads the typed values through the getters.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.command.RenameObjectCmd;
import com.ixnebex.io.RmaFile;

import hec.gui.NameDescriptionPanel;
import hec.lang.NamedType;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Asks for a new name, description and (when shown) file name of an object. Made on a named
 * object, OK renames it through an undoable command; otherwise the caller reads the fields.
 * getName and setName stand for the name field.
 */
public class RenameDlg extends RmaJDialog
{
	private static final long serialVersionUID = 1L;
	private final NameDescriptionPanel _namePanel = new NameDescriptionPanel(NameDescriptionPanel.HAS_DESCRIPT_FIELD);
	private final JLabel _fileLabel = BrowserI18n.getI18n("RenameDlg.FileLabel").createJLabel();
	private final JTextField _fileTxt = new JTextField(30);
	/**
	 * Null when made with the two-argument constructor; then OK builds no command.
	 */
	private final NamedType _object;
	/**
	 * True by default, so an empty name is accepted unless setEmptyNameAllowed(false) is called.
	 */
	private boolean _emptyNameAllowed = true;
	private boolean _canceled = true;

	public RenameDlg(Frame owner, boolean modal)
	{
		this(owner, null, null, null, modal);
	}

	/**
	 * A modal dialog that renames the object.
	 * @param typeName the kind of object, for the title
	 * @param file     the object's file, shown when not null
	 */
	public RenameDlg(Frame owner, NamedType object, String typeName, RmaFile file)
	{
		this(owner, object, typeName, file, true);
	}

	private RenameDlg(Frame owner, NamedType object, String typeName, RmaFile file, boolean modal)
	{
		super(owner, modal);
		_object = object;
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add(_namePanel, c);
		c.gridy = 1;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		getContentPane().add(_fileLabel, c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_fileTxt, c);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		c.insets = RmaInsets.INSETS5555;
		getContentPane().add(cmdPanel, c);
		cmdPanel.addCmdPanelListener((ButtonCmdPanelListener) this::buttonAction);
		// Without a type name the title is left unset.
		if (typeName != null)
		{
			setTitle(BrowserI18n.getI18n("RenameDlg.Title").format(typeName));
		}
		if (object != null)
		{
			setName(object.getName());
			setDescription(object.getDescription());
		}
		// The file row is hidden when there is no file, so the two-argument constructor shows only
		// the name panel until setFileNameVisible(true).
		setFileNameVisible(file != null);
		if (file != null)
		{
			setFileName(file.getName());
		}
		pack();
		setLocationRelativeTo(owner);
	}

	private void buttonAction(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			// A refused empty name returns before _canceled or visibility change, so the dialog
			// stays open.
			if (!_emptyNameAllowed && getName().isEmpty())
			{
				JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("RenameDlg.EmptyName").getText());
				return;
			}
			_canceled = false;
			if (_object != null)
			{
				// Only the name and description go into the command; the file name is left for the
				// caller to read through getFileName.
				new RenameObjectCmd(_object, getName(), getDescription());
			}
		}
		else
		{
			_canceled = true;
		}
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Reset on each showing so an earlier OK does not carry over; hiding keeps the value
			// for the caller to read.
			_canceled = true;
		}
		super.setVisible(visible);
	}

	/** @return true unless the dialog was closed with OK */
	public boolean getCanceled()
	{
		return _canceled;
	}

	public void setEmptyNameAllowed(boolean allowed)
	{
		_emptyNameAllowed = allowed;
	}

	public void setFileNameVisible(boolean visible)
	{
		_fileLabel.setVisible(visible);
		_fileTxt.setVisible(visible);
	}

	/** @return the name typed */
	@Override
	public String getName()
	{
		// _namePanel is a field set only after the superclass constructor returns, so calls made
		// while the dialog is still being built fall back to the component's own name.
		return _namePanel == null ? super.getName() : _namePanel.getName();
	}

	@Override
	public void setName(String name)
	{
		if (_namePanel == null)
		{
			super.setName(name);
		}
		else
		{
			_namePanel.setName(name);
		}
	}

	public String getDescription()
	{
		return _namePanel.getDescription();
	}

	public void setDescription(String description)
	{
		_namePanel.setDescription(description);
	}

	public String getFileName()
	{
		// Trimmed, so surrounding spaces never reach the caller.
		return _fileTxt.getText().trim();
	}

	public void setFileName(String fileName)
	{
		_fileTxt.setText(fileName);
	}
}
