// Stand-in for the HEC map library's Field: one attribute value of a shape.
package hec.map.aishape;

/** One attribute value. */
public class Field {
    private final Object value;

    public Field(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
