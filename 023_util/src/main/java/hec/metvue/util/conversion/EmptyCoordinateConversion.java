/*
 * Its clone makes a new instance rather than copying this one's fields, so anything set on this
 * converter does not reach the copy.
 */
package hec.metvue.util.conversion;

/**
 * The converter of a coordinate choice that has no parameters: longitude and latitude pass
 * through unchanged, as x and y (the geographic conversion).
 */
public class EmptyCoordinateConversion extends Geographic {

    @Override
    public ICoordinateConversion clone() {
        return new EmptyCoordinateConversion();
    }
}
