/*
 * Turns the search string into a one-row pathname list, since there is no catalog to filter.
 */
package hec.dssgui;

/**
 * The model of a file whose pathnames are not listed (too many, or a database): the user types a
 * pathname in the search field and it is taken as the selection.
 */
public class NoPathnamesTableModel extends BasePathnameTableModel {

	/** Shows the typed pathname as the one row; false when nothing was typed. */
	@Override
	public boolean searchByString(String str) {
		if (str.isEmpty()) {
			return false;
		}
		// The text is taken as typed, with no trimming or case change.
		setPathnames(new String[] {str}, _dssFileName);
		return true;
	}

	/**
	 * Filtering by parts leaves the model as it is.
	 */
	@Override
	public void searchByParts(boolean filterOn, boolean[] partNotBlank, String[] parts) {
	}
}
