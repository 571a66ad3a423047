/*
 * Holds a seasonal curve: a time array and a value array paired by index, plus parameter and
 * unit-system ids. setArrays takes both arrays together and keeps them as given, so callers must
 * pass arrays of equal length, since nothing here checks; the getters return those same arrays.
 */
package hec.model;

import java.io.Serializable;

/**
 * A seasonal curve: values at times of the year (minutes since the start of the base day), with the parameter and
 * unit system of the values. The last point closes the curve a span of years after the first.
 */
public class SeasonalRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private int[] _times;
    private double[] _values;
    private int _parameterId;
    private int _unitSystem;

    public int[] getTimeArray() {
        return _times;
    }

    public double[] getDataArray() {
        return _values;
    }

    public void setArrays(int[] times, double[] values) {
        _times = times;
        _values = values;
    }

    public int getParameterId() {
        return _parameterId;
    }

    public void setParameterId(int parameterId) {
        _parameterId = parameterId;
    }

    public int getUnitSystem() {
        return _unitSystem;
    }

    public void setUnitSystem(int unitSystem) {
        _unitSystem = unitSystem;
    }
}
