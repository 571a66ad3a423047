/*
 * Holds the projection choices for a TIN provider's output grid: which extents to target, a
 * coordinate system picked by name, half-cell offset, extent rounding, cell size and a custom
 * bounding box. The coordinate system name is turned into WKT through the workstation's coordinate
 * system manager each time a WKT string or a converter is requested. loadSettings and saveSettings
 * move every field through one Preferences node under fixed keys, and copyFromOther clones
 * settings between instances. Four setters raise the public dirty flag, and nothing in this class
 * lowers it again.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.util.prefs.Preferences;

public abstract class TinProviderProjectionSettings extends AbstractProjectionSettings implements ITINProviderProjectionPanelSettings
{

	/**
	 * Set to true by the extents, WKT name, half-cell and rounding setters; it is public, so code
	 * outside this class can read and reset it.
	 */
	public boolean dirty = false;

	private TargetExtents extentsFrom = TargetExtents.SourceTin;

	/**
	 * This is a name to look up in the coordinate system definitions, not the WKT text; getWkt and
	 * getCoordinateConverter resolve it on each call.
	 */
	private String wktName = "";

	private boolean useHalfCellOffset = false;

	private boolean roundExtentsUsingCellSize = true;

	private double gridCellSize;

	private static final String targetExtentsKey = "targetExtents";

	private static final String wktNameKey = "wktName";

	private static final String useHalfCellOffsetKey = "useHalfCellOffset";

	private static final String roundExtentsUsingCellSizesKey = "roundExtentsUsingCellSizes";
	
	private static final String gridCellSizeKey = "gridCellSize";
	
	private static final String customCoordX1Key = "customcoordx1";
	
	private static final String customCoordY1Key = "customcoordy1";
	
	private static final String customCoordX2Key = "customcoordx2";
	
	private static final String customCoordY2Key = "customcoordy2";
	
	/**
	 * NaN corners mark a box that has not been set; loadSettings keeps NaN for any corner missing
	 * from the node, and saveSettings writes NaN back as it is.
	 */
	private MinMaxBox customCoord = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));

	public void copyFromOther(TinProviderProjectionSettings otherSettings)
	{
		this.extentsFrom = otherSettings.extentsFrom;
		this.wktName = otherSettings.wktName;
		this.useHalfCellOffset = otherSettings.useHalfCellOffset;
		this.roundExtentsUsingCellSize = otherSettings.roundExtentsUsingCellSize;
		// A new MinMaxBox is built from the source's box, so the two settings do not hold the same
		// box object; a null source box stays null.
		this.customCoord = otherSettings.customCoord == null ? null : new MinMaxBox(otherSettings.customCoord);

	}

	public TargetExtents getExtentsFrom()
	{
		return extentsFrom;
	}

	public void setExtentsFrom(TargetExtents extentsFrom)
	{
		this.extentsFrom = extentsFrom;
		dirty = true;
	}

	public void setWktName(String wktName)
	{
		this.wktName = wktName;
		dirty = true;
	}

	public String getWktName()
	{
		return wktName;
	}

	public String getWkt()
	{
		try
		{
			// Any exception along this lookup chain is swallowed, and the method returns null
			// instead of failing.
			return WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(wktName).getWkt();
		}
		catch(Exception e)
		{
		}
		
		return null;
	}

	public boolean isUseHalfCellOffset()
	{
		return useHalfCellOffset;
	}

	public void setUseHalfCellOffset(boolean useHalfCellOffset)
	{
		this.useHalfCellOffset = useHalfCellOffset;
		dirty = true;
	}

	public boolean isRoundExtentsUsingCellSize()
	{
		return roundExtentsUsingCellSize;
	}

	public void setRoundExtentsUsingCellSize(boolean roundExtentsUsingCellSize)
	{
		this.roundExtentsUsingCellSize = roundExtentsUsingCellSize;
		dirty = true;
	}
	
	public MinMaxBox getCustomCoord()
	{
		return customCoord;
	}

	@Override
	public void setCustomCoord(MinMaxBox customCoord)
	{
		this.customCoord = customCoord;
	}

	/**
	 * The projection name is only an alias for the WKT name, so setting it through
	 * setProjectionName also marks the settings dirty.
	 */
	public String getProjectionName()
	{
		return getWktName();
	}

	public void setProjectionName(String projectionName)
	{
		setWktName(projectionName);
	}


	public boolean canSupport(ICoordinateConversion coordinateConversion)
	{
		return true;
	}

	@Override
	public ICoordinateConversion getCoordinateConverter() throws Exception
	{
		// Unlike getWkt, a failed lookup here reaches the caller as an exception instead of
		// turning into null.
		return GeotoolsCoordinateConverter.getCoordinateConverter(WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().get(wktName).getWkt());
	}	

	public void setGridCellSize(double gridCellSize)
	{
		this.gridCellSize = gridCellSize;
	}
	
	public double getGridCellSize()
	{
		return gridCellSize;
	}

	public void loadSettings(Preferences node)
	{
		if(null != node)
		{
			// Every key falls back to the field's current value when it is absent. A stored
			// extents string must match a TargetExtents constant, and an unknown value makes
			// valueOf throw out of this method, since only the box reads below are guarded.
			extentsFrom = TargetExtents.valueOf(node.get(targetExtentsKey, extentsFrom.toString()));
			wktName = node.get(wktNameKey, wktName);

			useHalfCellOffset = node.getBoolean(useHalfCellOffsetKey, useHalfCellOffset);
			roundExtentsUsingCellSize = node.getBoolean(roundExtentsUsingCellSizesKey, roundExtentsUsingCellSize);
			
			gridCellSize = node.getDouble(gridCellSizeKey, gridCellSize);
			
			// If these reads fail, for example because customCoord is null after copying from
			// settings with no box, the box is replaced with the unset NaN box instead of being
			// left partly filled.
			try
			{
				customCoord.min().setX(node.getDouble(customCoordX1Key, customCoord.min().getX()));
				customCoord.min().setY(node.getDouble(customCoordY1Key, customCoord.min().getY()));
				customCoord.max().setX(node.getDouble(customCoordX2Key, customCoord.max().getX()));
				customCoord.max().setY(node.getDouble(customCoordY2Key, customCoord.max().getY()));
			}
			catch(Exception e1)
			{
				customCoord  = new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN));
			}
			
		}
	}

	public void saveSettings(Preferences node)
	{
		if(null != node)
		{
			// Every field is written, including the NaN corners of an unset box, so a later
			// loadSettings on the same node restores the same state.
			node.put(targetExtentsKey, extentsFrom.toString());
			node.put(wktNameKey, wktName);

			node.putBoolean(useHalfCellOffsetKey, useHalfCellOffset);
			node.putBoolean(roundExtentsUsingCellSizesKey, roundExtentsUsingCellSize);
			
			node.putDouble(gridCellSizeKey, gridCellSize);
			
			node.putDouble(customCoordX1Key, customCoord.min().getX());
			node.putDouble(customCoordY1Key, customCoord.min().getY());
			node.putDouble(customCoordX2Key, customCoord.max().getX());
			node.putDouble(customCoordY2Key, customCoord.max().getY());
		}
	}

}
