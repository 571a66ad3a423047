// Stand-in for the HEC map library's ShapeSource: a shapefile whose shapes and attribute columns are imported.
package hec.map.importer;

import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;

import java.io.IOException;
import java.util.List;

/** A shapefile read for an import: its shapes and the names of its attribute columns. */
public class ShapeSource {
    private final AiShapeMap map;

    /** Reads the shapefile. */
    public ShapeSource(String path) throws IOException {
        map = new AiShapeMap(path);
        map.load();
    }

    public String getName() {
        return map.getName();
    }

    /** The names of the attribute columns. */
    public List<String> getFieldDescriptors() {
        List<String> names = new java.util.ArrayList<>();
        for (Object d : map.getFieldDescriptors()) {
            names.add(d.toString());
        }
        return names;
    }

    public List<AiShapeObject> getShapes() {
        return map.getShapes();
    }

    /** The value of the named column in the shape's attributes, or null. */
    public Object getFieldValue(AiShapeObject shape, Object field) {
        int index = getFieldDescriptors().indexOf(field);
        return index < 0 ? null : shape.getAttribute().getField(index).getValue();
    }

    @Override
    public String toString() {
        return getName();
    }
}
