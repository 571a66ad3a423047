package hec.metvue.util.conversion;

import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.geom.Rectangle2D;

/**
 * Caches equal-area converters by exact bounding box and parameter string.
 */
public class EqualAreaProjectionCache
{
	private static CRSSelector.CCCache cache = new CRSSelector.CCCache(100);

	public static void setMaxCacheSize(int max, boolean keepItems)
	{
		if(cache!=null)
		{
			if(max<cache.maxSize && keepItems)
			{
				CRSSelector.CCCache tmp = new CRSSelector.CCCache(max);
				tmp.putAll(cache);
				cache=tmp;
			}
			else
			{
				cache.maxSize = max;
			}
		}
		else
		{
			cache = new CRSSelector.CCCache(max);
		}
	}

	/**
	 * Converts the rectangle to a MinMaxBoxLL and determines the optimal
	 * equal area projection for it.
	 */
	public static ICoordinateConversion getOptimalEqualAreaProjectionForArea(
			Rectangle2D r2d, String customCoordinateConversionParameters)
	{
		return getOptimalEqualAreaProjectionForArea(new MinMaxBoxLL(r2d), customCoordinateConversionParameters);
	}

	/**
	 * Takes MinMaxBoxLL and determines optimal albers parallels
	 */
	public static ICoordinateConversion getOptimalEqualAreaProjectionForArea(MinMaxBoxLL bb, String customCoordinateConversionParameters)
	{
		StringBuilder sb = new StringBuilder(256);
		// The key uses raw double bits, so boxes that differ in the last bit are distinct entries.
		// A null parameter string appends as "null".
		sb.append(Long.toHexString(Double.doubleToLongBits(bb.min().getLon()))).append(Long.toHexString(Double.doubleToLongBits(bb.min().getLat()))).append(Long.toHexString(Double.doubleToLongBits(bb.max().getLon()))).append(Long.toHexString(Double.doubleToLongBits(bb.max().getLat()))).append(customCoordinateConversionParameters);
		String key = sb.toString();
		ICoordinateConversion cc = cache.get(key);
		if(cc==null)
		{
			double lat2 = bb.max().getLat();
			double lat1 = bb.min().getLat();
			// Despite the name, this is a sixth of the span. For 30 to 48, the parallels are 33
			// and 45 and the center is 39.
			double third = (lat2 - lat1) / 6d; //I want parallels a 6th
			// of the span in from each edge
			double parallel1 = lat1 + third;
			double parallel2 = lat2 - third;
			double ctrlat = (lat1 + lat2) / 2d;
			//special case for 0 being in between!
			if(parallel1 < 0 && parallel2 > 0)//goes through the equator
			{
				if(ctrlat >= 0)
				{
					parallel1 = 0;
				}
				else
				{
					parallel2 = 0;
				}
			}
			cc = new AlbersEqualArea(bb.min().getLon(), ctrlat, parallel1, parallel2, customCoordinateConversionParameters);
			cache.put(key, cc);
		}

		return cc;
	}
}
