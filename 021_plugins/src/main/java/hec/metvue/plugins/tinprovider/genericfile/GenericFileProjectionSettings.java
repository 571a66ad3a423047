/*
 * Holds the projection settings of the generic file provider: where target extents come from, a
 * custom coordinate box, a coordinate system name, two cell options and an output file name
 * pattern. The values are read from a Preferences node when the object is built and written back
 * by saveSettings, while settingsChanged records whether they differ from what is stored.
 * makeProjectionTIN turns the named coordinate system and the custom box into a new grid, and
 * getTinStorageObject expands the file pattern with ensemble times and an index into a file
 * object.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.util.TrnGridFactory;
import hec.metvue.client.util.DateTimePatternUtil;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.plugins.tinprovider.base.common.AbstractProjectionSettings;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.FileHelper;

import java.awt.Component;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class GenericFileProjectionSettings extends AbstractProjectionSettings
{
		/**
		 * Key names under the preferences node; loadSettings and saveSettings must use the same
		 * keys for values to survive a save and reload.
		 */
		private static final String EXTENTS_FROM_KEY = "extentsfrom";  //NOI18N
		private static final String CUSTOM_COORD_X1_KEY = "customcoordx1";  //NOI18N
		private static final String CUSTOM_COORD_Y1_KEY = "customcoordy1";  //NOI18N
		private static final String CUSTOM_COORD_X2_KEY = "customcoordx2";  //NOI18N
		private static final String CUSTOM_COORD_Y2_KEY = "customcoordy2";  //NOI18N
		private static final String TIN_FILE_PATTERN_KEY = "tinfilepattern";  //NOI18N
		private static final String WKT_NAME_KEY = "wktname";
		private static final String USE_HALF_CELL_OFFSET_KEY = "usehalfcelloffset";  //NOI18N
		private static final String ROUND_EXTENTS_KEY = "roundextents";  //NOI18N
		final private Preferences preferences;
		final private String providerProjectionSettingsName;
		/**
		 * Default used when nothing is stored or the stored name is not a known TargetExtents
		 * constant.
		 */
		private ITINProviderProjectionPanelSettings.TargetExtents extentsFrom = ITINProviderProjectionPanelSettings.TargetExtents.SourceTin;
		/**
		 * NaN corners mark an unset box; saveSettings removes the coordinate keys rather than
		 * store them.
		 */
		private MinMaxBox customCoord = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));
		/**
		 * Default pattern whose percent tokens are expanded by DateTimePatternUtil in
		 * buildTinStorageObject.
		 */
		private String tinFilePattern = "%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin"; //NOI18N
		/**
		 * Key into the coordinate system definitions; null means no system has been chosen, and
		 * saveSettings then removes the stored key.
		 */
		private String wktName = null;
		private boolean useHalfCellOffset = false;
		private boolean roundExtentsUsingCellSize = true;
		/**
		 * Dirty flag cleared by loadSettings and saveSettings and set by the setters and the
		 * copying constructor.
		 */
		private boolean settingsChanged = false;

		/**
		 * With a null node loadSettings does nothing, so the field defaults stay in place.
		 */
		public GenericFileProjectionSettings(Preferences preferences, String providerProjectionSettingsName)
		{
				this.preferences = preferences;
				this.providerProjectionSettingsName = providerProjectionSettingsName;
				loadSettings();
		}

		public GenericFileProjectionSettings(GenericFileProjectionSettings ofpps)
		{
				// The copy shares the source's preferences node.
				this(ofpps.preferences, ofpps);
		}

		public GenericFileProjectionSettings(Preferences preferences, GenericFileProjectionSettings ptspps)
		{
				this.preferences = preferences;
				this.providerProjectionSettingsName = ptspps.providerProjectionSettingsName;
				this.extentsFrom = ptspps.extentsFrom;
				// A new MinMaxBox is built from the source box so later edits to one object's box
				// field do not replace the other's.
				this.customCoord = ptspps.customCoord == null ? null : new MinMaxBox(ptspps.customCoord);
				this.tinFilePattern = ptspps.tinFilePattern;
				this.wktName = ptspps.wktName;
				this.useHalfCellOffset = ptspps.useHalfCellOffset;
				this.roundExtentsUsingCellSize = ptspps.roundExtentsUsingCellSize;
				// Marked dirty so the copy writes its values to its own node on the first
				// saveSettings.
				this.settingsChanged = true;
		}

		public String getProviderProjectionSettingsName()
		{
				return providerProjectionSettingsName;
		}

		/**
		 * Copies every setting into an object bound to the given node; nothing is written until
		 * saveSettings is called.
		 */
		public ITINProviderProjectionSettings createCopy(Preferences preferences)
		{
				return new GenericFileProjectionSettings(preferences, this);
		}

		private void loadSettings()
		{
				try
				{
						if (preferences != null)
						{
								// Needed to turn the stored relative file pattern back into an
								// absolute path.
								File projectDirectory = WorkstationManager.getWorkstationManager().getProjectDirectory();

								// No default, so a missing key leaves the coordinate system unset.
								wktName = preferences.get(WKT_NAME_KEY, null);
								useHalfCellOffset = preferences.getBoolean(USE_HALF_CELL_OFFSET_KEY, useHalfCellOffset);
								roundExtentsUsingCellSize = preferences.getBoolean(ROUND_EXTENTS_KEY, roundExtentsUsingCellSize);
								try
								{
										// valueOf throws for a stored name that is not an enum
										// constant; the exception is only logged and the previous
										// value is kept.
										extentsFrom = ITINProviderProjectionPanelSettings.TargetExtents.valueOf(preferences.get(EXTENTS_FROM_KEY, extentsFrom.toString()));
								}
								catch (Exception ie)
								{
										Logger.getLogger(getClass().getName()).log(Level.FINEST, ie.getMessage(), ie);
								}
								try
								{
										// Each corner falls back to its current value, which is
										// NaN on a fresh object, so missing keys leave the box
										// unset.
										customCoord.min().setX(preferences.getDouble(CUSTOM_COORD_X1_KEY, customCoord.min().getX()));
										customCoord.min().setY(preferences.getDouble(CUSTOM_COORD_Y1_KEY, customCoord.min().getY()));
										customCoord.max().setX(preferences.getDouble(CUSTOM_COORD_X2_KEY, customCoord.max().getX()));
										customCoord.max().setY(preferences.getDouble(CUSTOM_COORD_Y2_KEY, customCoord.max().getX()));
								}
								catch (Exception ie)
								{
										// Any failure resets the whole box to unset instead of
										// keeping a partly read one.
										customCoord = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));
								}
								tinFilePattern = preferences.get(TIN_FILE_PATTERN_KEY, tinFilePattern);
								tinFilePattern = FileHelper.getAbsolutePath(projectDirectory, tinFilePattern);
								// Values now match the store, so nothing needs saving yet.
								settingsChanged = false;
						}
				}
				catch (Exception e)
				{
						// Any other failure is logged and the whole preferences node is removed,
						// discarding the stored settings.
						Logger.getLogger(getClass().getName()).log(Level.INFO, e.getMessage(), e);
						try
						{
								preferences.removeNode();
						}
						catch (BackingStoreException bse)
						{
								Logger.getLogger(getClass().getName()).log(Level.INFO, bse.getMessage(), bse);
						}
				}
		}

		public void saveSettings() throws Exception
		{
				// Only save when settings changed or a save is forced.
				if (!settingsChanged && !WorkstationManager.getWorkstationManager().isForceSave())
				{
						return;
				}
				// Without a node there is nowhere to write, and settingsChanged stays set.
				if (preferences == null)
				{
						return;
				}
				File projectDirectory = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();
				if (wktName != null)
				{
						preferences.put(WKT_NAME_KEY, wktName);
				}
				else
				{
						preferences.remove(WKT_NAME_KEY);
				}
				preferences.putBoolean(USE_HALF_CELL_OFFSET_KEY, useHalfCellOffset);
				preferences.putBoolean(ROUND_EXTENTS_KEY, roundExtentsUsingCellSize);
				if (extentsFrom != null)
				{
						preferences.put(EXTENTS_FROM_KEY, extentsFrom.toString());
				}
				else
				{
						preferences.remove(EXTENTS_FROM_KEY);
				}
				// A box is stored only when all four coordinates are finite; for example a max X
				// of NaN removes all four keys so a partial box is never written.
				if (this.customCoord != null && !Double.isNaN(customCoord.min().getX()) && !Double.isInfinite(customCoord.min().getX()) && !Double.isNaN(customCoord.min().getY()) && !Double.isInfinite(customCoord.min().getY())
								&& !Double.isNaN(customCoord.max().getX()) && !Double.isInfinite(customCoord.max().getX()) && !Double.isNaN(customCoord.max().getY()) && !Double.isInfinite(customCoord.max().getY()))
				{
						preferences.putDouble(CUSTOM_COORD_X1_KEY, customCoord.min().getX());
						preferences.putDouble(CUSTOM_COORD_Y1_KEY, customCoord.min().getY());
						preferences.putDouble(CUSTOM_COORD_X2_KEY, customCoord.max().getX());
						preferences.putDouble(CUSTOM_COORD_Y2_KEY, customCoord.max().getY());
				}
				else
				{
						preferences.remove(CUSTOM_COORD_X1_KEY);
						preferences.remove(CUSTOM_COORD_Y1_KEY);
						preferences.remove(CUSTOM_COORD_X2_KEY);
						preferences.remove(CUSTOM_COORD_Y2_KEY);
				}               // Save tinFilePattern relative to project directory
				String displayedTinFilePattern = FileHelper.getRelativePath(projectDirectory, tinFilePattern);
				preferences.put(TIN_FILE_PATTERN_KEY, displayedTinFilePattern);
				// Cleared only after every key has been written; an exception thrown earlier
				// leaves the flag set.
				settingsChanged = false;
		}

		@Override
		public ITINIdentifier getTinStorageObject(ITINIdentifier sourceTin, Date ensembleSelectionStartTime, Date ensembleSelectionEndTime, int ensembleSelectionIndex, TimeZone timezone)
		{
				// The source TIN is not used; the name depends only on the current pattern and the
				// ensemble selection.
				return buildTinStorageObject(getTinFilePattern(), ensembleSelectionStartTime, ensembleSelectionEndTime, ensembleSelectionIndex, timezone);
		}

		private ITINIdentifier buildTinStorageObject(String pattern, Date ensembleSelectionStartTime, Date ensembleSelectionEndTime, int ensembleSelectionIndex, TimeZone timezone)
		{
				// Missing times fall back in order: with only an end time both start and end take
				// it, and with neither both become the current time.
				Date start = Objects.nonNull(ensembleSelectionStartTime) ? ensembleSelectionStartTime : Objects.nonNull(ensembleSelectionEndTime) ? ensembleSelectionEndTime : new Date();
				Date end = Objects.nonNull(ensembleSelectionEndTime) ? ensembleSelectionEndTime : start;
				String output;

				// A pattern without any percent sign is used verbatim as the file name.
				if (pattern.indexOf('%') >= 0)
				{
						output = DateTimePatternUtil.getStringFromPattern(pattern, start, end, ensembleSelectionIndex, timezone, false);
				}
				else
				{
						output = pattern;
				}
				return new TinFileObject(output);
		}

		@Override
		public ITINGrid makeProjectionTIN(ITINGrid trn, boolean useZUnits, ITINGrid interpolateOnTin, int triangleSideLength, AtomicBoolean cancelBoolean) throws Exception
		{

				// The coordinate system is looked up by wktName on every call, so it must name a
				// defined system before a projection is made.
				ICoordinateSystemDefinition csd = WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(wktName);

				ICoordinateConversion cc = GeotoolsCoordinateConverter.getCoordinateConverter(csd.getWkt());
				// A NaN default spacing falls back to 1.0; a spacing of 2000 gives a 2000 by 2000
				// spacing point.
				double gridSpacing = Double.isNaN(csd.getDefaultGridSpacing()) ? 1.0 : csd.getDefaultGridSpacing();
				XYPoint spacingPoint = roundExtentsUsingCellSize ? new XYPoint(gridSpacing, gridSpacing) : null;
				// The half-cell offset only applies when extents are rounded to the cell size,
				// because without rounding there is no spacing point.
				boolean cellAligned = (spacingPoint == null ? false : useHalfCellOffset);
				// Both custom box corners are converted to latitude and longitude through the
				// chosen system to form the grid extents.
				ILatLonPoint llTopLeft = customCoord.min().getLatLon(cc);
				ILatLonPoint llBottomRight = customCoord.max().getLatLon(cc);
				MinMaxBoxLL latLonExtents = new MinMaxBoxLL(llTopLeft, llBottomRight);
				ITRNGrid projectionTRN = TrnGridFactory.createTRNGrid(cc, latLonExtents, true, spacingPoint, cellAligned, useZUnits, triangleSideLength, cancelBoolean);
				// A cancelled build returns null before any metadata is copied.
				if (cancelBoolean != null && cancelBoolean.get())
				{
						return null;
				}

				// The cast to ITRNMetaData is fine: the ITRNGrid came from createTRNGrid()
				ITRNMetaData metaData = (ITRNMetaData) projectionTRN.getTINMetaData();
				// Tags the new grid with a fixed origin code and this provider's class, then
				// copies data type, type code and both Z unit values from the source grid.
				metaData.setDataOrigin("GENFILPR");
				metaData.setDataType(trn.getTINMetaData().getDataType());
				metaData.setDataTypeCode(trn.getTINMetaData().getDataTypeCode());
				metaData.setTINProviderClass(GenericFileProvider.class);
				metaData.setZUnits(trn.getTINMetaData().getZUnits());
				metaData.setZUnitsOriginal(trn.getTINMetaData().getZUnitsOriginal());
				projectionTRN.setGridZUnits(trn.getGridZUnits());

				return projectionTRN;
		}

		public Component getProjectionOptionsComponent(Object context, ITINGrid trn, ITINProviderManager providerManager, MinMaxBoxLL regionExtents, List<ILatLonPoint> watersheds)
		{
				// The panel receives the number of resultant data objects of the active read
				// providers, or 1 when there are none.
				return new GenericFileProjectionPanel(trn, providerManager.getResultantDataObjectsForActiveReadProviders().size() > 0 ? providerManager.getResultantDataObjectsForActiveReadProviders().size() : 1, this, regionExtents, watersheds);
		}

		public Component providerObjectChanged(Component projectionOptionsComponent, Object newProviderContext)
		{
				// The existing component is returned unchanged whatever the new context is.
				return projectionOptionsComponent;
		}

		public void setTinFilePattern(String pattern)
		{
				this.tinFilePattern = pattern;
				settingsChanged = true;
		}

		public String getTinFilePattern()
		{
				return tinFilePattern;
		}

		public ITINProviderProjectionPanelSettings.TargetExtents getExtentsFrom()
		{
				return extentsFrom;
		}

		public void setExtentsFrom(ITINProviderProjectionPanelSettings.TargetExtents extentsFrom)
		{
				// Marks the settings dirty only on a real change; the other setters mark them
				// dirty on every call.
				if (this.extentsFrom != extentsFrom)
				{
						this.extentsFrom = extentsFrom;
						settingsChanged = true;
				}
		}

		public MinMaxBox getCustomCoord()
		{
				// Returns the live box, so a caller that edits its corners in place does not set
				// settingsChanged.
				return customCoord;
		}

		@Override
		public void setCustomCoord(MinMaxBox coord)
		{
				// The box is kept by reference; null is accepted and saveSettings then removes the
				// coordinate keys.
				this.customCoord = coord;
				settingsChanged = true;
		}

		public void setWktName(String wktName)
		{
				this.wktName = wktName;
				settingsChanged = true;
		}

		public String getWktName()
		{
				return wktName;
		}

		public String getWkt()
		{
				// Any exception during the lookup or the getWkt call yields null instead of
				// propagating.
				String wkt = null;
				try
				{
						ICoordinateSystemDefinition csd = WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(wktName);
						wkt = csd.getWkt();
				}
				catch (Exception e)
				{
				}
				return wkt;
		}

		public boolean isUseHalfCellOffset()
		{
				return useHalfCellOffset;
		}

		public void setUseHalfCellOffset(boolean useHalfCellOffset)
		{
				this.useHalfCellOffset = useHalfCellOffset;
				settingsChanged = true;
		}

		public boolean isRoundExtentsUsingCellSize()
		{
				return roundExtentsUsingCellSize;
		}

		public void setRoundExtentsUsingCellSize(boolean roundExtentsUsingCellSize)
		{
				this.roundExtentsUsingCellSize = roundExtentsUsingCellSize;
				settingsChanged = true;
		}

		@Override
		public boolean canSupport(ICoordinateConversion cc)
		{
				// Accepts every converter.
				return true;
		}

		/**
		 * Same effect as setTinFilePattern.
		 */
		public void setTINFilename(String tinFilePattern)
		{
				this.tinFilePattern = tinFilePattern;
				settingsChanged = true;
		}

		@Override
		public void setVersioningInformation(String id)
		{
		}

		@Override
		public String getTINFilename()
		{
				// Returns the pattern itself, not a name expanded for any ensemble time.
				return tinFilePattern;
		}

		public String getProjectionName()
		{
				return getWktName();
		}

		public void setProjectionName(String name)
		{
				// setWktName already marks the settings dirty, so setting the flag again here
				// changes nothing.
				setWktName(name);
				settingsChanged = true;
		}

		@Override
		public ICoordinateConversion getCoordinateConverter() throws Exception
		{
				// Same lookup as makeProjectionTIN, so it fails in the same way when wktName names
				// no defined system.
				ICoordinateSystemDefinition csd = WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(wktName);
				return GeotoolsCoordinateConverter.getCoordinateConverter(csd.getWkt());
		}
}
