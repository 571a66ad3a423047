/*
 * Lists the DSS paths that match the editor's selection mask, sorts them, and posts them to the
 * Swing event thread with invokeLater. The constructor takes a snapshot from the editors when the
 * task is created: whether the selection is static, the mask, the time zone, and a DssPathChecker
 * built from these. run asks the checker for paths, sorts them with this object as the comparator,
 * clears the owner's force-catalog flag, and queues a SelectionUpdateTask. cancel can stop the
 * work before or right after the checker call, and the static helpers give other classes in the
 * package access to the private members.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.base.tin.io.checkers.DssPathChecker;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

class PathSortTask implements Runnable, Comparator<DssDataObject> {

    /**
     * Holds the constructor's second argument; it supplies the time filter panel and file name and
     * is the editor that runSelectionUpdate later refreshes.
     */
    private final DssPathSelectionEditor editor;
    private final DssPathChecker pathChecker;
	private final boolean isStaticSelection;
	private final TimeZone timeZone;
	/**
	 * Checked at the start of run and again after selectPaths returns; set only through cancel.
	 */
	private boolean cancelled;
	/**
	 * Holds the constructor's first argument; it supplies the read options, the mask, the
	 * force-catalog flag and the list that receives the results.
	 */
	final DssPathSelectionEditor owner;

	PathSortTask(DssPathSelectionEditor editor, DssPathSelectionEditor dssEditor) {
		this.owner = editor;
		this.cancelled = false;
		this.editor = dssEditor;
		Date timeWindowStart;
		Date timeWindowEnd;
		Date now = new Date();
        if (this.editor.timeFilterPanel1.getStartTimeEndTimePanel().getStartDatePanel().isDateRelative()) {
            long startDateOffset = this.editor.timeFilterPanel1.getStartTimeEndTimePanel().getStartDatePanel().getRelativeDateOffset();
			timeWindowStart = new Date(now.getTime() + startDateOffset);
		} else {
            timeWindowStart = new Date(this.editor.timeFilterPanel1.getStartTimeEndTimePanel().getStartDatePanel().getExplicitDate().getTime());
		}
        if (this.editor.timeFilterPanel1.getStartTimeEndTimePanel().getEndDatePanel().isDateRelative()) {
            long endDateOffset = this.editor.timeFilterPanel1.getStartTimeEndTimePanel().getEndDatePanel().getRelativeDateOffset();
			timeWindowEnd = new Date(now.getTime() + endDateOffset);
		} else {
            timeWindowEnd = new Date(this.editor.timeFilterPanel1.getStartTimeEndTimePanel().getEndDatePanel().getExplicitDate().getTime());
		}
		// The selection type is read once here, so a later change in the editor does not alter how
		// this task's result is applied.
		this.isStaticSelection = ITINProviderReadSettings.TINSELECTIONTYPE.STATIC.equals(editor._tinDssSelectionReadOptions.getSelectionType());
		boolean enableTimeFiltering = editor._tinDssSelectionReadOptions.getTimeFilterOptions().isEnableTimeFiltering();
		// With time filtering on, both extra mask arguments are "*"; otherwise both are null.
		String tinDataPathsMask = editor.buildSelectionMask(false, enableTimeFiltering ? "*" : null, enableTimeFiltering ? "*" : null);

		// Uses the read constraints' alternate zone when that option is on, otherwise
		// DssDataObject.DefaultDSSImageTimezone; the same zone goes to the checker and is used to
		// parse dates in compare.
		this.timeZone = editor._tinDssSelectionReadOptions.getReadConstraints().isUseAlternateTimeZoneForRead() ? editor._tinDssSelectionReadOptions.getReadConstraints().getTzData() : DssDataObject.DefaultDSSImageTimezone;
		// The file name is taken from the second editor's text field at construction, so later
		// edits to the field do not reach this task.
		this.pathChecker = new DssPathChecker(tinDataPathsMask, this.editor.jTextFieldFileName.getText(), editor._tinDssSelectionReadOptions.getTimeFilterOptions(), this.timeZone, editor._tinDssSelectionReadOptions.isUseCwmsMonthlyFiles());
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		// Passes the owner's current force-catalog flag; a null result is turned into an empty
		// list below.
		List<DssDataObject> paths = this.pathChecker.selectPaths(owner._forceCatalogDSSFile);
		// A cancel that arrives during the scan is caught here, which skips the sort, leaves
		// _forceCatalogDSSFile set, and posts nothing.
		if (cancelled) { // still have to check
			return;
		}
		if (paths == null) {
			paths = new ArrayList<>();
		}
		// Sorts the list in place using compare below.
		Collections.sort(paths, this);
		// the forced catalog has been done
		owner._forceCatalogDSSFile = false;

		// SelectionUpdateTask copies the list into the owner on the event thread and then triggers
		// the selection update.
		SwingUtilities.invokeLater(new SelectionUpdateTask(this, paths));
	}

	/**
	 * Sets the flag and passes the same value to the checker's cancelTask; passing false clears
	 * both.
	 */
	private void cancel(boolean cancelled) {
		this.cancelled = cancelled;
		this.pathChecker.cancelTask(cancelled);
	}

	/**
	 * Order is split part 1, then 0, then 5, then 3 as a date, then 4 as a date, and finally 2. If
	 * both sides' dates fail to parse, that key is skipped; a date that fails to parse sorts after
	 * one that parses. For example, two paths that differ
	 * only in part 3, where part 3 does not parse, are ordered by part 2.
	 */
	@Override
	public int compare(DssDataObject d1, DssDataObject d2) {
		String dssPath1 = d1.getDssPath();
		String dssPath2 = d2.getDssPath();
		// Parts 0 to 5 are indexed directly below, so each path must split into at least six
		// parts.
		String[] pathParts1 = DssDataObject.splitPath(dssPath1);
		String[] pathParts2 = DssDataObject.splitPath(dssPath2);

		// String.compareTo orders by character code, so uppercase text sorts before lowercase, for
		// example "B" before "a".
		int cResult = pathParts1[1].compareTo(pathParts2[1]);
		if (cResult != 0) {
			return cResult;
		}

		cResult = pathParts1[0].compareTo(pathParts2[0]);
		if (cResult != 0) {
			return cResult;
		}

		cResult = pathParts1[5].compareTo(pathParts2[5]);
		if (cResult != 0) {
			return cResult;
		}

		Date dateVal1, dateVal2;

		// Dates are parsed again on every comparison, using the time zone chosen in the
		// constructor.
		dateVal1 = DssDataObject.parseDssCatalogImageDate(pathParts1[3], this.timeZone);
		dateVal2 = DssDataObject.parseDssCatalogImageDate(pathParts2[3], this.timeZone);
		// For two paths with equal parts 1, 0 and 5 whose part-3 dates parse one hour apart, the
		// result is decided in the next block, earlier date first, without looking at parts 4 or
		// 2.
		if ((dateVal1 == null) != (dateVal2 == null)) {
			return dateVal1 == null ? 1 : -1;
		}
		if (dateVal1 != null && dateVal2 != null) {
			cResult = dateVal1.compareTo(dateVal2);
			if (cResult != 0) {
				return cResult;
			}
		}

		dateVal1 = DssDataObject.parseDssCatalogImageDate(pathParts1[4], this.timeZone);
		dateVal2 = DssDataObject.parseDssCatalogImageDate(pathParts2[4], this.timeZone);
		if ((dateVal1 == null) != (dateVal2 == null)) {
			return dateVal1 == null ? 1 : -1;
		}
		if (dateVal1 != null && dateVal2 != null) {
			cResult = dateVal1.compareTo(dateVal2);
			if (cResult != 0) {
				return cResult;
			}
		}
		// last compare on part
		cResult = pathParts1[2].compareTo(pathParts2[2]);
		return cResult;

	}

	/**
	 * Passing true sets the task's cancelled flag and forwards it to the checker, so a run that
	 * has not yet finished returns without posting.
	 */
	static void cancel(PathSortTask task, boolean cancelled) {
		task.cancel(cancelled);
	}

	/**
	 * Lets SelectionUpdateTask read the static-selection flag captured at construction.
	 */
	static boolean isStaticSelection(PathSortTask task) {
		return task.isStaticSelection;
	}

	/**
	 * Returns the second constructor argument, not owner.
	 */
	static DssPathSelectionEditor getEditor(PathSortTask task) {
		return task.editor;
	}
}
