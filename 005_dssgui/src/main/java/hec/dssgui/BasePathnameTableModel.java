/*
 * Holds one catalog, either plain pathnames or condensed references, in three arrays: the full
 * pathname array, the six parsed parts of each pathname, and _displayed, the indices of the rows
 * currently shown. Both setters route through setPathnames, which parses every pathname once and
 * resets the display to all rows. The two searches only rebuild _displayed, so row numbers and
 * part lookups always index the full list.
 */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;

import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * The pathnames of one DSS file as a table: column 0 holds the 1-based number of the pathname in
 * the full list, the others its parts (or the whole pathname). A filter (by parts or by a search
 * string) selects the pathnames displayed; the numbers keep pointing into the full list.
 */
public class BasePathnameTableModel extends AbstractTableModel {

	protected String[] _pathnames = new String[0];
	protected CondensedReference[] _condensedReferences;
	/**
	 * _parts[i] holds parts A to F of _pathnames[i]; _displayed[r] is the full-list index shown at
	 * table row r.
	 */
	protected String[][] _parts = new String[0][];
	protected int[] _displayed = new int[0];
	protected String _dssFileName = "";
	protected String _columnName = "Pathname";

	/** Lists the pathnames of the file, all displayed. */
	public void setPathnameList(String[] pathnames, String dssFileName) {
		// Clearing the references makes getCondensedReference return null for a plain list.
		_condensedReferences = null;
		setPathnames(pathnames == null ? new String[0] : pathnames, dssFileName);
	}

	/** Lists the condensed references (one line a series) by their nominal pathnames. */
	public void setCondensedCatalog(CondensedReference[] refs, String dssFileName) {
		// A null catalog is treated as an empty one.
		_condensedReferences = refs == null ? new CondensedReference[0] : refs;
		String[] names = new String[_condensedReferences.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = _condensedReferences[i].getNominalPathname();
		}
		setPathnames(names, dssFileName);
	}

	protected void setPathnames(String[] pathnames, String dssFileName) {
		_pathnames = pathnames;
		_dssFileName = dssFileName == null ? "" : dssFileName;
		_parts = new String[pathnames.length][];
		_displayed = new int[pathnames.length];
		for (int i = 0; i < pathnames.length; i++) {
			// Each pathname is parsed once here, so later filtering by part needs no reparsing.
			DSSPathname path = new DSSPathname(pathnames[i]);
			_parts[i] = new String[] {path.aPart(), path.bPart(), path.cPart(), path.dPart(), path.ePart(), path.fPart()};
			_displayed[i] = i;
		}
		fireTableDataChanged();
	}

	public void setColumnName(String columnName) {
		_columnName = columnName;
	}

	@Override
	public int getRowCount() {
		return _displayed.length;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Number" : _columnName;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Integer.class : String.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// For example, with full-list entries 3 and 7 displayed, row 1 maps to index 7 and column
		// 0 shows 8.
		int index = _displayed[row];
		if (column == 0) {
			return index + 1;
		}
		// With the two columns reported here, the whole pathname is shown. A subclass that reports
		// more columns gets part column - 1, so column 1 shows the A part.
		if (getColumnCount() == 2) {
			return _pathnames[index];
		}
		return _parts[index][column - 1];
	}

	public String getDssFileName() {
		return _dssFileName;
	}

	public String[] getPathnameList() {
		return _pathnames;
	}

	public int getPathnameListLength() {
		return _pathnames.length;
	}

	/** The pathname at index of the full list. */
	public String getPathname(int index) {
		return _pathnames[index];
	}

	/** The pathname shown for index: for a condensed catalog the "first - last" D part form. */
	public String getNominalPathname(int index) {
		return _pathnames[index];
	}

	/** The condensed reference at index, or null when the list is not condensed. */
	public CondensedReference getCondensedReference(int index) {
		return _condensedReferences == null ? null : _condensedReferences[index];
	}

	public CondensedReference[] getCondensedCatalog() {
		return _condensedReferences;
	}

	public int getPathnamesDisplayedSize() {
		return _displayed.length;
	}

	/** The index in the full list of the j-th pathname displayed. */
	public int getPathnamesDisplayed(int j) {
		return _displayed[j];
	}

	/** Part (0 to 5 for A to F) of the pathname at index of the full list. */
	public String getPathnamePart(int index, int part) {
		return _parts[index][part];
	}

	/** The distinct values of one part over the whole list. */
	public String[] getPathnamePartList(int part) {
		// The TreeSet drops duplicates and sorts the values; an empty part contributes "" to the
		// result.
		java.util.TreeSet<String> set = new java.util.TreeSet<>();
		for (String[] p : _parts) {
			set.add(p[part]);
		}
		return set.toArray(new String[0]);
	}

	/**
	 * Displays the pathnames whose non-blank parts equal those given ("(blank)" matches an empty
	 * part); all of them when filterOn is false.
	 */
	public void searchByParts(boolean filterOn, boolean[] partNotBlank, String[] parts) {
		// When filterOn is true, partNotBlank and parts each need at least six entries.
		int[] shown = new int[_pathnames.length];
		int n = 0;
		for (int i = 0; i < _pathnames.length; i++) {
			boolean match = true;
			// The loop stops at the first part that fails to match. With filterOn false it never
			// runs, so every pathname matches.
			for (int p = 0; filterOn && p < 6 && match; p++) {
				if (partNotBlank[p]) {
					// For example, parts[2] set to "(blank)" with partNotBlank[2] true keeps only
					// pathnames whose C part is empty.
					String want = "(blank)".equals(parts[p]) ? "" : parts[p];
					match = _parts[i][p].equals(want);
				}
			}
			if (match) {
				shown[n++] = i;
			}
		}
		// Replaces the displayed indices without firing a table event.
		_displayed = java.util.Arrays.copyOf(shown, n);
	}

	/**
	 * Displays the pathnames that contain the (upper-case) string, all of them for an empty
	 * string. False when nothing would be displayed; the display is then left as it was.
	 */
	public boolean searchByString(String str) {
		int[] shown = new int[_pathnames.length];
		int n = 0;
		for (int i = 0; i < _pathnames.length; i++) {
			// Only the pathnames are upper-cased here, so the caller passes str in upper case; a
			// null str throws.
			if (str.isEmpty() || _pathnames[i].toUpperCase(Locale.ROOT).contains(str)) {
				shown[n++] = i;
			}
		}
		// Returning before the assignment keeps the previous rows when nothing matches.
		if (n == 0) {
			return false;
		}
		_displayed = java.util.Arrays.copyOf(shown, n);
		return true;
	}
}
