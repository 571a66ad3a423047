// Stand-in for JAI's javax.media.jai.util.Range (Java Advanced Imaging is served by no registry): an inclusive range of comparable values.
package javax.media.jai.util;

/**
 * An inclusive range of values of one comparable class.
 */
public class Range {
    private final Class<?> elementClass;
    private final Comparable<?> minValue;
    private final Comparable<?> maxValue;

    /**
     * Checks nothing, unlike JAI, which rejects values not of the element class.
     */
    public Range(Class<?> elementClass, Comparable<?> minValue, Comparable<?> maxValue) {
        this.elementClass = elementClass;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public Comparable<?> getMinValue() {
        return minValue;
    }

    public Comparable<?> getMaxValue() {
        return maxValue;
    }
}
