/*
 * Extends the generic new-object panel with unit-system and coordinate-system rows, and sets it to
 * pick folders, starting at the user's home. Callers read the chosen folder with getSelectedPath,
 * the units with getSelectedUnitSystem and the system with getCoordinateReferenceSystem, and
 * preset them with setSelectedFile and setCoordinateReferenceSystem. setDirectory is overridden so
 * that the name typed keeps being appended to whatever start folder is set.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.geotools.CoordinateReferenceSystemImpl;

import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.geotools.referencing.crs.DefaultGeographicCRS;

import rma.swing.RmaInsets;

/**
 * The panel of a new project: its name, description and folder (the name is appended to the
 * start folder as it is typed), its unit system and its coordinate system.
 */
public class NewProjectPanel extends GenericNewObjectPanel
{
	private static final long serialVersionUID = 1L;
	/** unit systems as Project.getUnitSystem numbers them */
	private static final int ENGLISH = 1;
	private static final int SI = 2;

	private JComboBox<String> _unitsCombo;
	private JComboBox<CoordinateReferenceSystem> _crsCombo;

	public NewProjectPanel()
	{
		super();
		// Directories only, since a project is chosen as a folder.
		setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Goes through the override below, so the home folder is stored as the base that the typed
		// name extends.
		setDirectory(System.getProperty("user.home"));
	}

	@Override
	protected void createControls()
	{
		super.createControls();
		// One constraints object is reused with only gridx and gridy changed; GridBagLayout copies
		// the constraints on add, so earlier components keep their own.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = RmaInsets.INSETS5505;
		add(BrowserI18n.getI18n("NewProjectPanel.UnitsLabel").createJLabel(), c);
		// The order of these items matters: getSelectedUnitSystem reads index 1 as SI and anything
		// else as English.
		_unitsCombo = new JComboBox<String>(new String[] {"English", "SI"});
		c.gridx = 1;
		add(_unitsCombo, c);
		c.gridx = 0;
		c.gridy = 2;
		JLabel crsLabel = BrowserI18n.getI18n("NewProjectPanel.CrsLabel").createJLabel();
		add(crsLabel, c);
		_crsCombo = new JComboBox<CoordinateReferenceSystem>();
		// WGS84 is the only built-in choice and, as the first item added, starts selected.
		_crsCombo.addItem(new CoordinateReferenceSystemImpl(DefaultGeographicCRS.WGS84));
		c.gridx = 1;
		add(_crsCombo, c);
	}

	/** Sets the start folder; the name typed is appended to it. */
	@Override
	public void setDirectory(String directory)
	{
		// Appending is off only while the superclass stores the folder, then back on so that later
		// typing extends it.
		setAppendNameToStartDirectory(false);
		super.setDirectory(directory);
		setAppendNameToStartDirectory(true);
	}

	/** @return the project's folder as typed */
	public String getSelectedPath()
	{
		// Read straight from the text field, so whatever the user typed is returned unchecked.
		return _fileTxt.getPath();
	}

	public void setSelectedFile(RmaFile file)
	{
		if (file != null)
		{
			// Calls super.setDirectory directly, so the append flag is left as it is; a null file
			// leaves the folder unchanged.
			super.setDirectory(file.getAbsoluteFile().getParent());
		}
	}

	/** @return 1 for English units, 2 for SI */
	public int getSelectedUnitSystem()
	{
		// Maps the combo index to Project's numbering: index 0 gives 1, index 1 gives 2, and -1
		// (nothing selected) gives 1.
		return _unitsCombo.getSelectedIndex() == 1 ? SI : ENGLISH;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return (CoordinateReferenceSystem) _crsCombo.getSelectedItem();
	}

	/** Selects the system, adding it to the choices when it isn't one. */
	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		for (int i = 0; i < _crsCombo.getItemCount(); i++)
		{
			// Systems are compared by their WKT text, not by identity, so an equal system made
			// elsewhere selects the existing item and adds no copy.
			if (_crsCombo.getItemAt(i).toWKT().equals(crs.toWKT()))
			{
				_crsCombo.setSelectedIndex(i);
				return;
			}
		}
		// An unknown system is appended and selected; a later call with the same WKT then finds it
		// in the loop.
		_crsCombo.addItem(crs);
		_crsCombo.setSelectedItem(crs);
	}
}
