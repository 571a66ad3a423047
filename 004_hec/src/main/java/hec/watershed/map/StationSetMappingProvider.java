/*
 * Pairs the StationSetMapObject class name with the StationSetGlyph class name for the map glyph
 * factory's mapping lookup.
 */
package hec.watershed.map;

import hec.map.MapGlyphFactory$MapGlyphMappingProvider;

public class StationSetMappingProvider implements MapGlyphFactory$MapGlyphMappingProvider
{

	public StationSetMappingProvider()
	{
	}


	@Override
	public String getMapObjectInterfaceClass()
	{
		return StationSetMapObject.class.getName();
	}


	@Override
	public String getMapGlyphClass()
	{
		return StationSetGlyph.class.getName();
	}
}
