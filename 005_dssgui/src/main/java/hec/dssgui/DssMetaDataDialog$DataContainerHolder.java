/*
 * Pairs a data container with the metadata dialog that lists it. The list shows the container's
 * fullName, and modified marks the container as edited.
 */
package hec.dssgui;

import hec.io.DataContainer;

/** A data set in the metadata dialog's list: shown by its pathname, marked when edited. */
class DssMetaDataDialog$DataContainerHolder {
	DataContainer dataContainer;
	boolean modified = false;
	final DssMetaDataDialog dialog;

	DssMetaDataDialog$DataContainerHolder(DssMetaDataDialog dialog, DataContainer dataContainer) {
		this.dialog = dialog;
		this.dataContainer = dataContainer;
	}

	@Override
	public String toString() {
		return dataContainer.fullName;
	}
}
