/*
 * Pairs an IAnnotationShape with a placement. setScreenLoc fixes its position from a screen point
 * on the given map, translateBasePoint maps x,y points to screen, and draw paints it using text
 * panes looked up per annotation.
 */
package hec.metvue.util.interfaces.annotation;

import hec.metvue.util.interfaces.IXYPoint;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

import javax.swing.JTextPane;

/**
 * One placed annotation: an archetype shape with its location on the map.
 */
public interface IAnnotationCustomizer {

    IAnnotationShape getShape();

    boolean isActive();

    void setScreenLoc(Point2D p, IAnnotationCoordinateInfo map);

    /**
     * reuse is a Point2D offered to receive the result instead of a new one.
     */
    Point2D translateBasePoint(IAnnotationCoordinateInfo map, IXYPoint p, Point2D reuse);

    void draw(Graphics2D g, IAnnotationCoordinateInfo map, boolean switchBlackWhite, Map<IAnnotationCustomizer, JTextPane> textPanes);
}
