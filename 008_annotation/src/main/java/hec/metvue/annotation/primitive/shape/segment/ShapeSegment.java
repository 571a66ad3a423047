/*
 * Gives the segment kinds a common base: each subclass reads its own geometry from its element,
 * while this base reads only the optional colour. fromXml picks the subclass by element name,
 * which lets AnnotationShape offer every child element and keep only the recognised ones. Drawing
 * into a pixel box and conversion to a map shape are left to the subclasses.
 */
package hec.metvue.annotation.primitive.shape.segment;

import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import org.jdom.Element;

/**
 * Base of the shape segments: a segment draws itself into a box given in screen pixels (its own
 * coordinates are percents of that box) and converts itself to a Java2D shape through the
 * annotation's customizer. An optional "color" attribute (#rrggbb) gives the segment a line colour
 * of its own; without it the shape's colour is used.
 */
public abstract class ShapeSegment {

    protected Color _color;

    protected ShapeSegment() {
    }

    /**
     * A null colour means the segment inherits the shape's colour, while a malformed value throws
     * from Color.decode.
     */
    protected ShapeSegment(Element xml) {
        String color = xml.getAttributeValue("color");
        this._color = color == null ? null : Color.decode(color);
    }

    /** The segment's own line colour, or null for the shape's. */
    public Color getColor() {
        return this._color;
    }

    /** Draws the segment into the box (screen pixels). */
    public abstract void drawSegment(Graphics2D g, Rectangle bbox);

    /** The segment on screen, placed by the customizer on the map. */
    public abstract Shape getSegmentAsShape(IAnnotationCustomizer cust, IAnnotationCoordinateInfo map);

    /** The segment of a shape element's child: rectangle, ellipse, arc, polyline or polygon; null for other elements. */
    public static ShapeSegment fromXml(Element xml) {
        // The match on the element name is case-sensitive, so "Rectangle" or a label element
        // yields null and is dropped by the caller.
        switch (xml.getName()) {
            case "rectangle":
                return new RectangleSegment(xml);
            case "ellipse":
                return new EllipseSegment(xml);
            case "arc":
                return new ArcSegment(xml);
            case "polyline":
                return new PolylineSegment(xml);
            case "polygon":
                return new PolygonSegment(xml);
            default:
                return null;
        }
    }
}
