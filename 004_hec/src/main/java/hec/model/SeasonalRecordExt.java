/*
 * Holds several seasonal curves on one shared time array: values[k] is curve k with curveLabels[k]
 * as its label, and values[k][i] belongs to times[i]. setArrays sets all three together and keeps
 * them as given, so callers keep the counts matched; the parameter and unit-system ids apply to
 * every curve.
 */
package hec.model;

import java.io.Serializable;

/**
 * Several seasonal curves over the same times of the year: a value array and a label for each curve.
 */
public class SeasonalRecordExt implements Serializable {
    private static final long serialVersionUID = 1L;
    private int[] _times;
    private double[][] _values;
    private String[] _curveLabels;
    private int _parameterId;
    private int _unitSystem;

    public int[] getTimeArray() {
        return _times;
    }

    /** The values, one array a curve. */
    public double[][] getDataArray() {
        return _values;
    }

    public String[] getCurveLabels() {
        return _curveLabels;
    }

    public void setArrays(int[] times, double[][] values, String[] curveLabels) {
        _times = times;
        _values = values;
        _curveLabels = curveLabels;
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
