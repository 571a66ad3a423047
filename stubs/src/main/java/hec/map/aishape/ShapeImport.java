// Stand-in for the HEC map library's ShapeImport: one shape of a shapefile to be imported, under its name.
package hec.map.aishape;

/** A shape to be imported and the name it is imported under. */
public class ShapeImport {
    private final String name;
    private final AiShapeObject shape;

    public ShapeImport(String name, AiShapeObject shape) {
        this.name = name;
        this.shape = shape;
    }

    public String getName() {
        return name;
    }

    public AiShapeObject getShape() {
        return shape;
    }
}
