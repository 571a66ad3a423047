/*
 * Wraps a data container for display in a list by its fullName, with a public edited flag and the
 * owner object given at construction.
 */
package hec.dssgui;

import hec.io.DataContainer;

/** A data set in the supplemental-information dialog's list: shown by its pathname, marked when edited. */
public class DataContainerHolder {
	public DataContainer container;
	public boolean modified = false;
	final Object owner;

	public DataContainerHolder(Object owner, DataContainer container) {
		this.owner = owner;
		this.container = container;
	}

	@Override
	public String toString() {
		return container.fullName;
	}
}
