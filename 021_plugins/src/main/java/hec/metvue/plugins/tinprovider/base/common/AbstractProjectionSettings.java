/*
 * Converts a latitude-longitude box into a custom extent in the settings' own coordinate system.
 * Each setCustomCoord overload converts the box with the converter from getCoordinateConverter,
 * widens it with padBoxToCells, and passes the result to the MinMaxBox form of setCustomCoord.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractProjectionSettings implements ITINProviderProjectionSettings
{
	/**
	 * Returns silently, with nothing logged, when the box or the converter is null; any exception
	 * from conversion, padding or the final setter is logged at SEVERE and not rethrown.
	 */
	public void setCustomCoord(MinMaxBoxLL a_customBoundsLL)
	{
		try
		{
			if (a_customBoundsLL == null || getCoordinateConverter() == null)
				return;
			MinMaxBox customBoundsInUsersSys = a_customBoundsLL.getMinMaxBoxInGivenCoordSystem(getCoordinateConverter());
			padBoxToCells(customBoundsInUsersSys);
			setCustomCoord(customBoundsInUsersSys);
		}
		catch (Exception e)
		{
			Logger.getLogger(AbstractProjectionSettings.class.getName()).log(Level.SEVERE, "Unable to set custom coordinates.", e);
		}
	}

	/**
	 * Same flow as the one-argument form, but the box comes from
	 * createRectangleInXYByPerimeterScan with a_maxVertices and a null third argument; null inputs
	 * and exceptions are handled the same way.
	 */
	public void setCustomCoord(MinMaxBoxLL a_customBoundsLL, int a_maxVertices)
	{
		try
		{
			if (a_customBoundsLL == null || getCoordinateConverter() == null)
				return;
			MinMaxBox box = a_customBoundsLL.createRectangleInXYByPerimeterScan(getCoordinateConverter(), a_maxVertices, null);
			padBoxToCells(box);
			setCustomCoord(box);
		}
		catch (Exception e)
		{
			Logger.getLogger(AbstractProjectionSettings.class.getName()).log(Level.SEVERE, "Unable to set custom coordinates.", e);
		}
	}

	// Grows the box outward by half a unit on each side and rounds it to whole units.
	private void padBoxToCells(MinMaxBox box)
	{
		// Worked example: min x 3.2 becomes floor(2.7) = 2 and max x 7.6 becomes ceil(8.1) = 9;
		// whole-number edges such as 3.0 and 7.0 become 2 and 8, so each side gains between 0.5
		// and 1.5 units.
		box.min().setX(Math.floor(box.min().getX()-.5));
		box.min().setY(Math.floor(box.min().getY()-.5));
		box.max().setX(Math.ceil(box.max().getX()+.5));
		box.max().setY(Math.ceil(box.max().getY()+.5));
	}
}
