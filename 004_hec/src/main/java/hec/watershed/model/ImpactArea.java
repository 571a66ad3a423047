/*
 * Represents an impact area as a study region with a display colour, an index station and an
 * optional label position. Each setter marks the area modified.
 */
package hec.watershed.model;

import hec.map.WorldPt;

import java.awt.Color;

/**
 * An area whose flood damages the study reports, tied to an index station on a stream.
 */
public class ImpactArea extends StudyRegion {
    private static final long serialVersionUID = 1L;
    /**
     * New areas are drawn in an orange-yellow (255, 200, 0) until a colour is set.
     */
    private Color _color = new Color(255, 200, 0);
    private double _indexStation;
    private WorldPt _labelPositionPoint;

    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        _color = color;
        setModified(true);
    }

    public double getIndexStation() {
        return _indexStation;
    }

    public void setIndexStation(double indexStation) {
        _indexStation = indexStation;
        setModified(true);
    }

    /** Where the label stands: the point set for it, else the reference point. */
    public WorldPt getLabelPositionPoint() {
        // Setting the label position to null makes the label follow the reference point again.
        return _labelPositionPoint != null ? _labelPositionPoint : getReferencePt();
    }

    public void setLabelPositionPoint(WorldPt wp) {
        _labelPositionPoint = wp;
        setModified(true);
    }

    @Override
    public String getUserDisplayedType() {
        return "Impact Area";
    }
}
