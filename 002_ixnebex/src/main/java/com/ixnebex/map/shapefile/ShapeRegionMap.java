/*
 * Loads a shapefile and indexes its polygon shapes by the value of their ID_NAME field, so a
 * region can be looked up by name. The constructor loads the file right away. A null path or an
 * IOException during loading leaves the shapes null, and then lookups return null or an empty name
 * list. convertToMap builds the name map from the loaded shapes, and the getters call it again if
 * the map is still missing.
 */
package com.ixnebex.map.shapefile;

import com.ixnebex.io.FileManagerImpl2;

import hec.map.MapIdentifier;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Field;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShapeRegionMap
{
	private String fileName;
	private List shapes;
	private AiShapeMap shapeMap;
	/**
	 * Built by convertToMap. It stays null until shapes are loaded and is empty when there is no
	 * ID_NAME column.
	 */
	private Map<String,WorldRegion> regionsByName;
	
	/**Import new regions from the data in the shape map*/
	public ShapeRegionMap(String locationOfShapefile)
	{
		fileName = locationOfShapefile;
			
		importFromShapeFile();
	}
	//--------------------------------------------------------------------------
	protected void importFromShapeFile()
	{
		if(fileName == null)return;
		// first get the shapes
		MapIdentifier mapId = new MapIdentifier(fileName);
		mapId.setFile(FileManagerImpl2.getFileManager().getFile(fileName));
		shapeMap = new AiShapeMap(mapId);
		// A load failure is printed and leaves both the shapes and the name map null. The
		// constructor does not throw.
		try { shapeMap.load(); } catch(IOException e){ System.out.println("importFromShapeFile:IOException loading shape file "+fileName+" Error:"+e); return;}
		shapes = shapeMap.getShapes();
		convertToMap();
	}
	//------------------------------------------------------------------------
	public WorldRegion getRegionByName(String regionName)
	{
		// Returns null, rather than building the map, when nothing was loaded.
		if(regionName == null || shapes == null)return null;
		if(regionsByName == null)
		{
			convertToMap();
		}
		return regionsByName.get(regionName);
	}
	//------------------------------------------------------------------------
	public List<String> getRegionNames()
	{
		if(regionsByName == null)
		{
			convertToMap();
		}
		// Still null here means the shapefile never loaded, so callers get an empty list instead
		// of null.
		if(regionsByName == null)
		{
			return new ArrayList<String>();
		}
		Set<String> nameSet = regionsByName.keySet();
		Iterator iter = nameSet.iterator();
		List<String> names = new ArrayList<String>(nameSet.size());
		while(iter.hasNext())
		{
			names.add((String)iter.next());
		}
		
		return names;
	}
	//--------------------------------------------------------------------------
	protected void convertToMap()
	{
		if(shapes==null)
		{
			return;
		}
		// The map is created before the column check, so a file without an ID_NAME column yields
		// an empty map rather than null.
		this.regionsByName = new HashMap<String,WorldRegion>(shapes.size());
		
		int nameIndex = getNameIndex();
		if(nameIndex < 0)
		{
			return;
		}
		
		
		WorldRegion worldRegion;
		Field[] fields;
		AiShapeObject shapeObject;
		int numShapes = shapes.size();
		for(int i=0; i<numShapes; i++)
		{
			shapeObject = (AiShapeObject)shapes.get(i);
			// Non-polygon shapes are skipped, and so are records with too few fields to reach the
			// name column.
			if( (shapeObject instanceof AiShapePolygon) == false) 
				continue;
			
			fields = shapeObject.getAttribute().getFields();
			if( fields.length <= nameIndex )
			{
				continue;
			}
			
			List regions=((AiShapePolygon)shapeObject).getRegions();
			// Only the first region of a polygon is kept. If several polygons share a name, the
			// later one replaces the earlier.
			worldRegion=(WorldRegion)regions.get(0);
			
			String fieldName = fields[nameIndex].toString();
			regionsByName.put(fieldName, worldRegion);
		}

	}//------------------------------------------------------
	/**
	 * Go through and find which field has name ID_NAME
	 */
	protected int getNameIndex()
	{
		List fieldDescriptors = shapeMap.getFieldDescriptors();
		int index=-1;
	
		for(int i=0;i<fieldDescriptors.size(); i++)
		{
			// Compares each descriptor's string form with the column name that
			// LineShapefileExporter uses for names.
			if("ID_NAME".equals(((AiShapeFieldDescriptor)fieldDescriptors.get(i)).toString()))
			{
				return i;
			}
		}
		
		// Returns -1 when no descriptor matches, which makes convertToMap stop with an empty map.
		return index;
	}
}
