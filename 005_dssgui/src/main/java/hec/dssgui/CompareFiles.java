/*
 * Compares two files in two passes. obtainPathnames sorts the pathnames into only-in-first,
 * only-in-second and in-both lists. compareData then reads every shared record from both files and
 * keeps those whose type or contents differ. comparePathnames tells whether the second pass has
 * anything to do, and getReport formats the three result lists. While comparing, the pass checks
 * the optional ListSelection's cancel flag and advances its progress bar.
 */
package hec.dssgui;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Compares two DSS files: the pathnames found in only one of them, and, of the records in both,
 * those whose data (times, values, ordinates) differ.
 */
public class CompareFiles {
	protected final ListSelection _listSelection;
	protected final CombinedDataManager _first;
	protected final CombinedDataManager _second;
	protected final List<String> _onlyInFirst = new ArrayList<String>();
	protected final List<String> _onlyInSecond = new ArrayList<String>();
	protected final List<String> _inBoth = new ArrayList<String>();
	protected final List<String> _different = new ArrayList<String>();

	public CompareFiles(ListSelection listSelection, CombinedDataManager first, CombinedDataManager second) {
		_listSelection = listSelection;
		_first = first;
		_second = second;
	}

	/** Reads the pathnames of both files; false when either cannot be read. */
	public boolean obtainPathnames() {
		// If either list is null, the comparison is abandoned before any list is filled. The lists
		// are only ever appended to, so a second call adds each pathname again.
		String[] a = _first.getPathnameList(true);
		String[] b = _second.getPathnameList(true);
		if (a == null || b == null) {
			return false;
		}
		// The sets make each membership test a lookup instead of a scan, while the lists
		// themselves keep each file's catalog order.
		TreeSet<String> inB = new TreeSet<String>(Arrays.asList(b));
		TreeSet<String> inA = new TreeSet<String>(Arrays.asList(a));
		for (String p : a) {
			(inB.contains(p) ? _inBoth : _onlyInFirst).add(p);
		}
		for (String p : b) {
			if (!inA.contains(p)) {
				_onlyInSecond.add(p);
			}
		}
		return true;
	}

	/** True when the files share records whose data are to be compared. */
	public boolean comparePathnames() {
		return !_inBoth.isEmpty();
	}

	/** Compares the data of the records in both files. */
	public void compareData() {
		for (String path : _inBoth) {
			// Checked before each record, so Cancel takes effect between reads.
			if (_listSelection != null && _listSelection._operationCanceled) {
				return;
			}
			DataReference refA = new DataReference(path, _first.DSSFileName());
			DataReference refB = new DataReference(path, _second.DSSFileName());
			int type = _first.recordType(path);
			boolean same;
			// Differing record types count as a difference without reading any data.
			if (type != _second.recordType(path)) {
				same = false;
			} else if (type >= 100 && type < 200) {
				TimeSeriesContainer a = new TimeSeriesContainer(), b = new TimeSeriesContainer();
				// Both the read status codes and the values must agree, so a record that fails to
				// read in only one file counts as different.
				same = _first.readData(refA, a, false) == _second.readData(refB, b, false) && countDifferences(a, b) == 0;
			} else if (type >= 200 && type < 300) {
				PairedDataContainer a = new PairedDataContainer(), b = new PairedDataContainer();
				// Read status is not compared here. Arrays.equals and deepEquals treat two null
				// ordinate arrays as equal.
				_first.readData(refA, a);
				_second.readData(refB, b);
				same = Arrays.equals(a.xOrdinates, b.xOrdinates) && Arrays.deepEquals(a.yOrdinates, b.yOrdinates);
			} else {
				// Records of any other type are compared by their raw stored shorts.
				same = Arrays.equals(_first.readRawShorts(path), _second.readRawShorts(path));
			}
			if (!same) {
				_different.add(path);
			}
			if (_listSelection != null && _listSelection._dssVueProgressBar != null) {
				_listSelection._dssVueProgressBar.updateProgress();
			}
		}
	}

	/** The number of values of two series that differ (by time or value), missing values alike. */
	public static int countDifferences(TimeSeriesContainer a, TimeSeriesContainer b) {
		// For example, 5 values against 3, with the first 3 equal, gives 2 differences. Each times
		// and values array must hold at least numberValues entries.
		int n = Math.max(a.numberValues, b.numberValues);
		int diff = 0;
		for (int i = 0; i < n; i++) {
			if (i >= a.numberValues || i >= b.numberValues || a.times[i] != b.times[i]
					|| Double.compare(a.values[i], b.values[i]) != 0) {
				diff++;
			}
		}
		return diff;
	}

	public int getNumberDifferent() {
		return _different.size();
	}

	public List<String> getOnlyInFirst() {
		// Returns the live list, not a copy.
		return _onlyInFirst;
	}

	public List<String> getOnlyInSecond() {
		return _onlyInSecond;
	}

	/** The pathnames found in one file only and those whose data differ. */
	public String getReport() {
		StringBuilder s = new StringBuilder();
		s.append("Only in ").append(_first.DSSFileName()).append(":\n");
		_onlyInFirst.forEach(p -> s.append("   ").append(p).append('\n'));
		s.append("Only in ").append(_second.DSSFileName()).append(":\n");
		_onlyInSecond.forEach(p -> s.append("   ").append(p).append('\n'));
		s.append("Data differ:\n");
		_different.forEach(p -> s.append("   ").append(p).append('\n'));
		return s.toString();
	}
}
