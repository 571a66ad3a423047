/*
 * Groups computation points under one drawing symbol, with a number, size, foreground colour and
 * background colour. Each setter marks the layer modified, so a change is known to need saving.
 */
package hec.watershed.model;

import hec.model.AbstractDataObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A named group of computation points drawn with one symbol; the default layer holds the points of no other.
 */
public class ComputationPointLayer extends AbstractDataObject {
    private static final long serialVersionUID = 1L;
    /**
     * The symbol defaults to number 1, size 10, black on yellow, until a setter changes them.
     */
    int _symbolNum = 1;
    int _symbolSize = 10;
    Color _fgColor = Color.black;
    Color _bgColor = Color.yellow;
    private boolean _defaultLayer;
    private final List<ComputationPoint> _compPts = new ArrayList<>();

    public boolean isDefaultLayer() {
        return _defaultLayer;
    }

    public void setDefaultLayer(boolean defaultLayer) {
        _defaultLayer = defaultLayer;
    }

    /**
     * Returns the layer's own list, so points added to it directly are not checked for duplicates
     * and do not mark the layer modified.
     */
    public List<ComputationPoint> getCompPts() {
        return _compPts;
    }

    public void addComputationPoint(ComputationPoint cp) {
        // Adding a point already in the layer, as found by contains, changes nothing and does not
        // mark the layer modified.
        if (!_compPts.contains(cp)) {
            _compPts.add(cp);
            setModified(true);
        }
    }

    public void setSymbolNum(int symbolNum) {
        _symbolNum = symbolNum;
        setModified(true);
    }

    public void setSymbolSize(int symbolSize) {
        _symbolSize = symbolSize;
        setModified(true);
    }

    public void setForegroundColor(Color color) {
        _fgColor = color;
        setModified(true);
    }

    public void setBackgroundColor(Color color) {
        _bgColor = color;
        setModified(true);
    }

    public int getSymbolNum() {
        return _symbolNum;
    }

    public int getSymbolSize() {
        return _symbolSize;
    }

    public Color getForegroundColor() {
        return _fgColor;
    }

    public Color getBackgroundColor() {
        return _bgColor;
    }

    /** An icon of the layer's symbol. */
    public Icon getIcon(int size) {
        return new ComputationPointIcon(this, size);
    }
}
