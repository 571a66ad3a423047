// Stand-in for the HEC map library's Field: one attribute value of a shape.
package hec.map.aishape;

/** One attribute value. */
public class Field {
    private final Object value;

    public Field(Object value) {
        this.value = value;
    }

    /** The value of the column the descriptor names in record number record (1 the first). */
    public Field(Object value, AiShapeFieldDescriptor descriptor, int record) {
        this(value);
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
