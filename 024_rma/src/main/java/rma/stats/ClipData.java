package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * The lower and upper clip of a distribution, each as a value and its probability. Setting either
 * of a pair turns that clip on.
 */
public class ClipData implements Cloneable {

    private boolean _hasMinClip;
    private boolean _hasMaxClip;
    private double _minVal;
    private double _minProb;
    private double _maxVal;
    private double _maxProb;

    public boolean hasMinClip() {
        return _hasMinClip;
    }

    public boolean hasMaxClip() {
        return _hasMaxClip;
    }

    public double getMinVal() {
        return _minVal;
    }

    public double getMinProb() {
        return _minProb;
    }

    public double getMaxVal() {
        return _maxVal;
    }

    public double getMaxProb() {
        return _maxProb;
    }

    public void setMinVal(double val) {
        _minVal = val;
        _hasMinClip = true;
    }

    public void setMinProb(double prob) {
        _minProb = prob;
        _hasMinClip = true;
    }

    public void setMaxVal(double val) {
        _maxVal = val;
        _hasMaxClip = true;
    }

    public void setMaxProb(double prob) {
        _maxProb = prob;
        _hasMaxClip = true;
    }

    /** Takes the clips of another, as they are. */
    void copyFrom(ClipData c) {
        _hasMinClip = c._hasMinClip;
        _hasMaxClip = c._hasMaxClip;
        _minVal = c._minVal;
        _minProb = c._minProb;
        _maxVal = c._maxVal;
        _maxProb = c._maxProb;
    }

    /** @return the names of the set clips' parameters. */
    public String[] getClipParamNames() {
        List<String> names = new ArrayList<>();
        if (_hasMinClip) {
            names.add("Min Clip Value");
            names.add("Min Clip Probability");
        }
        if (_hasMaxClip) {
            names.add("Max Clip Value");
            names.add("Max Clip Probability");
        }
        return names.toArray(new String[0]);
    }

    /** @return the values of the set clips' parameters, in the order of the names. */
    public double[] getClipParamVals() {
        if (_hasMinClip && _hasMaxClip) {
            return new double[] {_minVal, _minProb, _maxVal, _maxProb};
        }
        return _hasMinClip ? new double[] {_minVal, _minProb}
            : _hasMaxClip ? new double[] {_maxVal, _maxProb} : new double[0];
    }

    /** @return "label" followed by the set clips. */
    public String getSummary(String label) {
        StringBuilder sb = new StringBuilder(label == null ? "" : label);
        String[] names = getClipParamNames();
        double[] vals = getClipParamVals();
        for (int i = 0; i < names.length; i++) {
            sb.append(i == 0 ? " " : ", ").append(names[i]).append('=').append(vals[i]);
        }
        return sb.toString();
    }

    /** Reads the lines that {@link #write} writes after "ClipDataBegin", up to "ClipDataEnd". */
    public void read(BufferedReader br) throws IOException {
        String line;
        while ((line = br.readLine()) != null) {
            String type = RMAIO.getType(line, ":");
            String param = RMAIO.getParam(line, ":");
            if (type.equals("ClipDataEnd")) {
                return;
            } else if (type.equals("MinClip")) {
                _hasMinClip = true;
                _minVal = Double.parseDouble(RMAIO.getType(param, ","));
                _minProb = Double.parseDouble(RMAIO.getParam(param, ","));
            } else if (type.equals("MaxClip")) {
                _hasMaxClip = true;
                _maxVal = Double.parseDouble(RMAIO.getType(param, ","));
                _maxProb = Double.parseDouble(RMAIO.getParam(param, ","));
            }
        }
    }

    /** Writes the clips between "ClipDataBegin" and "ClipDataEnd" lines, as "MinClip:value,prob". */
    public void write(BufferedWriter bw) {
        RMAIO.fout(bw, "ClipDataBegin");
        if (_hasMinClip) {
            RMAIO.fout(bw, "MinClip:" + _minVal + "," + _minProb);
        }
        if (_hasMaxClip) {
            RMAIO.fout(bw, "MaxClip:" + _maxVal + "," + _maxProb);
        }
        RMAIO.fout(bw, "ClipDataEnd");
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
