package hec.dataTable;

import java.util.Vector;

/** A window whose edited data sets a table model hands back to be stored. */
public interface SavableDataFrame
{
	/** Stores the data sets; 0, or negative on an error. */
	int save(Vector dataSets);

	/** Stores the data sets under names the user chooses. */
	void saveAs(Vector dataSets);
}
