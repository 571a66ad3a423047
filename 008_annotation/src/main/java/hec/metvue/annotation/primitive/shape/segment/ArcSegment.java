package hec.metvue.annotation.primitive.shape.segment;

import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

import org.jdom.Element;

/**
 * Circle or arc in percent coordinates of its box. Angles are in degrees as in drawArc, and theta2
 * is the extent, not the end angle.
 */
public class ArcSegment
        extends ShapeSegment
        implements IShapeObject {
    //data, (ctrX, ctrY, radius, startAngle, deltaAngle in percent cord.
    protected double _cx, _cy, _r;
    /**
     * The defaults 0 and 360 make a full circle. The XML constructor reads no angles and keeps
     * them.
     */
    protected double _theta1 = 0., _theta2 = 360.;

    public ArcSegment(double ctrx, double ctry, double radius) {
        this(ctrx, ctry, radius, 0.0, 360.0);
    }


    protected ArcSegment(double ctrx, double ctry, double radius, double startAngle, double extentAngle) {

        this._cx = ctrx;
        this._cy = ctry;
        this._r = radius;
        this._theta1 = startAngle;
        this._theta2 = extentAngle;
    }

    public ArcSegment(Element xml) {
        super(xml);
        try {
            // Parsing follows the default locale's number format. A missing or unparsable
            // attribute becomes an IllegalArgumentException.
            NumberFormat nf = NumberFormat.getNumberInstance();
            //get attributes
            this._cx = nf.parse(xml.getAttributeValue("cx")).doubleValue();
            this._cy = nf.parse(xml.getAttributeValue("cy")).doubleValue();
            this._r = nf.parse(xml.getAttributeValue("r")).doubleValue();
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    @Override
    //draw ourselves into the incomming rectangle
    public void drawSegment(Graphics2D g, Rectangle bbox) {
        //compute our ratios for percent->logical scaling
        double wpcp = (double) bbox.width / 100.;
        double hpcp = (double) bbox.height / 100.;

        //compute upper left corner of our enclosing rect, (in pct. units), and translate to logical
        int x = (int) (this._cx * wpcp - this._r * Math.min(wpcp, hpcp)) + bbox.x;
        int y = (int) (this._cy * hpcp - this._r * Math.min(wpcp, hpcp)) + bbox.y;
        //compute the "width and height" of the enclosing rect of the circle in gfx units
        int diam = ((int) (this._r * Math.min(wpcp, hpcp))) * 2 - 1;
        //finally, draw the thing
        g.drawArc(x, y, diam, diam, (int) this._theta1, (int) this._theta2);
    }

    @Override
    //return us as a Java2D shape wrt the passed custom and map info
    public Shape getSegmentAsShape(IAnnotationCustomizer cust, IAnnotationCoordinateInfo map) {
        //we implement by transforming the center and one of the perimeter ctrl pts.
        Point2D center = cust.translateBasePoint(map, new XYPoint(this._cx, this._cy), null);
        //let's get a point offset by the radius in x and y from our center and compute
        //the width and height from this
        Point2D perimeter = cust.translateBasePoint(map,
                new XYPoint(this._cx + this._r, this._cy + this._r), null);

        // The radius comes from the transformed offset of (r,r). If the screen scale differs per
        // axis, the shape is an ellipse. Truncated to whole pixels.
        int rw = ((int) (perimeter.getX() - center.getX()));
        int rh = ((int) (perimeter.getY() - center.getY()));

        // Angles are truncated to whole degrees.
        return new Arc2D.Double(((int) center.getX()) - rw, ((int) center.getY()) - rh,
                2 * rw, 2 * rh, (int) this._theta1, (int) this._theta2, Arc2D.OPEN);
    }

}
