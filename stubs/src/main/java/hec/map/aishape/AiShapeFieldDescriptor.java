// Stand-in for the HEC map library's AiShapeFieldDescriptor: one attribute column of a shapefile.
package hec.map.aishape;

/** An attribute column: its name, dBase type ('C' text, 'N' number, ...), width and decimals. */
public class AiShapeFieldDescriptor {
    private final String name;
    private final char type;
    private final int length;
    private final int decimals;

    public AiShapeFieldDescriptor(String name, char type, int length, int decimals) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.decimals = decimals;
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

    public int getDecimals() {
        return decimals;
    }

    /** The column's name. */
    @Override
    public String toString() {
        return name;
    }
}
