// Stand-in for hec.map.WorldPointHolder (HEC map library, not served by any registry): points to export.
package hec.map;

import java.util.List;

/** Holds points with their attribute columns (AiShapeFieldDescriptor) and values (Field), as a point shapefile export takes them. */
public interface WorldPointHolder {
    int getPointCount();

    WorldPt getPointAt(int index);

    /** The attribute columns. */
    List<?> getFieldDescriptors();

    /** The attribute values of a point, one Field a column. */
    List<?> getFields(int index);
}
