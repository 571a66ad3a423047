/*
 * Holds the options for building a custom TIN and keeps them under a "customTINCreationtool" child
 * of the parent settings' preferences node. The one-argument constructor fills the fields with
 * defaults and then overlays whatever is stored in that node. The copy constructor instead takes
 * its values from another settings object. saveSettings writes the fields back, storing the
 * control file relative to the project directory, and loadSettings turns it back into an absolute
 * path. isValid checks a time-series request against the parent's TIN grid and reports every
 * problem in one error dialog.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings.ZValueSpecificationType;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions.GridType;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class CustomTinCreationSettingsImpl implements
ICustomTinCreationSettings {
	/**
	 * Key names under the child node; loadSettings, saveSettings and getCoordinateSystem must use
	 * the same strings or stored values are lost.
	 */
	public static final String TITLE = "title";
	public static final String STARTDATE = "startDate";
	public static final String ENDDATE = "endDate";
	public static final String DATATYPE = "dataType";
	public static final String ZUNITS = "zUnits";
	public static final String COORDINATESYSTEM = "coordinateSystem";
	public static final String TIMEZONE = "timeZone";
	public static final String ZVALUESPECTYPE = "zValueSpecType";
	public static final String TINPOINTS = "tinPoints";
	public static final String TIMESERIESMAPPING = "timeSeriesMapping";
	public static final String CONTROLFILE = "controlFile";

	private String tinTitle;
	private Date startDate;
	private Date endDate;
	private String dataType;
	private String zUnits;
	private String outputControlFile;

	/**
	 * Set only by loadSettings; getCoordinateSystem uses it to look up a definition lazily, so an
	 * object built by the copy constructor keeps it null.
	 */
	private String coordinateSystemName = null;
	private ICoordinateSystemDefinition coordinateSystem;
	private TimeZone timeZone;
	private ZValueSpecificationType zValueSpecificationType;
	private final List<ITINPoint> tinPoints;
	private final Map<ITINPoint, String[]> timeSeriesMapping;
	private IMapPanelSettings parent;
	private GridType outputGridType;
	private String outputWkt;

	private final Preferences node;

	public CustomTinCreationSettingsImpl(IMapPanelSettings parent) {
		this.tinTitle = "Custom TIN";
		this.startDate = new Date();
		this.endDate = new Date();
		this.dataType = "Precip";
		this.zUnits = "inches";
		this.outputControlFile = "";
		this.coordinateSystem = null;
		this.timeZone = TimeZone.getDefault();
		this.zValueSpecificationType = ZValueSpecificationType.SingleImage;
		this.tinPoints = new ArrayList<>();
		this.timeSeriesMapping = new HashMap<>();
		this.parent = parent;
		// Both constructors open the same child path, so a copy saves over the node of the object
		// it was copied from whenever the parents share a node.
		this.node = this.parent.getNode().node("customTINCreationtool");
		this.loadSettings();
	}
	
	/**
	 * A null parent falls back to the source's parent. The points, the time-series mapping, the
	 * output grid type and the WKT are not taken from the source, so they start empty or null.
	 */
	public CustomTinCreationSettingsImpl(IMapPanelSettings parent, ICustomTinCreationSettings customTinCreationSettings) {
		this.tinTitle = "Custom TIN";
		this.startDate = new Date();
		this.endDate = new Date();
		this.dataType = "Precip";
		this.zUnits = "inches";
		this.outputControlFile = "";
		this.coordinateSystem = null;
		this.timeZone = TimeZone.getDefault();
		this.zValueSpecificationType = ZValueSpecificationType.SingleImage;
		this.tinPoints = new ArrayList<>();
		this.timeSeriesMapping = new HashMap<>();
		if(parent == null)
			this.parent = customTinCreationSettings.getParent();
		else
			this.parent = parent;
		this.node = this.parent.getNode().node("customTINCreationtool");
		this.copySettings(customTinCreationSettings);		
	}

	/**
	 * Load the settings from the backing store
	 */
	private void loadSettings() {
		// The stored control file may be relative; it is resolved against this directory further
		// down, mirroring the relative path written by saveSettings.
		File projectFile = WorkstationManager.getWorkstationManager().getProjectDirectory();
		this.tinTitle = this.node.get(TITLE, this.tinTitle);
		this.startDate = new Date(this.node.getLong(STARTDATE,
				this.startDate.getTime()));
		this.endDate = new Date(this.node.getLong(ENDDATE,
				this.endDate.getTime()));
		this.dataType = this.node.get(DATATYPE, this.dataType);
		this.zUnits = this.node.get(ZUNITS, this.zUnits);
		// With no stored key this stays null, which later makes getCoordinateSystem fall back to
		// the first known definition.
		this.coordinateSystemName = this.node.get(COORDINATESYSTEM, this.coordinateSystemName);
		this.outputControlFile = this.node.get(CONTROLFILE, this.outputControlFile);
		this.outputControlFile = FileHelper.getAbsolutePath(projectFile, this.outputControlFile);
		// An unknown stored ID makes TimeZone.getTimeZone return GMT, not an error.
		this.timeZone = TimeZone.getTimeZone(this.node.get(TIMEZONE,
				this.timeZone.getID()));
		// valueOf throws IllegalArgumentException if the stored name matches no constant, and that
		// exception escapes the constructor.
		this.zValueSpecificationType = ZValueSpecificationType
				.valueOf(this.node.get(ZVALUESPECTYPE,
						this.zValueSpecificationType.name()));
	}
	
	/**
	 * Copies references, so the Date objects and the coordinate system are shared with the source.
	 */
	private void copySettings(ICustomTinCreationSettings customTinCreationSettings) {
		this.tinTitle = customTinCreationSettings.getTitle();
		this.startDate = customTinCreationSettings.getStartDate();
		this.endDate = customTinCreationSettings.getEndDate();
		this.dataType = customTinCreationSettings.getDataType();
		this.zUnits = customTinCreationSettings.getZUnits();
		this.coordinateSystem = customTinCreationSettings.getCoordinateSystem();
		this.timeZone = customTinCreationSettings.getTimeZone();
		this.zValueSpecificationType = customTinCreationSettings.getZValueSpecificationType();
		this.outputControlFile = customTinCreationSettings.getOutputControlFile();
	}

	/**
	 * Save the settings to the backing store
	 */
	public void saveSettings() {
		// Call order matters for the control file: it is stored relative to this directory, so
		// loading against a different project directory yields a different absolute path.
		File projectFileForSave = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();
		this.node.put(TITLE, this.tinTitle);
		this.node.putLong(STARTDATE, this.startDate.getTime());
		this.node.putLong(ENDDATE, this.endDate.getTime());
		this.node.put(DATATYPE, this.dataType);
		this.node.put(ZUNITS, this.zUnits);
		// Goes through the getter rather than the field so a lazily resolved definition is saved;
		// with none resolved the old key is left as it was.
		ICoordinateSystemDefinition cs = this.getCoordinateSystem();
		if (cs != null)
			this.node.put(COORDINATESYSTEM, cs.getName());
		this.node.put(TIMEZONE, this.timeZone.getID());
		this.node.put(ZVALUESPECTYPE, this.zValueSpecificationType.name());
		String ctfile = FileHelper.getRelativePath(projectFileForSave, this.outputControlFile);
		this.node.put(CONTROLFILE, ctfile);
	}

	@Override
	public String getTitle() {
		return this.tinTitle;
	}

	@Override
	public void setTitle(String s) {
		this.tinTitle = s;
	}

	@Override
	public Date getStartDate() {
		return this.startDate;
	}

	@Override
	public void setStartDate(Date d) {
		this.startDate = d;
	}

	@Override
	public Date getEndDate() {
		return this.endDate;
	}

	@Override
	public void setEndDate(Date d) {
		this.endDate = d;
	}

	@Override
	public String getDataType() {
		return this.dataType;
	}

	@Override
	public void setDataType(String s) {
		this.dataType = s;
	}

	@Override
	public String getZUnits() {
		return this.zUnits;
	}

	@Override
	public void setZUnits(String s) {
		this.zUnits = s;
	}

	@Override
	public ICoordinateSystemDefinition getCoordinateSystem() {
		
		// Resolution happens once and is cached; setCoordinateSystem(null) makes the next call
		// resolve again. When there is no name, the first value of the definitions map is taken,
		// and an empty map makes next() throw NoSuchElementException.
		if (this.coordinateSystem == null) {
			if (this.coordinateSystemName != null)
				this.coordinateSystem = WorkstationManager
					.getWorkstationManager().getCoordinateSystemManager()
					.getCoordinateSystemDefinitions().get(this.node.get(COORDINATESYSTEM, this.coordinateSystemName));
			else
				this.coordinateSystem = WorkstationManager
					.getWorkstationManager().getCoordinateSystemManager()
					.getCoordinateSystemDefinitions().values().iterator().next();			
		}
		return this.coordinateSystem;
	}

	public void setCoordinateSystem(ICoordinateSystemDefinition cs) {
		this.coordinateSystem = cs;
	}

	@Override
	public TimeZone getTimeZone() {
		return this.timeZone;
	}

	@Override
	public void setTimeZone(TimeZone tz) {
		this.timeZone = tz;
	}

	@Override
	public ZValueSpecificationType getZValueSpecificationType() {
		return this.zValueSpecificationType;
	}

	@Override
	public void setZValueSpecificationType(ZValueSpecificationType ztype) {
		this.zValueSpecificationType = ztype;
	}

	@Override
	public String getOutputControlFile() {
		return this.outputControlFile;
	}

	@Override
	public void setOutputControlFile(String ctlfile) {
		this.outputControlFile = ctlfile;
	}

	@Override
	public Map<ITINPoint, String[]> getTimeSeriesMapping() {
		return this.timeSeriesMapping;
	}

	/**
	 * Replaces the contents of the existing map rather than the reference, so a map previously
	 * returned by getTimeSeriesMapping sees the new entries.
	 */
	public void setTimeSeriesMapping(Map<ITINPoint, String[]> mapping) {
		this.timeSeriesMapping.clear();
		this.timeSeriesMapping.putAll(mapping);
	}

	@Override
	public IMapPanelSettings getParent() {
		return this.parent;
	}

	@Override
	public void setParent(IMapPanelSettings parent) {
		this.parent = parent;
	}

	/**
	 * Reports whether stored custom-TIN settings exist. The node must exist and hold at least one
	 * key or child node; any preferences exception counts as no settings.
	 */
	public static boolean hasSettings(ICommonWorkspaceSettings iws) {
		try {
			// nodeExists is checked first because Preferences.node creates a missing node, which
			// would otherwise happen as a side effect of the later calls.
			if (iws.getNode().nodeExists("customTINCreationtool") == false) {
				return false;
			} else {
				if (iws.getNode().node("customTINCreationtool")
						.childrenNames().length <= 0
						&& iws.getNode().node("customTINCreationtool")
								.keys().length <= 0) {
					return false;
				} else {
					return true;
				}
			}

		} catch (Exception ex) {
			return false;
		}
	}

	public GridType getOutputGridType() {
		return outputGridType;
	}

	public void setOutputGridType(GridType outputGridType) {
		this.outputGridType = outputGridType;
	}

	public String getOutputWkt() {
		return outputWkt;
	}

	public void setOutputWkt(String outputWkt) {
		this.outputWkt = outputWkt;
	}

	@Override
	public boolean isValid() {
		boolean retval = true;
		StringBuilder sb = new StringBuilder();
		int pntIndex = 0;
		// Only the time-series mode is checked; every other mode returns true with no dialog.
		if (ZValueSpecificationType.TimeSeries.equals(this
				.getZValueSpecificationType())) {
			if (this.getOutputControlFile() == null
					|| this.getOutputControlFile().isEmpty()) {
				retval = false;
				sb.append("No cotrol file specified.\n");
			}
			for (Entry<ITINPoint, String[]> entry : this
					.getTimeSeriesMapping().entrySet()) {
				// An entry passes when its value holds exactly two non-null, non-empty strings, or
				// when its point is deleted; for example {"a", ""} fails unless the point is
				// deleted.
				if ((entry.getValue() == null == false
						&& entry.getValue().length == 2
						&& entry.getValue()[0] == null == false
						&& entry.getValue()[0].isEmpty() == false
						&& entry.getValue()[1] == null == false 
						&& entry.getValue()[1].isEmpty() == false)
						|| entry.getKey().isDeleted()) {
					// valid, do nothing
				}
				else {
					retval = false;
					sb.append("Invalid point-time series mapping for row ")
							.append(pntIndex).append("\n");
					// The counter advances only on failing entries, so it numbers the failures in
					// map iteration order.
					++pntIndex;
				}
			}
			
			//Check to ensure that there is a time series mapping for each tin point.
			List<ITINPoint> tinPoints = getParent().getTinProviderManager().getTinGrid() == null
					? new ArrayList<ITINPoint>()
					: getParent().getTinProviderManager().getTinGrid().getTinPoints();
			// Counts the grid's non-deleted points; with no grid the count stays zero.
			int validPntCount = 0;
			for(ITINPoint pnt : tinPoints){
				if(pnt.isDeleted() == false){
					++validPntCount;
				}
			}
			// Compares the total number of mapping entries, including those for deleted points,
			// with the live point count. With 3 live points and 2 entries, the check fails with
			// "rows above 2".
			if( getParent().getTinProviderManager().getTinGrid() == null
					|| this.getTimeSeriesMapping().size() < validPntCount){
				retval = false;
				sb.append("Invalid point-time series mapping for rows above ")
				.append(this.getTimeSeriesMapping().size()).append("\n");
			}
		}

		// All messages collected above appear in a single modal dialog with no owner window, so
		// the method blocks until it is dismissed.
		if (sb.length() > 0) {
			JOptionPane.showMessageDialog(null, sb.toString(),
					"Cannot create TIN", JOptionPane.ERROR_MESSAGE);
		}
		return retval;
	}
}
