// Stand-in for the HEC map library's ShapeSource: a shapefile whose shapes and attribute columns are imported.
package hec.map.importer;

import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;

import java.io.IOException;
import java.util.List;

/** A shapefile read for an import: its shapes and its attribute columns (an AiShapeMap is one itself). */
public class ShapeSource {
    private final AiShapeMap map;

    /** Reads the shapefile. */
    public ShapeSource(String path) throws IOException {
        map = new AiShapeMap(path);
        map.load();
    }

    /** The source of an AiShapeMap: the map itself. */
    protected ShapeSource() {
        map = (AiShapeMap) this;
    }

    public String getName() {
        return map.getName();
    }

    /** The attribute columns (their toString is the column name). */
    public List<?> getFieldDescriptors() {
        return map.getFieldDescriptors();
    }

    public List<AiShapeObject> getShapes() {
        return map.getShapes();
    }

    /** The value of the named column (a column or its name) in the shape's attributes, or null. */
    public Object getFieldValue(AiShapeObject shape, Object field) {
        List<?> fields = getFieldDescriptors();
        for (int index = 0; index < fields.size(); index++) {
            if (fields.get(index).toString().equals(String.valueOf(field))) {
                return shape.getAttribute().getField(index).getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }
}
