package hec.metvue.util.interfaces.shp;

/**
 * Immutable description of one field. Values are stored exactly as given, with no check of name,
 * type, length or decimal count.
 */
public class FieldDescriptor {

    private final String name;            // name of field
    private final char type;                // type of field
    private final int    length;            // length of this field
    private final int    decimalCount;    // # of decimal places (if a number)

    /**
     * Field descriptor constructor
     *
     * @param name name of field
     * @param type type of field
     * @param len length of field
     * @param dec number of decimal places
     */
    public FieldDescriptor(String name, char type, int len, int dec) {
        this.name = name;
        this.type = type;
        this.length = len;
        this.decimalCount = dec;
    }

    public String getName() {
        return name;
    }

    public char getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public int getDecimalCount() {
        return decimalCount;
    }
}
