/*
 * Keeps the gage-to-TIN run options in a "gage2tin" preferences node. Values are read lazily: the
 * first getter or setter call triggers loadSettings, which reads the node once. Setters mark the
 * object modified only when a value actually changes. persist writes back only when the values
 * have been loaded and modified, removing keys for blank strings and a null grid type. The copy
 * constructor marks itself loaded and modified, so its first persist writes the copied values over
 * whatever the node held.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions.GridType;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

@Deprecated
public class Gage2TinOptionsImpl implements IGage2TinOptions {
	private static final String NODE_NAME = "gage2tin";
	private static final String CONTROL_FILE_KEY = "controlfile";
	private static final String DSS_IN_KEY = "dssinoverride";
	private static final String DSS_OUT_KEY = "dssoutoverride";
	private static final String GRID_TYPE_KEY = "gridtypeoverride";
	private static final String BEG_TIME_KEY = "btime";
	private static final String END_TIME_KEY = "etime";
	private static final String EXTRAPOLATE_KEY = "extrapolate";
	private static final String USE_LOG_KEY = "uselog";
	private static final String LOG_LEVEL_KEY = "loglevel";
	private static final String LOG_FILE_KEY = "logfile";
	private String controlFile = null;
	private String dssIn = null;
	private String dssOut = null;
	private GridType gridTypeOverride = null;
	private long begTimeMs = 0L;
	private long endTimeMs = 0L;
	private boolean extrapolateOutsideConvexHull = false;
	private boolean useLogFile = false;
	private Level logLevel = Level.INFO;
	private String logFile = null;
	/**
	 * Cleared by loadSettings and persist; set by any changing setter or by setModified.
	 */
	private boolean modified = false;
	/**
	 * Once true, loadSettings never reads the node again, even if that first read failed.
	 */
	private boolean loaded = false;
	private final Preferences node;

	public Gage2TinOptionsImpl(WorkstationManager wsm) {
		this.node = wsm.getNode().node(NODE_NAME);
	}

	public Gage2TinOptionsImpl(ICommonWorkspaceSettings settings,
			IGage2TinOptions gage2tinoptions) {
		this.node = settings.getNode().node(NODE_NAME);
		// The cast means any other IGage2TinOptions implementation throws ClassCastException here.
		Gage2TinOptionsImpl copyFrom = (Gage2TinOptionsImpl) gage2tinoptions;
		// The getter call loads the source first, so its gridTypeOverride field read directly
		// below already holds the stored value.
		this.controlFile = copyFrom.getControlFile();
		this.dssIn = copyFrom.getDssIn();
		this.dssOut = copyFrom.getDssOut();
		this.gridTypeOverride = copyFrom.gridTypeOverride;
		this.begTimeMs = copyFrom.getBegTimeMs();
		this.endTimeMs = copyFrom.getEndTimeMs();
		this.extrapolateOutsideConvexHull = copyFrom
				.isExtrapolateOutsideConvexHull();
		this.useLogFile = copyFrom.isUseLogFile();
		this.logLevel = copyFrom.getLogLevel();
		this.logFile = copyFrom.getLogFile();
		// Marking the copy loaded stops it from reading its own node, and marking it modified
		// makes persist write the copied values.
		this.loaded = true;
		this.modified = true;
	}

	protected void loadSettings() {
		if (loaded) {
			return;
		}
		
		// Both flags are set before reading so a failed read is not retried and does not count as
		// a change.
		loaded = true;
		modified = false;
		
		try {
			this.controlFile = node.get(CONTROL_FILE_KEY, this.controlFile);
			this.dssIn = node.get(DSS_IN_KEY, this.dssIn);
			this.dssOut = node.get(DSS_OUT_KEY, this.dssOut);
			// The stored override is read when the key is present. Without the key the field keeps
			// its value.
			String storedGridType = node.get(GRID_TYPE_KEY, null);
			this.gridTypeOverride = (storedGridType == null ? this.gridTypeOverride : GridType.valueOf(storedGridType));
			this.begTimeMs = node.getLong(BEG_TIME_KEY, this.begTimeMs);
			this.endTimeMs = node.getLong(END_TIME_KEY, this.endTimeMs);
			this.extrapolateOutsideConvexHull = node.getBoolean(
					EXTRAPOLATE_KEY, this.extrapolateOutsideConvexHull);
			this.useLogFile = node.getBoolean(USE_LOG_KEY, this.useLogFile);
			this.logLevel = Level.parse(node.get(LOG_LEVEL_KEY,
					this.logLevel.toString()));
			this.logFile = node.get(LOG_FILE_KEY, this.logFile);
		}
		catch (Exception ex) {
			// Any read failure clears every stored key of the node. Fields read before the failure
			// keep the stored values, and the rest keep their defaults.
			try { node.clear(); }
			catch (BackingStoreException bse) {
				Logger.getLogger(this.getClass().getName()).log(Level.FINEST,
						bse.getMessage(), bse);
			}
		}
	}

	void persist() {
		// Nothing is written before the first load, so an untouched object never overwrites the
		// stored node.
		if (loaded == false || modified==false) {
			return;
		}

		// A null or whitespace-only path removes the key instead of storing it, so the next load
		// keeps the field's default of null.
		if (this.controlFile == null || this.controlFile.trim().isEmpty()) {
			node.remove(CONTROL_FILE_KEY);
		} else {
			node.put(CONTROL_FILE_KEY, controlFile);
		}

		if (this.dssIn == null || this.dssIn.trim().isEmpty()) {
			node.remove(DSS_IN_KEY);
		} else {
			node.put(DSS_IN_KEY, dssIn);
		}

		if (this.dssOut == null || this.dssOut.trim().isEmpty()) {
			node.remove(DSS_OUT_KEY);
		} else {
			node.put(DSS_OUT_KEY, dssOut);
		}

		if (this.gridTypeOverride == null) {
			node.remove(GRID_TYPE_KEY);
		} else {
			node.put(GRID_TYPE_KEY, gridTypeOverride.name());
		}

		node.putLong(BEG_TIME_KEY, begTimeMs);
		node.putLong(END_TIME_KEY, endTimeMs);
		node.putBoolean(EXTRAPOLATE_KEY, extrapolateOutsideConvexHull);
		node.putBoolean(USE_LOG_KEY, useLogFile);
		node.put(LOG_LEVEL_KEY, logLevel.toString());

		if (this.logFile == null || this.logFile.trim().isEmpty()) {
			node.remove(LOG_FILE_KEY);
		} else {
			node.put(LOG_FILE_KEY, logFile);
		}
		// Resetting the flag makes a second persist with no changes in between a no-op.
		this.modified = false;
	}

	public String getControlFile() {
		loadSettings();
		return controlFile;
	}

	public void setControlFile(String controlFile) {
		// The equality test runs before loadSettings, so before the first load the field is still
		// null and the call never short-circuits. The four string and grid-type setters share this
		// pattern.
		if (this.controlFile == null == false
				&& this.controlFile.equals(controlFile)) {
			// same string, no change
			return;
		}
		loadSettings();
		this.controlFile = controlFile;
		this.modified = true;
	}

	public String getDssIn() {
		loadSettings();
		return dssIn;
	}

	public void setDssIn(String dssIn) {
		if (this.dssIn == null == false && this.dssIn.equals(dssIn)) {
			// same string, no change
			return;
		}
		loadSettings();
		this.dssIn = dssIn;
		this.modified = true;
	}

	public String getDssOut() {
		loadSettings();
		return dssOut;
	}

	public void setDssOut(String dssOut) {
		if (this.dssOut == null == false && this.dssOut.equals(dssOut)) {
			// same string, no change
			return;
		}
		loadSettings();
		this.dssOut = dssOut;
		this.modified = true;
	}

	public GridType getGridTypeOverride() {
		loadSettings();
		return gridTypeOverride;
	}

	public void setGridTypeOverride(GridType gridTypeOverride) {
		if (this.gridTypeOverride == null == false
				&& this.gridTypeOverride.equals(gridTypeOverride)) {
			// same value, no change
			return;
		}
		loadSettings();
		this.gridTypeOverride = gridTypeOverride;
		this.modified = true;
	}

	public long getBegTimeMs() {
		loadSettings();
		return begTimeMs;
	}

	public void setBegTimeMs(long begTimeMs) {
		// The primitive setters load first, so the comparison is against the stored value and a
		// repeat of it leaves modified false.
		loadSettings();
		if(this.begTimeMs == begTimeMs)
			return;
		this.begTimeMs = begTimeMs;
		this.modified = true;
	}

	public long getEndTimeMs() {
		loadSettings();
		return endTimeMs;
	}

	public void setEndTimeMs(long endTimeMs) {
		loadSettings();
		if(this.endTimeMs == endTimeMs)
			return;		
		this.endTimeMs = endTimeMs;
		this.modified = true;
	}

	public boolean isExtrapolateOutsideConvexHull() {
		loadSettings();
		return extrapolateOutsideConvexHull;
	}

	public void setExtrapolateOutsideConvexHull(
			boolean extrapolateOutsideConvexHull) {
		loadSettings();
		if(this.extrapolateOutsideConvexHull == extrapolateOutsideConvexHull)
			return;
		this.extrapolateOutsideConvexHull = extrapolateOutsideConvexHull;
		this.modified = true;
	}

	public boolean isUseLogFile() {
		loadSettings();
		return useLogFile;
	}

	public void setUseLogFile(boolean useLogFile) {
		loadSettings();
		if(this.useLogFile == useLogFile)
			return;
		this.useLogFile = useLogFile;
		this.modified = true;
	}

	public Level getLogLevel() {
		loadSettings();
		return logLevel;
	}

	public void setLogLevel(Level logLevel) {
		loadSettings();
		if(this.logLevel.equals(logLevel))
			return;
		this.logLevel = logLevel;
		this.modified = true;
	}

	public String getLogFile() {
		loadSettings();
		return logFile;
	}

	public void setLogFile(String logFile) {
		if (this.logFile == null == false && this.logFile.equals(logFile)) {
			// same string, no change
			return;
		}
		loadSettings();
		this.logFile = logFile;
		this.modified = true;
	}

	public boolean isModified() {
		// Loading first matters: a first-time load resets the flag, so the result reflects changes
		// made after loading.
		loadSettings();
		return modified;
	}

	public void setModified(boolean modified) {
		// Loading before assigning stops a later first load from resetting the flag just set.
		loadSettings();
		this.modified = modified;
	}

	public boolean isLoaded() {
		return this.loaded;
	}
}
