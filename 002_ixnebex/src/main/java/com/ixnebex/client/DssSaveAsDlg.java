package com.ixnebex.client;

import com.ixnebex.io.DssFileManagerAccess;

import hec.dssgui.AbstractSaveAsDialog;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

import rma.util.RMAFilenameFilter;

/**
 * This class saves the data in a container into a
 * user specified dss file using a user specified dss full name
 * path.
 * 
 */
public class DssSaveAsDlg extends AbstractSaveAsDialog {
	/**
	 * Builds the dialog for one container, which must not be null because its full name is parsed
	 * before any null check.
	 */
	public DssSaveAsDlg(Frame frame, DataContainer container) {
		super(frame, true);
		_parent = frame;
		_dataContainer = container;
		
		// Parsed once here. saveData writes back whatever pathname this object holds when the user
		// saves.
		_path = new  DSSPathname(_dataContainer.fullName);
		setup();
		setText();
		
		if (_dataContainer instanceof PairedDataContainer) {
			storeAsDoubles.setSelected(
				((PairedDataContainer)_dataContainer).storedAsdoubles);
			storeAsDoubles.setVisible(true);
		} else if (_dataContainer instanceof TimeSeriesContainer) {
			// For a time series whose full name starts with a slash, the D and E parts are locked.
			// The user can edit the other parts but not these two.
			if (_dataContainer.fullName.startsWith("/")) {
				this.DPartTextField.setEnabled(false);
				this.EPartTextField.setEnabled(false);
			}
			storeAsDoubles.setSelected(
				((TimeSeriesContainer)_dataContainer).storedAsdoubles);
			storeAsDoubles.setVisible(true);
		}
	}
	

	/**
	 * Get a list of the names of used dss files
	 */
	protected Vector getFileList() {
		Vector files = new Vector();
		
		if (_dataContainer != null) {
			files.add(_dataContainer.fileName);
		}
		
		return files;
	}	
	
	/**
	 * Get the dss file name currently associated with the data.
	 */
	protected String getFileName() {
		if (_dataContainer != null) {
			return _dataContainer.fileName;
		} else {
			return null;
		}
	}
	
	/**
	 * Invoke the user dialog for choosing a DSS file.
	 */
	protected void openDssDialog() {
		String initialPath = null;

		if (_dataContainer != null) {
			initialPath = _dataContainer.fileName;
		}
		
		JFileChooser fileChooser = new JFileChooser(initialPath);
		String filterName = BrowserI18n.getI18n("DSS.FileFilter").getText();
		String filterDesc = BrowserI18n.getI18n("DSS.FileFilter.Desc").getText();
		
		fileChooser.addChoosableFileFilter(
			new RMAFilenameFilter(filterName, filterDesc));
		
		// Cancel or closing the chooser leaves the file list as it was.
		int result = fileChooser.showSaveDialog(this);
		if (result != JFileChooser.APPROVE_OPTION) {
			// canceled
			return;
		}
		
		File file = fileChooser.getSelectedFile();
		if (file == null) {
			return;
		}

		String fileName = file.getAbsolutePath();
		// Rebuilds the combo box from its current entries plus the chosen file, which ends up
		// selected. Duplicates are not filtered, so picking a listed file adds it again.
		int numProducts = this._fileComboBox.getModel().getSize();
		Vector vct = new Vector(numProducts);
		for (int i = 0; i < numProducts; i++) {
			vct.add(this._fileComboBox.getModel().getElementAt(i));
		}
		
		vct.add(fileName);

		this._fileComboBox.removeAllItems();
		for (int i = 0; i < vct.size(); i++) {
			this._fileComboBox.addItem(vct.elementAt(i).toString());
			this._fileComboBox.setSelectedItem(fileName);		
		}
	} 
	
	/**
	 * Write the data to the user specified file and pathname.
	 * Returns true if the write succeeded.
	 */
	public boolean saveData() {
		String pathName = _path.getPathname();
		String fileName = (String)this._fileComboBox.getSelectedItem();
		
		// The container itself is retargeted to the chosen file and pathname before writing, so it
		// keeps them whatever the write returns.
		_dataContainer.fileName = fileName;
		_dataContainer.fullName = pathName;
		
		int status = DssFileManagerAccess.getDssFileManager().write(_dataContainer);

		// Only a status of zero counts as success.
		return (status == 0);
	}
}
