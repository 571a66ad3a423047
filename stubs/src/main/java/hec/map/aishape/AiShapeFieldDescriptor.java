// Stand-in for the HEC map library's AiShapeFieldDescriptor: one attribute column of a shapefile.
package hec.map.aishape;

import hec.metvue.util.interfaces.shp.FieldDescriptor;

/** An attribute column: the project's FieldDescriptor (name, dBase type 'C' text, 'N' number, ..., width, decimals). */
public class AiShapeFieldDescriptor extends FieldDescriptor {

    public AiShapeFieldDescriptor(String name, char type, int length, int decimals) {
        super(name, type, length, decimals);
    }

    /** The column's name. */
    @Override
    public String toString() {
        return getName();
    }
}
