/*
 * One computed series: the name (the location), the type, and one value a time step. The array is
 * stored and handed back as given, so changes to it show through; toString gives name then type,
 * as "A Flow".
 */
package hec.model;

import java.io.Serializable;

/**
 * A result of a simulation run's compute: the values of one type (such as "Flow") at one location, one value a
 * time step of the run's time window.
 */
public class OutputVariable implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String _name;
    private final String _type;
    private final double[] _values;

    public OutputVariable(String name, String type, double[] values) {
        _name = name;
        _type = type;
        _values = values;
    }

    /** The location the values are at. */
    public String getName() {
        return _name;
    }

    public String getType() {
        return _type;
    }

    public double[] getValues() {
        return _values;
    }

    @Override
    public String toString() {
        return _name + " " + _type;
    }
}
