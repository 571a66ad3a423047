// Stand-in for the HEC map library's Attribute: the attribute row of a shape.
package hec.map.aishape;

/** The values of a shape's attribute row, in column order. */
public class Attribute {
    private final Field[] fields;

    public Attribute(Field[] fields) {
        this.fields = fields;
    }

    /** The row of record number record (1 the first). */
    public Attribute(int record, Field[] fields) {
        this(fields);
    }

    public Field[] getFields() {
        return fields;
    }

    public Field getField(int index) {
        return fields[index];
    }
}
