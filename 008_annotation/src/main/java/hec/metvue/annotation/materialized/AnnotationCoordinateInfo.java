/*
 * Holder of the map scale, the coordinate converter and the panel rectangle that annotation code
 * needs for placing and drawing. The references are stored as given, so a caller that later
 * changes the Rectangle also changes what getPanelRect returns.
 */
package hec.metvue.annotation.materialized;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;

import java.awt.Rectangle;

/**
 * The map that annotations are drawn on: its scale, its projection and the panel's rectangle.
 */
public class AnnotationCoordinateInfo implements IAnnotationCoordinateInfo {

    private final MapScale _mapScale;
    private final ICoordinateConversion _coordConverter;
    private final Rectangle _panelRect;

    public AnnotationCoordinateInfo(MapScale mapScale, ICoordinateConversion coordConverter, Rectangle panelRect) {
        this._mapScale = mapScale;
        this._coordConverter = coordConverter;
        this._panelRect = panelRect;
    }

    @Override
    public MapScale getMapScale() {
        return this._mapScale;
    }

    @Override
    public ICoordinateConversion getCoordConverter() {
        return this._coordConverter;
    }

    @Override
    public Rectangle getPanelRect() {
        return this._panelRect;
    }
}
