/*
 * Holds the DSS read settings for a TIN provider: the DSS file to search, a path selection mask,
 * CWMS monthly-file use, the version for newly created DSS files, and the sorted list of selected
 * data objects. Values load from a Preferences node at construction and are written back by
 * saveSettings only when modified or when a save is forced, with the file stored relative to the
 * project directory. For dynamic selection, updateSelectedTinObjectListForDate reruns a
 * DssPathChecker search when needed and replaces the list. A static helper points outputs lacking
 * a target at a temporary DSS file.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.dssgui.CombinedDataManager;
import hec.metvue.base.tin.io.checkers.DssPathChecker;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.plugins.tinprovider.base.common.TinProviderReadSettings;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.DSSFileCreateVersion;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Action;

public class DssProviderReadSettings extends TinProviderReadSettings<DssDataObject>
{

	/*
	 * locations that have already been searched for TINs
	 */
	private static final List<String> searchedLocations = new ArrayList<String>();

	
	/**
	 * Keys under _node; the legacy import reads other key names from a dssselectionsettings child
	 * node.
	 */
	private static final String DSS_FILE_KEY = "dssfile";

	/**
	 * key for where we store our dss path mask
	 */
	private static final String DSS_PATH_MASK_KEY = "dsspathmask";
	/**
	 * key for where we store if we use CWMS monthly files
	 */
	private static final String USE_CWMS_MONTHLY_KEY = "use_cwms_monthly_file";
	
	/**
	 * Holds the enum name; loadSettings keeps the current version if the stored name cannot be
	 * read.
	 */
	private static final String DSS_CREATE_VERSION_KEY = "dssdefaultfilecreateversion";

	/**
	 * Six wildcard parts; setSelectionMask falls back to this when given null.
	 */
	private static final String DEFAULT_SELECTION_MASK = "/*/*/*/*/*/*/";


	/**
	 * Defaults to data.dss in the project directory as known when the object is built, before
	 * loadSettings may replace it.
	 */
	private String searchLocation = new File(WorkstationManager.getWorkstationManager().getProjectDirectory(),
		"data.dss").getAbsolutePath();
	private String selectionMask = DEFAULT_SELECTION_MASK;
	private final List<DssDataObject> resultantObjects = new ArrayList<DssDataObject>();
	/**
	 * Starts true so the first dynamic update searches even when the settings are not stale.
	 */
	private boolean needsRefresh = true;
	private boolean useCwmsMonthlyFiles = false;
	private DSSFileCreateVersion dssFileCreateVersion = DSSFileCreateVersion.V6;;

	public DssProviderReadSettings(Preferences parentPreferences, String name)
	{
		super(parentPreferences, name);
		// The DSS default zone replaces the read zone unless an alternate zone is both enabled and
		// set.
		if (getReadConstraints().getTzData() == null || !getReadConstraints().isUseAlternateTimeZoneForRead())
		{
			getReadConstraints().setTzData(DssDataObject.DefaultDSSImageTimezone);
		}
		loadSettings();
	}
	/**
	 * @param tinProviderSettings settings to copy, using their preferences node
	 */
	public DssProviderReadSettings(DssProviderReadSettings tinProviderSettings)
	{
		this(tinProviderSettings._node, tinProviderSettings);
	}


	/**
	 * @param newTinProviderSettings copy value
	 * @param myPrefs preferences to use for this instance 
	 */
	public DssProviderReadSettings(Preferences myPrefs, DssProviderReadSettings newTinProviderSettings)
	{
		super(myPrefs, newTinProviderSettings);
		this.searchLocation = newTinProviderSettings.searchLocation;
		this.selectionMask = newTinProviderSettings.selectionMask;
		this.useCwmsMonthlyFiles = newTinProviderSettings.useCwmsMonthlyFiles;
		this.dssFileCreateVersion = newTinProviderSettings.dssFileCreateVersion;
		this.resultantObjects.clear();
		// Result objects are rebuilt from file name, path and zone rather than shared, then
		// sorted; the copy is marked modified but takes the source's stale state.
		for (DssDataObject img : newTinProviderSettings.resultantObjects)
		{
			this.resultantObjects.add(new DssDataObject(img.getDssFileName(), img.getDssPath(), img.getTimezoneForPath()));
		}
		Collections.sort(this.resultantObjects);
		setModified(true);
		setStale(newTinProviderSettings.isStale());
	}


	@Override
    public ITINProviderReadSettings createCopy(Preferences myPrefs)
	{
		return new DssProviderReadSettings(myPrefs, this);
	}

	@SuppressWarnings("unchecked")
	@Override
    public void copySettings(ITINProviderReadSettings iTinProviderSettings)
	{
		super.copySettings(iTinProviderSettings);
		// Only another DSS settings object supplies the DSS fields; other types copy just the base
		// settings.
		if (iTinProviderSettings instanceof DssProviderReadSettings)
		{
			DssProviderReadSettings newTinProviderSettings = (DssProviderReadSettings)iTinProviderSettings;
			this.searchLocation = newTinProviderSettings.searchLocation;
			this.selectionMask = newTinProviderSettings.selectionMask;
			this.resultantObjects.clear();
			this.useCwmsMonthlyFiles = newTinProviderSettings.useCwmsMonthlyFiles;
			this.dssFileCreateVersion = newTinProviderSettings.dssFileCreateVersion;
			for (DssDataObject img : newTinProviderSettings.resultantObjects)
			{
				this.resultantObjects.add(new DssDataObject(img.getDssFileName(), img.getDssPath(), img.getTimezoneForPath()));				
			}
			Collections.sort(this.resultantObjects);

		}
		// Keeps the stale flag as it was across setModified(true).
		boolean stale = isStale();
		setModified(true);
		setStale(stale);
	}
	/* (non-Javadoc)
	 * @see hec.metvue.plugins.tinprovider.base.common.TinProviderReadSettings#copyLegacySettings(java.util.prefs.Preferences)
	 */
	public void copyLegacySettings(Preferences myPrefs)
	{
		try
		{
			// Legacy results are appended to the current list rather than replacing it, and any
			// failure is only logged.
			Preferences oldPreferects = myPrefs.node("dssselectionsettings");
			super.copyLegacySettings(oldPreferects);
			this.searchLocation = oldPreferects.get("filesearchlocation", this.searchLocation);
			this.selectionMask = oldPreferects.get("filemask", this.selectionMask);
			this.resultantObjects.addAll(DssDataObject.getDssObjectsFromCache(null,
				oldPreferects.node("resultantfiles")));
			Collections.sort(this.resultantObjects);
			setModified(true);
		}
		catch(Exception e)
		{
			Logger.getLogger(getClass().getName()).log(Level.WARNING, "failed to import TIN selection settings from older version",
				e);
		}

	}
	private void loadSettings()
	{
		try
		{
			// The stored file is relative to the project directory, so it is made absolute against
			// it here.
			File workstationDirectory = WorkstationManager.getWorkstationManager().getProjectDirectory();
			searchLocation = _node.get(DSS_FILE_KEY, searchLocation);
			searchLocation = FileHelper.getAbsolutePath(workstationDirectory, searchLocation);
			selectionMask = _node.get(DSS_PATH_MASK_KEY, selectionMask);
			setUseCwmsMonthlyFiles(_node.getBoolean(USE_CWMS_MONTHLY_KEY, isUseCwmsMonthlyFiles()));
			try
			{
				dssFileCreateVersion = DSSFileCreateVersion.valueOf(_node.get(DSS_CREATE_VERSION_KEY, dssFileCreateVersion.name()));
			}
			catch(Exception ignored){}
			resultantObjects.addAll(DssDataObject.getDssObjectsFromCache(workstationDirectory,
				_node.node("resultantfiles")));
			// Freshly loaded values do not count as changes.
			setModified(false);
		}
		catch(Exception e)
		{
			// Any load failure removes the stored keys through clearNodes.
			clearNodes();
		}
	}
	@Override
    public void clearNodes()
	{
		super.clearNodes();
		_node.remove(DSS_FILE_KEY);
		_node.remove(DSS_PATH_MASK_KEY);
		_node.remove(USE_CWMS_MONTHLY_KEY);
	}
	@Override
	public void saveSettings() throws Exception
	{
		// Nothing is written unless something changed or the workstation manager forces a save.
		if (!isModified() && !WorkstationManager.getWorkstationManager().isForceSave())
		{
			return;
		}
		super.saveSettings();
		File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();
		// Stored relative to the save-time project directory, the counterpart of the resolution in
		// loadSettings.
		String dssPath = FileHelper.getRelativePath(projectDir, searchLocation);
		_node.put(DSS_FILE_KEY, dssPath);
		_node.put(DSS_PATH_MASK_KEY, selectionMask);
		_node.putBoolean(USE_CWMS_MONTHLY_KEY, isUseCwmsMonthlyFiles());
		_node.put(DSS_CREATE_VERSION_KEY,dssFileCreateVersion.name());
		DssDataObject.saveDataObjectsToCache(projectDir, _node.node("resultantfiles"),
			resultantObjects, true);
		setModified(false);
	}
	@Override
	public Action getReadAction(ICommonWorkspaceSettings prefs, IMapPanel panel)
	{
		return new TinDssProviderReadSettings$TinDssDialogReadAction(this, prefs, panel);
	}

	public String getSearchLocation()
	{
		return searchLocation;
	}

	public void setSearchLocation(String searchLocation)
	{
		if (searchLocation == null)
		{
			// null becomes an empty string, and modified is set only on an actual change.
			searchLocation = "";
		}
		if (!this.searchLocation.equals(searchLocation))
		{
			this.searchLocation = searchLocation;
			setModified(true);
		}
	}

	public String getSelectionMask()
	{
		return selectionMask;
	}

	public void setSelectionMask(String selectionMask)
	{
		if (selectionMask == null)
		{
			selectionMask = DEFAULT_SELECTION_MASK;
		}
		if (!this.selectionMask.equals(selectionMask))
		{
			this.selectionMask = selectionMask;
			setModified(true);
		}
	}

	/**
	 * Returns the live list, so changes made through it do not set the modified flag.
	 */
	public List<DssDataObject> getResultantDataObjects()
	{
		return resultantObjects;
	}
	
	public boolean getResultantDataObjectsTemporary(List<DssDataObject> inputDataObjects, ITINIdentifier []outputDataObjects) throws Exception
	{
		return getResultantDataObjectsTemporaryStatic(inputDataObjects, outputDataObjects, dssFileCreateVersion);
	}
	
	/**
	 * Fills each null output slot whose input is a DssDataObject with an object for the same path
	 * and zone in one temporary DSS file; filled slots are left alone, and false is returned if
	 * any null slot had a non-DSS input. The output array must be at least as long as the input
	 * list.
	 */
	public static boolean getResultantDataObjectsTemporaryStatic(List<? extends ITINIdentifier> inputDataObjects, ITINIdentifier []outputDataObjects, DSSFileCreateVersion dssFileCreateVersion) throws Exception
	{
		boolean retVal = true;
		if (inputDataObjects.size() > outputDataObjects.length)
		{
			throw new Exception("The output object list size must be at least as large as the input list size.");
		}
		// A random UUID makes the temporary name unique for each call.
		File tempFile = new File(System.getProperty("java.io.tmpdir"), "MetVue." + UUID.randomUUID() + ".DSS");
		boolean needNewFile = true;
		for (int i = 0; i < inputDataObjects.size(); i++)
		{
			if (outputDataObjects[i] == null)
			{
				DssDataObject curInput = inputDataObjects.get(i) instanceof DssDataObject ? (DssDataObject)inputDataObjects.get(i) : null;
				if (curInput != null)
				{
					if (needNewFile)
					{
						CombinedDataManager man = new CombinedDataManager(false);
						man.setDSSFileName(tempFile.getAbsolutePath(), false, dssFileCreateVersion.getVersionId());
						man.done();
						tempFile.deleteOnExit();
					
						//-- also set the "c" file as temporary.
						File cFile = new File(tempFile.getAbsolutePath().substring(0, tempFile.getAbsolutePath().length() - 1) + "C");
						// The companion name is the temp name with its last character swapped for
						// C, so MetVue.<id>.DSS pairs with MetVue.<id>.DSC; it is created empty.
						cFile.createNewFile();
						cFile.deleteOnExit();
					}
					
					outputDataObjects[i] = new DssDataObject(tempFile.getAbsolutePath(), curInput.getDssPath(),
						curInput.getTimezoneForPath());
				}
				else
				{
					retVal = false;
				}
			}
		}
		return retVal;
	}

	
	/**
	 * Unless forced, entries are compared by toString: equal sizes with every new entry already
	 * present leave the list alone and return false, e.g. current [A,B] and new [B,A]. Otherwise
	 * the list is rebuilt from each entry's string, sorted and marked modified, and true is
	 * returned.
	 */
	public boolean setResultantDataObjects(List<DssDataObject> imgs, boolean replaceObjects)
	{
		if (!replaceObjects)
		{
			if (imgs.size() == resultantObjects.size())
			{
				Set<String> imgSet = new HashSet<String>(resultantObjects.size());
				for (DssDataObject img : resultantObjects)
				{
					imgSet.add(img.toString());
				}
				for (DssDataObject img : imgs)
				{
					if (!imgSet.contains(img.toString()))
					{
						replaceObjects = true;
						break;
					}
				}
			}
			else
			{
				replaceObjects = true;
			}
		}
		if (replaceObjects)
		{
			resultantObjects.clear();
			for (Object img : imgs)
			{
				resultantObjects.add(new DssDataObject(img.toString()));
			}
			Collections.sort(this.resultantObjects);
			setModified(true);

		}
		return replaceObjects;
	}

	@Override
    public List<? extends Object> updateSelectedTinObjectListForDate(Date d)
	{
		// Only dynamic selection searches, and only when stale or on first use; otherwise the
		// current list is returned as it is.
		if (getSelectionType() == ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC &&
			(isStale() || needsRefresh))
		{
			needsRefresh = false;
			TimeZone tz = DssDataObject.DefaultDSSImageTimezone;
			if (getReadConstraints().isUseAlternateTimeZoneForRead())
			{
				tz = getReadConstraints().getTzData();
			}
			DssPathChecker checker = new DssPathChecker(getSelectionMask(), getSearchLocation(),
				getTimeFilterOptions(), tz, isUseCwmsMonthlyFiles());
			resultantObjects.clear();
			// searchedLocations is static, so selectPaths gets true only the first time this JVM
			// sees a location across all instances; the location is added after every search, so
			// repeats can build up.
			resultantObjects.addAll(checker.selectPaths(!searchedLocations.contains(getSearchLocation())));
			Collections.sort(this.resultantObjects);
			searchedLocations.add(getSearchLocation());
			setModified(true);
			setStale(false);
		}
		return resultantObjects;
	}


	/**
	 * Unlike the location and mask setters, this does not mark the settings modified.
	 */
	public void setUseCwmsMonthlyFiles(boolean flag)
	{
		useCwmsMonthlyFiles = flag;
	}


	public boolean isUseCwmsMonthlyFiles()
	{
		return useCwmsMonthlyFiles;
	}
	
	
	/**
	 * Also leaves the modified flag untouched.
	 */
	public void setDSSFileCreateVersion(DSSFileCreateVersion dssFileCreateVersion)
	{
		this.dssFileCreateVersion = dssFileCreateVersion;
	}
	public DSSFileCreateVersion getDSSFileCreateVersion()
	{
		return dssFileCreateVersion;
	}

	public Map<String, String> getMetadataDescription()
	{
		return super.getMetadataDescription();
	}

}
