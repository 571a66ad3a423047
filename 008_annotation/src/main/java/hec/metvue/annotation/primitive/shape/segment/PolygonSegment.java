package hec.metvue.annotation.primitive.shape.segment;

import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

import org.jdom.Element;

/**
 * Same points as the polyline, drawn with an edge back to the first point.
 */
public class PolygonSegment
        extends PolylineSegment
        implements IShapeObject {
    //ctor
    //delegates

    public PolygonSegment(double xs[], double ys[]) {
        super(xs, ys);
    }

    public PolygonSegment(XYPoint pts[]) {
        super(pts);
    }

    /**
     * asPointList is not read; any value gives the same polygon.
     */
    public PolygonSegment(List<XYPoint> xypoints, boolean asPointList) {
        super(xypoints);
    }

    public PolygonSegment(Element xml) {
        super(xml);
    }

    @Override
    public void drawSegment(Graphics2D g, Rectangle bbox) {
        //compute our ratios for percent->logical scaling
        double wpcp = (double) bbox.width / 100.;
        double hpcp = (double) bbox.height / 100.;

        int[] xCoords = new int[this._points.length];
        int[] yCoords = new int[this._points.length];

        //compute the logical coordinates of the segments points
        for (int i = 0; i < this._points.length; i++) {
            // Same percent-to-pixel conversion as the polyline. drawPolygon adds the closing edge
            // itself.
            xCoords[i] = (int) (this._points[i].getX() * wpcp) + bbox.x;
            yCoords[i] = (int) (this._points[i].getY() * hpcp) + bbox.y;
        }

        //let's draw it (finally)

        g.drawPolygon(xCoords, yCoords, this._points.length);

    }

    @Override
    //return us as a Java2D shape wrt the passed custom and map info
    public Shape getSegmentAsShape(IAnnotationCustomizer cust, IAnnotationCoordinateInfo map) {
        //defer to our parent to get the polyline behavior
        Shape s = super.getSegmentAsShape(cust, map);
        // The parent always returns a GeneralPath, so this branch always adds the closing edge.
        if (s instanceof GeneralPath) //draw the line back to the first point to close the path
        {
            // The first point is translated again and joined with an explicit line.
            Point2D dst = cust.translateBasePoint(map, this._points[0], null);
            ((GeneralPath) s).lineTo(dst.getX(), dst.getY());
        }

        return s;
    }
}
