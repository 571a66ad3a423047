/*
 * Annotations use the MapScale and ICoordinateConversion to place points on screen, and the panel
 * rectangle to know the panel's bounds.
 */
package hec.metvue.util.interfaces.annotation;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;

import java.awt.Rectangle;

/**
 * What an annotation needs of the map it is drawn on: the scale, the projection and the panel size.
 */
public interface IAnnotationCoordinateInfo {

    MapScale getMapScale();

    ICoordinateConversion getCoordConverter();

    Rectangle getPanelRect();
}
