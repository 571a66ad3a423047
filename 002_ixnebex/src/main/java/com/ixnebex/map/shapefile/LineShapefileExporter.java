/*
 * Writes the lines of a list of line holders to a polyline shapefile, one arc per line, each with
 * a name, description and color attribute. The overload without a coordinate system passes null
 * for it. The field descriptors are built once. Each line then becomes an Attribute, and an arc
 * carries that same attribute. Both lists go to the shape map in a single write at the end. If an
 * arc cannot be built, an error is posted to the parent component and the method returns false
 * before anything is written.
 */
package com.ixnebex.map.shapefile;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldLineHolder;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

public class LineShapefileExporter
{
    public static final String NAME_ID_FIELD = "ID_NAME";
    /**
     * Width in characters of the name column; it is passed as the length of the ID_NAME
     * descriptor.
     */
    public static final int IMPACT_AREA_ID_FIELD_LENGTH = 32;
    public static final String BEGINNING_STREAM_STATION_FIELD = "BEG_STAT";
    public static final String ENDING_STREAM_STATION_FIELD = "END_STAT";
    public static final String INDEX_STREAM_STATION_FIELD = "IDX_STAT";

    public final static String DESC_FIELD = "DESC";
    public final static String COLOR_FIELD = "COLOR";
    public final static int COLOR_FIELD_LENGTH = 32;
    public final static int DESC_FIELD_LENGTH = 256;

    public final static String DESCRIPTION = "Description";
    public final static String COLOR = "Color";
    public final static String STREAM_BANK = "Stream bank";
    
    /**
     * Maps the attribute labels to their column names: Description goes to DESC and Color goes to
     * COLOR. Stream bank has no entry.
     */
    private final static HashMap defaultAttrToField = new HashMap();
    static {
	defaultAttrToField.put(DESCRIPTION, DESC_FIELD);
	defaultAttrToField.put(COLOR, COLOR_FIELD);
    }

    public static Map getDefaultAttrToFieldMap( ) {
	// Callers get a read-only view, so the shared static map cannot be changed through it.
	return Collections.unmodifiableMap(defaultAttrToField);
    }

    public static boolean exportToShapefile(Component parent,
                                             List<WorldLineHolder> worldLineHolders,
                                             Identifier fileIdentifier)
    {
        return exportToShapefile(parent, worldLineHolders, fileIdentifier,
                                 null);
    }
    public static boolean exportToShapefile(Component parent,
                                             List<WorldLineHolder> worldLineHolders,
                                             Identifier fileIdentifier, CoordinateReferenceSystem coordSystem)
    {
        // map setup stuff
        AiShapeMap shapeMap = new AiShapeMap(new MapIdentifier(fileIdentifier));
        shapeMap.setCoordinateReferenceSystem(coordSystem);

        // setup the data stuff
    	List shapes = new ArrayList<AiShapeArc>(worldLineHolders.size());
    	List attributes = new ArrayList<Attribute>(worldLineHolders.size());

        // The descriptor order fixes the column order, and the field array below is indexed to
        // match: 0 is the name, 1 the description, 2 the color.
        AiShapeFieldDescriptor descFieldDesc = new AiShapeFieldDescriptor(NAME_ID_FIELD,
                                                'C', IMPACT_AREA_ID_FIELD_LENGTH, 0);
        AiShapeFieldDescriptor descriptionFieldDesc = 
         new AiShapeFieldDescriptor(DESC_FIELD,'C',DESC_FIELD_LENGTH,0);
        AiShapeFieldDescriptor colorFieldDesc = 
         new AiShapeFieldDescriptor(COLOR_FIELD,'C',COLOR_FIELD_LENGTH,0);

        List fieldDescriptors = new ArrayList();
        fieldDescriptors.add(descFieldDesc);
        fieldDescriptors.add(descriptionFieldDesc);
        fieldDescriptors.add(colorFieldDesc);

        // write out the data
        for (int wlhIndex=0;wlhIndex<worldLineHolders.size();wlhIndex++) 
        {
            WorldLineHolder worldLineHolder = worldLineHolders.get(wlhIndex);
            int lineCount = worldLineHolder.getLineCount();
            for (int lineIndex=0;lineIndex<lineCount;lineIndex++) 
            {
                // The array is sized from the descriptor list, so it holds exactly three fields
                // per line.
                Field fields[] = new Field[fieldDescriptors.size()];

                // add the display name to the shapefile
                fields[0] = new Field(worldLineHolder.getLineName(lineIndex), descFieldDesc,
                                      wlhIndex + 1);
	    
                // also add the description
                String description = worldLineHolder.getLineDescription(lineIndex);
                // Long descriptions are cut to fit the column. For example, a 300-character
                // description keeps its first 256 characters. The description must not be null,
                // because length() is called on it.
                if (description.length() > DESC_FIELD_LENGTH) 
                {
	   		description = description.substring(0,DESC_FIELD_LENGTH);
                }
                // The record number is the holder's position plus one, not the line's. For
                // example, two holders with 3 and 1 lines give four records numbered 1, 1, 1, 2.
                fields[1] = new Field(description,descriptionFieldDesc,wlhIndex+1);

                // and the color
                String colorString = RMAIO.color2String(worldLineHolder.getLineColor(lineIndex));
                // The color is stored as text made by RMAIO.color2String and limited to the
                // 32-character column.
                fields[2] = new Field(colorString,colorFieldDesc,wlhIndex+1);

                // create and add the attributes (fields) to the list 
                Attribute attribute = new Attribute(wlhIndex + 1, fields);
                attributes.add(attribute);

                // add this record to the shapes list
                Vector pointSet = new Vector();
                // Each arc is built from a one-element vector holding this line's points, so every
                // line becomes a separate arc.
                pointSet.addElement(worldLineHolder.getLine(lineIndex));
                try {
                    AiShapeArc arcShape = new AiShapeArc(wlhIndex + 1, pointSet);
                    // The arc and the attributes list share the same Attribute object.
                    arcShape.setAttribute(attribute);
                    shapes.add(arcShape);
                }
                catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Error exporting : ");
                    sb.append(worldLineHolder.getLineName(lineIndex));
                    sb.append(".\nError is: ");
                    sb.append(e.getMessage());
                    // The message names the failing line and the exception text. Lines processed
                    // before it are discarded, because writeData is never reached.
                    RMAIO.postError(parent, sb.toString());
                    return false;
                }
            }
        }
        // output data; shape type 3 is a polyline (arc)
        shapeMap.writeData(3, fieldDescriptors, shapes, attributes);
        // Reached only after every line became an arc and writeData was called with shape type 3.
        return true;
    }

}
