/*
 * Stores a DSS TIN provider's projection choices in a java.util.prefs node and turns them into
 * projected grids and DSS storage targets. The choices are the output grid type (HRAP, SHG or
 * WKT), the target extents, the DSS filename and pathname patterns, and cell options. The
 * constructor loads values from the node, most setters raise the modified flag, and saveSettings
 * writes back only when that flag is set or the workstation forces a save. makeProjectionTIN
 * builds storable grid metadata for the chosen type from customCoord and the raw TIN's units,
 * times and data type. getTinStorageObject resolves the stored patterns for a time window, and the
 * panel methods pick or swap the options panel from the storage-type prefix of the selected
 * option.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.dss.HrapDssMetaData;
import hec.metvue.base.tin.io.dss.ShgDssMetaData;
import hec.metvue.base.tin.io.dss.SpecifiedGridDssMetaData;
import hec.metvue.client.util.DateTimePatternUtil;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.plugins.tinprovider.base.common.AbstractProjectionSettings;
import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.FileHelper;

import java.awt.Component;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Remembers the last set of settings defined by the user
 *
 */
public class TinDssProjectionSettings extends AbstractProjectionSettings
{

	/**
	 * Keys inside the provider's preferences node; X1/Y1 hold the min corner of customCoord and
	 * X2/Y2 the max corner, and the filename key holds a path relative to the project directory.
	 */
	private static final String OUTPUT_TYPE_KEY = "outputtype";
	private static final String EXTENTS_FROM_KEY = "extentsfrom";
	private static final String CUSTOM_COORD_X1_KEY = "customcoordx1";
	private static final String CUSTOM_COORD_Y1_KEY = "customcoordy1";
	private static final String CUSTOM_COORD_X2_KEY = "customcoordx2";
	private static final String CUSTOM_COORD_Y2_KEY = "customcoordy2";
	private static final String TIN_PATH_KEY = "tinpath";
	private static final String TIN_FILENAME_KEY = "tinfilename";
	private static final String WKT_NAME_KEY = "wktname";
	private static final String USE_HALF_CELL_OFFSET_KEY = "usehalfcelloffset";
	private static final String ROUND_EXTENTS_KEY = "roundextents";

	private static final String SHG_CELL_SIZE_KEY = "shgcellsize";
	private static final String LFM_CELL_SIZE_KEY = "lfmcellsize";



	/**
	 * May be null, in which case loadSettings reads nothing, saveSettings writes nothing and the
	 * field defaults below stay in force.
	 */
	private final java.util.prefs.Preferences prefs;
	private final java.lang.String projectionSettingsName;
	/**
	 * Null means no storage type is chosen; makeProjectionTIN and getCoordinateConverter then
	 * throw.
	 */
	private TinDssProvider.ImageStorageType outputType = null;
	private TargetExtents extentsFrom = TargetExtents.SourceTin;
	/**
	 * NaN corners mark the box as unset; saveSettings keeps such a box out of preferences, so it
	 * reloads as NaN again.
	 */
	private MinMaxBox customCoord = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));
	private String dssFilename = null;
	/**
	 * A pathname whose parts are all empty; createDataObject also falls back to it when handed a
	 * null pathname.
	 */
	private String dssPath = "///////";
	private String wktName = null;
	private boolean useHalfCellOffset = false;
	private boolean roundExtentsUsingCellSize = true;

	/**
	 * Used by makeProjectionTIN; the LFM default gives a fraction of 190500 / 4762.5 = 40.
	 */
	private double shgCellSize = 2000;
	private double lfmCellSize = 4762.5;


	/**
	 * Raised by most setters and by the copying constructors, and cleared after each load and
	 * save; saveSettings returns early while it is false unless a save is forced.
	 */
	private boolean modified = false;
	
	public TinDssProjectionSettings(java.util.prefs.Preferences providerPrefs, final String settingsName)
	{
		this.prefs = providerPrefs;
		this.projectionSettingsName = settingsName;
		loadSettings();
	}


	/**
	 * The copy keeps the source's preferences node, so saving it writes into the same node.
	 */
	public TinDssProjectionSettings(final TinDssProjectionSettings rhs)
	{
		this(rhs.prefs, rhs);
	}


	/**
	 * Copies every setting into a new object bound to providerPrefs; customCoord is rebuilt into a
	 * new MinMaxBox rather than shared, and the other fields take the source's values as they are.
	 */
	public TinDssProjectionSettings(java.util.prefs.Preferences providerPrefs, final TinDssProjectionSettings rhs)
	{
		this.prefs = providerPrefs;
		this.projectionSettingsName = rhs.projectionSettingsName;
		this.outputType = rhs.outputType;
		this.extentsFrom = rhs.extentsFrom;
		this.customCoord = (rhs.customCoord == null) ? null : new MinMaxBox(rhs.customCoord);
		this.dssFilename = rhs.dssFilename;
		this.dssPath = rhs.dssPath;
		this.wktName = rhs.wktName;
		this.useHalfCellOffset = rhs.useHalfCellOffset;
		this.roundExtentsUsingCellSize = rhs.roundExtentsUsingCellSize;
		this.shgCellSize = rhs.shgCellSize;
		this.lfmCellSize = rhs.lfmCellSize;
		// Set so that the first saveSettings on the copy writes all its values into its node even
		// if nothing is edited.
		this.modified = true;
	}


	@Override
	public String getProviderProjectionSettingsName()
	{
		return this.projectionSettingsName;
	}


	@Override
	public ITINProviderProjectionSettings createCopy(java.util.prefs.Preferences prefs)
	{
		return new TinDssProjectionSettings(prefs, this);
	}

	
	/**
	 * Each stored value is read with the current field value as its default, so missing keys leave
	 * the defaults in place. An unparseable output type or extents name is logged and leaves the
	 * previous value. Any other failure is logged and the whole preferences node is removed, which
	 * discards every stored setting.
	 */
	private void loadSettings()
	{		
		try
		{
			if (prefs != null)
			{
				java.io.File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectory();
				String outputTypeString = this.prefs.get(OUTPUT_TYPE_KEY, null);
				try
				{
					if (outputTypeString != null)
					{
						this.outputType = TinDssProvider.ImageStorageType.valueOf(outputTypeString);
					}
				}
				catch (Exception ex)
				{
					java.util.logging.Logger.getLogger(this.getClass().getName()).log(java.util.logging.Level.FINEST, "Dss output type coul dnot be parsed. Error: " + ex.getMessage(), ex);
				}
				try
				{
					// A missing key yields the default's own name, so extentsFrom stays SourceTin.
					this.extentsFrom = TargetExtents.valueOf(this.prefs.get(EXTENTS_FROM_KEY, this.extentsFrom.toString()));
				}
				catch (Exception ex)
				{
					java.util.logging.Logger.getLogger(this.getClass().getName()).log(java.util.logging.Level.FINEST, ex.getMessage(), ex);
				}

				try
				{
					this.customCoord.min().setX(this.prefs.getDouble(CUSTOM_COORD_X1_KEY, this.customCoord.min().getX()));
					this.customCoord.min().setY(this.prefs.getDouble(CUSTOM_COORD_Y1_KEY, this.customCoord.min().getY()));
					this.customCoord.max().setX(this.prefs.getDouble(CUSTOM_COORD_X2_KEY, this.customCoord.max().getX()));
					this.customCoord.max().setY(this.prefs.getDouble(CUSTOM_COORD_Y2_KEY, this.customCoord.max().getY()));
				}
				catch (Exception ex)
				{
					// A failed read resets all four corners to NaN instead of leaving a
					// half-loaded box.
					this.customCoord = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));
				}
				dssFilename = this.prefs.get(TIN_FILENAME_KEY, this.dssFilename);
				// The filename is stored relative to the project directory and resolved to an
				// absolute path here; saveSettings makes it relative again.
				dssFilename = FileHelper.getAbsolutePath(projectDir, dssFilename);
				
				dssPath = this.prefs.get(TIN_PATH_KEY, this.dssPath);

				this.wktName = this.prefs.get(WKT_NAME_KEY, null);
				this.useHalfCellOffset = this.prefs.getBoolean(USE_HALF_CELL_OFFSET_KEY, this.useHalfCellOffset);
				this.roundExtentsUsingCellSize = this.prefs.getBoolean(ROUND_EXTENTS_KEY, this.roundExtentsUsingCellSize);
				
				this.shgCellSize = this.prefs.getDouble(SHG_CELL_SIZE_KEY, this.shgCellSize);
				this.lfmCellSize = this.prefs.getDouble(LFM_CELL_SIZE_KEY, this.lfmCellSize);

				
				// Cleared so that values just loaded are not counted as unsaved edits.
				this.modified = false;
			}
		}
		catch (Exception ex)
		{
			java.util.logging.Logger.getLogger(this.getClass().getName()).log(java.util.logging.Level.INFO, ex.getMessage(), ex);
			try
			{
				this.prefs.removeNode();
			}
			catch (java.util.prefs.BackingStoreException ex1)
			{
				java.util.logging.Logger.getLogger(this.getClass().getName()).log(java.util.logging.Level.INFO, ex1.getMessage(), ex1);
			}
		}
	}


	/**
	 * Null fields remove their keys instead of being written, so the next load falls back to a
	 * null output type, SourceTin extents, a null filename and WKT name, or the all-empty
	 * pathname.
	 */
	public void saveSettings() throws Exception
	{
		if (!this.modified && !WorkstationManager.getWorkstationManager().isForceSave())
		{
			return;
		}
		if (prefs == null)
		{
			// can't save. Just return
			return;
		}
		// Saving resolves paths against the save-time project directory, while loading uses
		// getProjectDirectory.
		java.io.File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();
		if (this.outputType != null)
		{
			prefs.put(OUTPUT_TYPE_KEY, this.outputType.name());
		}
		else
		{
			prefs.remove(OUTPUT_TYPE_KEY);
		}
		if (this.extentsFrom != null)
		{
			prefs.put(EXTENTS_FROM_KEY, this.extentsFrom.toString());
		}
		else
		{
			prefs.remove(EXTENTS_FROM_KEY);
		}
		// All eight checks must pass; a single NaN or infinite value removes all four keys, so a
		// partly defined box never persists.
		if (this.customCoord != null && !Double.isNaN(customCoord.min().getX()) && !Double.isInfinite(customCoord.min().getX()) && !Double.isNaN(customCoord.min().getY()) && !Double.isInfinite(customCoord.min().getY())
			&& !Double.isNaN(customCoord.max().getX()) && !Double.isInfinite(customCoord.max().getX()) && !Double.isNaN(customCoord.max().getY()) && !Double.isInfinite(customCoord.max().getY())
			)
		{
			prefs.putDouble(CUSTOM_COORD_X1_KEY, this.customCoord.min().getX());
			prefs.putDouble(CUSTOM_COORD_Y1_KEY, this.customCoord.min().getY());
			prefs.putDouble(CUSTOM_COORD_X2_KEY, this.customCoord.max().getX());
			prefs.putDouble(CUSTOM_COORD_Y2_KEY, this.customCoord.max().getY());
		}
		else
		{
			prefs.remove(CUSTOM_COORD_X1_KEY);
			prefs.remove(CUSTOM_COORD_Y1_KEY);
			prefs.remove(CUSTOM_COORD_X2_KEY);
			prefs.remove(CUSTOM_COORD_Y2_KEY);
		}
		if (this.dssFilename != null)
		{
			// For example, a DSS file inside the project directory is written as a path relative
			// to it and becomes absolute again on load.
			String storableFilename = FileHelper.getRelativePath(projectDir, this.dssFilename);
			prefs.put(TIN_FILENAME_KEY, storableFilename);
		}
		else
		{
			prefs.remove(TIN_FILENAME_KEY);
		}
		if (this.dssPath != null)
		{
			prefs.put(TIN_PATH_KEY, this.dssPath);
		}
		else
		{
			prefs.remove(TIN_PATH_KEY);
		}
		if (this.wktName != null)
		{
			prefs.put(WKT_NAME_KEY, this.wktName);
		}
		else
		{
			prefs.remove(WKT_NAME_KEY);
		}
		// The booleans and cell sizes are written every time, since they have no null state.
		prefs.putBoolean(USE_HALF_CELL_OFFSET_KEY, this.useHalfCellOffset);
		prefs.putBoolean(ROUND_EXTENTS_KEY, this.roundExtentsUsingCellSize);
		
		prefs.putDouble(SHG_CELL_SIZE_KEY, this.shgCellSize);
		prefs.putDouble(LFM_CELL_SIZE_KEY, this.lfmCellSize);

		
		this.modified = false;
	}


	/**
	 * Builds a DSS data object whose pathname and filename patterns are resolved for the given time window.
	 */
	private DssDataObject createDataObject(String pathname, String filename, Date begin, Date end, int startIndex, TimeZone zone)
	{
		// A null pathname becomes the all-empty pathname, and a null zone becomes GMT before the
		// patterns are resolved.
		if (pathname == null)
		{
			pathname = "///////";
		}
		if (zone == null)
		{
			zone = TimeZone.getTimeZone("GMT");
		}
		// Date patterns are filled from begin, end and startIndex first, and the result then goes
		// with the same window through DssDataObject.createDssPathForDates to give the final
		// pathname.
		String resultPathname = DateTimePatternUtil.getStringFromPattern(pathname, begin, end, startIndex, zone, false);
		String finalPathname =  DssDataObject.createDssPathForDates(resultPathname, begin, end, zone);
		
		// A null filename reaches the DssDataObject unchanged.
		if (filename != null)
		{
			filename = DateTimePatternUtil.getStringFromPattern(filename, begin, end, startIndex, zone, false);
		}
		return new DssDataObject(filename, finalPathname, zone);
	}


	@Override
	public ITINIdentifier getTinStorageObject(ITINIdentifier source, Date begin, Date end, int startIndex, TimeZone zone)
	{
		// The source identifier is not consulted; the target always comes from the stored pathname
		// and filename patterns.
		return createDataObject(this.dssPath, this.dssFilename, begin, end, startIndex, zone);
	}


	/**
	 * Builds an empty grid in the chosen output projection over customCoord, ready to receive
	 * rawTin's values. Each branch builds a grid-info object, wraps it with the DSS target in
	 * type-specific metadata and creates the grid from it. The shared tail then copies data types,
	 * provider class and units from rawTin. Returns null if killFlag is raised after an SHG or WKT
	 * grid is built.
	 */
	@Override
	public ITINGrid makeProjectionTIN(ITINGrid rawTin, boolean calculateExtents, ITINGrid templateGrid, int index, AtomicBoolean killFlag) throws Exception
	{
		ITRNGrid newTinGrid = null;
		// This data object takes the stored filename and pathname without pattern resolution, in
		// rawTin's encoding time zone.
		DssDataObject dataObject = new DssDataObject(this.getDssFilename(), this.getDssPath(), rawTin.getTINMetaData().getTimezoneOfDataEncoding());
		ITRNMetaData storableTinMetaData = null;
		if (this.getOutputType() == TinDssProvider.ImageStorageType.HRAP)
		{

			// With the default lfmCellSize of 4762.5 the fraction is 40; halving the cell size to
			// 2381.25 gives 80.
			Lfm lfm = new Lfm(190500.0 / this.lfmCellSize);
			// The cells whose centres lie within the extents (those of the source's cell centres, say),
			// give or take a rounding error, edge to edge.
			MinMaxBox cells = new MinMaxBox(new XYPoint(Math.ceil(customCoord.min().getX() - 0.51), Math.ceil(customCoord.min().getY() - 0.51)),
					new XYPoint(Math.floor(customCoord.max().getX() - 0.49) + 1, Math.floor(customCoord.max().getY() - 0.49) + 1));
			// The cells box is rounded from customCoord: min x 10.3 gives ceil(9.79) = 10 and 10.6
			// gives 11, while max x 20.3 gives floor(19.81) + 1 = 20 and 20.6 gives 21. A missing
			// DSS data type is passed as INVAL, as in the other two branches.
			HrapInfo hrapInfo = Lfm.constructHrapInfoFromInfo(lfm.getFraction(), cells, rawTin.getGridZUnits(),
					new DateRange(rawTin.getTINMetaData().getImageBegTime(), rawTin.getTINMetaData().getImageEndTime()),
					rawTin.getTINMetaData().getDssDataType() != null ? rawTin.getTINMetaData().getDssDataType().value() : DssDataType.INVAL.value());

			storableTinMetaData = new HrapDssMetaData(dataObject, hrapInfo, rawTin.getTINMetaData().getTimezoneOfDataEncoding());

			storableTinMetaData.setStorageToLLConverter(lfm);
			// Only this branch passes calculateExtents for both flags, where the others pass true,
			// and no kill-flag check follows it.
			newTinGrid = (storableTinMetaData).createTINGridFromMetaData(calculateExtents, calculateExtents, templateGrid, index, killFlag);
		}
		else if (this.getOutputType() == TinDssProvider.ImageStorageType.SHG)
		{

			// SHG uses shgCellSize and hands customCoord to the Albers builder without the
			// rounding the HRAP branch applies.
			StandardHydrologicGridConversion coord = new StandardHydrologicGridConversion(this.shgCellSize);

			AlbersInfo albersInfo = AlbersEqualArea.constructAlbersInfoFromProjection(coord, customCoord, rawTin.getGridZUnits(),
					new DateRange(rawTin.getTINMetaData().getImageBegTime(), rawTin.getTINMetaData().getImageEndTime()),
					rawTin.getTINMetaData().getDssDataType() != null ? rawTin.getTINMetaData().getDssDataType().value() : DssDataType.INVAL.value());

			storableTinMetaData = new ShgDssMetaData(dataObject, albersInfo, rawTin.getTINMetaData().getTimezoneOfDataEncoding());
			storableTinMetaData.setStorageToLLConverter(coord);
			storableTinMetaData.setXYUnits(coord.getUnits());
			newTinGrid = storableTinMetaData.createTINGridFromMetaData(true, true, templateGrid, index, killFlag);
			// A cancelled build returns null before any metadata is finished.
			if (killFlag != null && killFlag.get())
			{
				return null;
			}

		}
		else if (this.getOutputType() == TinDssProvider.ImageStorageType.WKT)
		{
			// wktName must name a definition known to the workstation's coordinate system manager.
			ICoordinateSystemDefinition asd = WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(wktName);
			ICoordinateConversion coord = GeotoolsCoordinateConverter.getCoordinateConverter(asd.getWkt());




			// A definition without a default spacing (NaN) falls back to a spacing of 1.
			double defaultCellSize = Double.isNaN(asd.getDefaultGridSpacing()) ? 1 : asd.getDefaultGridSpacing();

			// With rounding on, a spacing of 500 gives 500 x 500 cells; with rounding off the
			// cells are 1 x 1 whatever the spacing.
			IXYPoint cellSize = (roundExtentsUsingCellSize) ? new XYPoint(defaultCellSize, defaultCellSize) : null;

			if (cellSize == null)
			{
				cellSize = new XYPoint(1, 1);
			}

			IXYPoint offset = (this.useHalfCellOffset) ? new XYPoint((cellSize.getX() / 2), cellSize.getY() / 2) : new XYPoint(0, 0);
			// This branch passes the original Z units of rawTin's metadata, where HRAP and SHG
			// pass the grid's Z units.
			hec.heclib.grid.SpecifiedGridInfo albersInfo = GeotoolsCoordinateConverter.constructSpecifiedGridInfoFromProjection(coord,
					customCoord, rawTin.getTINMetaData().getZUnitsOriginal(),
					new DateRange(rawTin.getTINMetaData().getImageBegTime(), rawTin.getTINMetaData().getImageEndTime()),
					cellSize.getX(), cellSize.getY(),
					rawTin.getTINMetaData().getDssDataType() != null ? rawTin.getTINMetaData().getDssDataType().value() : DssDataType.INVAL.value());

			storableTinMetaData = new SpecifiedGridDssMetaData(dataObject, albersInfo, rawTin.getTINMetaData().getTimezoneOfDataEncoding());
			newTinGrid = storableTinMetaData.createTINGridFromMetaData(true, true, templateGrid, index, killFlag);
			if (killFlag != null && killFlag.get())
			{
				return null;
			}



		}
		else
		{
			throw new Exception("Image storage type undefined.");
		}
		// Shared by all three types: it records the origin tag, copies the data type and code, and
		// ties both data object and metadata to TinDssProvider.
		storableTinMetaData.setDataOrigin("TINDSSPROVIDERPROJECTIONSETTIONGS");
		storableTinMetaData.setDataType(rawTin.getTINMetaData().getDataType());
		storableTinMetaData.setDataTypeCode(rawTin.getTINMetaData().getDataTypeCode());
		dataObject.setTinProviderClass(TinDssProvider.class);
		storableTinMetaData.setTINProviderClass(TinDssProvider.class);
		// When the raw original units convert to millimetres, the new grid records "mm" as its
		// original units; otherwise it copies the raw units unchanged.
		if (hec.data.Units.canConvertBetweenUnits(rawTin.getTINMetaData().getZUnitsOriginal(), "mm"))
		{
			newTinGrid.getTINMetaData().setZUnitsOriginal("mm");
		}
		else
		{
			newTinGrid.getTINMetaData().setZUnitsOriginal(rawTin.getTINMetaData().getZUnitsOriginal());
		}
		newTinGrid.setGridZUnits(rawTin.getGridZUnits());
		newTinGrid.getTINMetaData().setZUnits(rawTin.getTINMetaData().getZUnits());

		// The storable metadata is installed last, replacing the metadata the new grid carried.
		newTinGrid.setTINMetaData(storableTinMetaData);

		return newTinGrid;
	}


	/**
	 * Uses fixed parameters (Lfm 40, SHG 2000) rather than lfmCellSize or shgCellSize; they equal
	 * the results of the default cell sizes.
	 */
	@Override
	public ICoordinateConversion getCoordinateConverter() throws Exception
	{

		if (null != this.getOutputType())
		{
			switch (this.getOutputType())
			{
				case HRAP:
					return new Lfm(40);
				case SHG:
					return new StandardHydrologicGridConversion(2000);
				case WKT:

					return GeotoolsCoordinateConverter.getCoordinateConverter(WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(wktName).getWkt());
			}
		}
		else
		{
			throw new Exception("Image storage type undefined.");
		}
		// Reached only when the output type is set but matches no listed case.
		throw new Exception("Image storage type undefined.");
	}


	/**
	 * The storage type is read from the prefix of baseOptionComponent's toString, tested as SHG,
	 * then HRAP, then WKT. HRAP and SHG share one panel class set up by storageType, while WKT
	 * gets the generic CRS panel.
	 */
	@Override
	public java.awt.Component getProjectionOptionsComponent(Object baseOptionComponent, ITINGrid tinGrid, hec.metvue.util.interfaces.tin.ITINProviderManager manager,
		hec.metvue.util.primitives.MinMaxBoxLL mapPanelRect, List<ILatLonPoint> definedPolygon)
	{
		TinDssProvider.ImageStorageType storageType = null;
		if (baseOptionComponent.toString().startsWith(TinDssProvider.ImageStorageType.SHG.name()))
		{
			storageType = TinDssProvider.ImageStorageType.SHG;
		}
		else if (baseOptionComponent.toString().startsWith(TinDssProvider.ImageStorageType.HRAP.name()))
		{
			storageType = TinDssProvider.ImageStorageType.HRAP;
		}
		else if (baseOptionComponent.toString().startsWith(TinDssProvider.ImageStorageType.WKT.name()))
		{
			storageType = TinDssProvider.ImageStorageType.WKT;
		}

		switch (storageType)
		{
			case HRAP:
			case SHG:
				return new TinDssProjectionPanel(storageType, tinGrid, this, mapPanelRect, definedPolygon);

			case WKT:
				return new DssGenericCRSProjectionPanel(tinGrid, this, mapPanelRect, definedPolygon);

		}
		return null;
	}


	/**
	 * Keeps the current panel when the new option needs the same panel class, and only updates its
	 * storage type between HRAP and SHG. Crossing between the HRAP/SHG panel and the WKT panel
	 * builds a replacement that inherits the grid, map rectangle, polygon, filename and pathname
	 * already entered.
	 */
	@Override
	public java.awt.Component providerObjectChanged(java.awt.Component projectionSettingPanel, Object specificProvierPanel)
	{
		if (projectionSettingPanel instanceof TinDssProjectionPanel)
		{
			if (specificProvierPanel.toString().startsWith(TinDssProvider.ImageStorageType.SHG.name()))
			{
				((TinDssProjectionPanel) projectionSettingPanel).setStorageType(TinDssProvider.ImageStorageType.SHG);
			}
			else if (specificProvierPanel.toString().startsWith(TinDssProvider.ImageStorageType.HRAP.name()))
			{
				((TinDssProjectionPanel) projectionSettingPanel).setStorageType(TinDssProvider.ImageStorageType.HRAP);
			}
			else if (specificProvierPanel.toString().startsWith(TinDssProvider.ImageStorageType.WKT.name()))
			{
				// The replacement is built with a null manager, which
				// getProjectionOptionsComponent does not read.
				TinDssProjectionPanel tdpc = (TinDssProjectionPanel) projectionSettingPanel;
				Component c = getProjectionOptionsComponent(specificProvierPanel, tdpc.getTinGrid(), null, tdpc.getMapPanelRect(), tdpc.getDefinedPolygon());
				if (c instanceof DssGenericCRSProjectionPanel)
				{
					((DssGenericCRSProjectionPanel) c).setDssFilename(tdpc.getDssFilename());
					((DssGenericCRSProjectionPanel) c).setDssPathname(tdpc.getDssPathname());
				}
				return c;
			}
		}
		else
		{
			if (projectionSettingPanel instanceof DssGenericCRSProjectionPanel && (
				specificProvierPanel.toString().startsWith(TinDssProvider.ImageStorageType.SHG.name()) || specificProvierPanel.toString().startsWith(TinDssProvider.ImageStorageType.HRAP.name())
				))
			{
				DssGenericCRSProjectionPanel tdpc = (DssGenericCRSProjectionPanel) projectionSettingPanel;
				Component c = getProjectionOptionsComponent(specificProvierPanel, tdpc.getTinGrid(), null, tdpc.getMapPanelRect(), tdpc.getDefinedPolygon());
				if (c instanceof TinDssProjectionPanel)
				{
					((TinDssProjectionPanel) c).setDssFilename(tdpc.getDssFilename());
					((TinDssProjectionPanel) c).setDssPathname(tdpc.getDssPathname());
				}
				return c;
			}
		}
		// Reached for WKT-to-WKT changes, HRAP/SHG changes handled in place, or an unrecognised
		// prefix.
		return projectionSettingPanel;
	}


	public String getDssFilename()
	{
		return dssFilename;
	}


	public void setDssFilename(String filename)
	{
		this.dssFilename = filename;
		this.modified = true;
	}


	public String getDssPath()
	{
		return dssPath;
	}


	public void setDssPath(String path)
	{
		this.dssPath = path;
		this.modified = true;
	}


	public TinDssProvider.ImageStorageType getOutputType()
	{
		return outputType;
	}


	/**
	 * The flag is raised only on an actual change; setExtentsFrom works the same way, while the
	 * other setters raise it on every call.
	 */
	public void setOutputType(TinDssProvider.ImageStorageType outputType)
	{
		if (this.outputType != outputType)
		{
			this.outputType = outputType;
			this.modified = true;
		}
	}


	public TargetExtents getExtentsFrom()
	{
		return extentsFrom;
	}


	public void setExtentsFrom(TargetExtents extentsFrom)
	{
		if (this.extentsFrom != extentsFrom)
		{
			this.extentsFrom = extentsFrom;
			this.modified = true;
		}
	}


	public MinMaxBox getCustomCoord()
	{
		return customCoord;
	}


	/**
	 * Stores the caller's box object itself rather than a copy.
	 */
	@Override
	public void setCustomCoord(MinMaxBox customCoord)
	{
		this.customCoord = customCoord;
		this.modified = true;
	}


	@Override
	public void setTINFilename(String _filename)
	{
		this.dssFilename = _filename;
		this.modified = true;
	}


	@Override
	public String getTINFilename()
	{
		return dssFilename;
	}


	/**
	 * The version note is stored as the DSS pathname pattern, replacing dssPath.
	 */
	@Override
	public void setVersioningInformation(String _newVersionNote)
	{
		this.dssPath = _newVersionNote;
		this.modified = true;
	}


	public void setWktName(String name)
	{
		this.wktName = name;
		this.modified = true;
	}


	public String getWktName()
	{
		return this.wktName;
	}


	/**
	 * Returns null when wktName has no definition or the lookup fails in any other way.
	 */
	public String getWkt()
	{
		try
		{
			return WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(this.wktName).getWkt();
		}
		catch (Exception e)
		{
			return null;
		}
	}


	public boolean isUseHalfCellOffset()
	{
		return this.useHalfCellOffset;
	}


	public void setUseHalfCellOffset(boolean useHalfCellOffset)
	{
		this.useHalfCellOffset = useHalfCellOffset;
		this.modified = true;
	}


	public boolean isRoundExtentsUsingCellSize()
	{
		return roundExtentsUsingCellSize;
	}


	public void setRoundExtentsUsingCellSize(boolean roundExtentsUsingCellSize)
	{
		this.roundExtentsUsingCellSize = roundExtentsUsingCellSize;
		this.modified = true;
	}


	public double getShgCellSize()
	{
		return shgCellSize;
	}


	/**
	 * Unlike most setters this one, and setLfmCellSize, leaves the modified flag unchanged.
	 */
	public void setShgCellSize(double shgCellSize)
	{
		this.shgCellSize = shgCellSize;
	}


	public double getLfmCellSize()
	{
		return lfmCellSize;
	}


	public void setLfmCellSize(double lfmCellSize)
	{
		this.lfmCellSize = lfmCellSize;
	}


	/**
	 * Every conversion is accepted, since the WKT type can take an arbitrary coordinate system.
	 */
	@Override
	public boolean canSupport(hec.metvue.util.conversion.ICoordinateConversion conv)
	{
		return true;
	}


	/**
	 * Matching ignores case: "hrap" or the Lfm projection name selects HRAP, "shg" or the Albers
	 * projection name selects SHG, and any other name selects WKT and is stored as wktName.
	 */
	@Override
	public void setProjectionName(String projectionName)
	{
		if (projectionName.toLowerCase().equals(TinDssProvider.ImageStorageType.SHG.toString().toLowerCase()) || projectionName.toLowerCase().equals(ICoordinateConversion.PROJECTION.AlbersEqualArea.toString().toLowerCase()))
		{
			this.setOutputType(TinDssProvider.ImageStorageType.SHG);
		}
		else if (projectionName.toLowerCase().equals(TinDssProvider.ImageStorageType.HRAP.toString().toLowerCase()) || projectionName.toLowerCase().equals(ICoordinateConversion.PROJECTION.Lfm.toString().toLowerCase()))
		{
			this.setOutputType(TinDssProvider.ImageStorageType.HRAP);
		}
		else
		{
			this.setOutputType(TinDssProvider.ImageStorageType.WKT);
			this.setWktName(projectionName);
		}
	}


	/**
	 * Reverses setProjectionName: HRAP and SHG return their type names, WKT returns wktName, and a
	 * null output type gives null.
	 */
	@Override
	public String getProjectionName()
	{
		if (null != this.getOutputType())
		{
			switch (this.getOutputType())
			{
				case HRAP:
					return TinDssProvider.ImageStorageType.HRAP.toString();
				case SHG:
					return TinDssProvider.ImageStorageType.SHG.toString();

				default:
					return this.getWktName();
			}
		}
		return null;
	}


}
