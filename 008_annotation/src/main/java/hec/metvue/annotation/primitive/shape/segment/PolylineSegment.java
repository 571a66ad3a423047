/*
 * Holds an open chain of points in percent coordinates of an annotation box and renders it either
 * straight into a pixel rectangle or as a Java2D path through a customizer. Each constructor fills
 * the fixed array once, from paired arrays, point objects, a list, or XML point children.
 * drawSegment scales percentages to pixels, and getSegmentAsShape maps each point through the
 * customizer's translateBasePoint; PolygonSegment extends that path by closing it.
 */
package hec.metvue.annotation.primitive.shape.segment;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.List;

import org.jdom.Element;

public class PolylineSegment
        extends ShapeSegment {
    //data
    protected final IXYPoint _points[];
    //ctor

    public PolylineSegment(double xs[], double ys[]) {
        // Unequal arrays are cut to the shorter one: xs of length 3 and ys of length 2 give two
        // points.
        int len = Math.min(xs.length, ys.length);
        this._points = new XYPoint[len];
        try {
            for (int i = 0; i < len; i++) {
                this._points[i] = new XYPoint(xs[i], ys[i]);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public PolylineSegment(XYPoint pts[]) {
        this._points = new XYPoint[pts.length];
        try {
            for (int i = 0; i < pts.length; i++) {
                // Each point is copied into a new XYPoint, so later changes to the caller's array
                // do not move this segment.
                this._points[i] = new XYPoint(pts[i].getX(), pts[i].getY());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public PolylineSegment(List<XYPoint> xypoints) {
        this._points = new XYPoint[xypoints.size()];
        try {
            for (int i = 0; i < xypoints.size(); i++) {
                this._points[i] = new XYPoint(xypoints.get(i).getX(), xypoints.get(i).getY());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }


    public PolylineSegment(Element xml) {
        super(xml);

        try {
            //get attributes
            List<Element> nl = xml.getChildren("point");
            this._points = new IXYPoint[nl.size()];
            //parse metadatat out of the dom
            NumberFormat nf = NumberFormat.getNumberInstance();
            for (int i = 0; i < this._points.length; i++) {
                this._points[i] = new XYPoint();
                // Values are parsed with the default locale's NumberFormat, so the XML decimal
                // separator must match that locale. A missing attribute or unparsable text is
                // rethrown as IllegalArgumentException.
                this._points[i].setX(nf.parse(nl.get(i).getAttributeValue("x")).doubleValue());
                this._points[i].setY(nf.parse(nl.get(i).getAttributeValue("y")).doubleValue());
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    @Override
    //draw ourselves into the incoming rectangle
    public void drawSegment(Graphics2D g, Rectangle bbox) {
        //compute our ratios for percent->logical scaling
        double wpcp = (double) bbox.width / 100.;
        double hpcp = (double) bbox.height / 100.;

        int[] xCoords = new int[this._points.length];
        int[] yCoords = new int[this._points.length];

        //compute the logical coordinates of the segments points
        try {
            for (int i = 0; i < this._points.length; i++) {

                // Example: a 200-pixel-wide box at x=10 gives 2 pixels per percent, so x=25 maps
                // to 60. The cast truncates toward zero.
                xCoords[i] = (int) (this._points[i].getX() * wpcp) + bbox.x;
                yCoords[i] = (int) (this._points[i].getY() * hpcp) + bbox.y;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        //let's draw it (finally)
        g.drawPolyline(xCoords, yCoords, this._points.length);
    }

    @Override
    //return us as a Java2D shape wrt the passed custom and map info
    public Shape getSegmentAsShape(IAnnotationCustomizer cust, IAnnotationCoordinateInfo map) {
        //we implement by transforming each of the points in the polyline and adding same
        //to the global path
        try {
            GeneralPath gp = new GeneralPath(GeneralPath.WIND_NON_ZERO, this._points.length);
            Point2D dst = null;
            for (int i = 0; i < this._points.length; i++) {
                // The same Point2D goes back in as reuse each time. This works only because its
                // coordinates are copied into the path before the next call overwrites them. An
                // empty point array returns an empty path.
                dst = cust.translateBasePoint(map, this._points[i], dst);
                try {
                    if (i == 0) {
                        gp.moveTo(dst.getX(), dst.getY());
                    } else {
                        gp.lineTo(dst.getX(), dst.getY());
                    }
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
            }
            return gp;
        } catch (Exception ex) {
            throw ex;
        }
    }
}
