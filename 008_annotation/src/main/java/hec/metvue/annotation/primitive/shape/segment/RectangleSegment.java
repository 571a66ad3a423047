/*
 * Stores an axis-aligned box in percent coordinates as min and max corners, and either draws it
 * into a pixel rectangle or converts it to a Shape through a customizer. EllipseSegment reuses its
 * storage and parsing.
 */
package hec.metvue.annotation.primitive.shape.segment;

import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

import org.jdom.Element;

public class RectangleSegment
        extends ShapeSegment
        implements IShapeObject {
    //data
    protected MinMaxBox _mmb;

    public RectangleSegment(double x, double y, double w, double h) {
        // x, y, w, h become corners: (10,20,30,40) gives min (10,20) and max (40,60).
        this._mmb = new MinMaxBox(new XYPoint(x, y), new XYPoint(x + w, y + h));

    }

    public RectangleSegment(MinMaxBox mmb) {

        this._mmb = new MinMaxBox(mmb);

    }

    public RectangleSegment(Element xml) {
        super(xml);
        try {
            NumberFormat nf = NumberFormat.getNumberInstance();
            //get attributes
            double x = nf.parse(xml.getAttributeValue("x")).doubleValue();
            double y = nf.parse(xml.getAttributeValue("y")).doubleValue();
            double w = nf.parse(xml.getAttributeValue("w")).doubleValue();
            double h = nf.parse(xml.getAttributeValue("h")).doubleValue();

            this._mmb = new MinMaxBox(new XYPoint(x, y), new XYPoint(x + w, y + h));
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    @Override
    public void drawSegment(Graphics2D g, Rectangle bbox) {
        //compute our ratios for percent->logical scaling
        double wpcp = (double) bbox.width / 100.;
        double hpcp = (double) bbox.height / 100.;

        int x = (int) (this._mmb.min().getX() * wpcp) + bbox.x;
        int y = (int) (this._mmb.min().getY() * hpcp) + bbox.y;
        // drawRect covers w+1 by h+1 pixels, so one is taken off to keep the outline within the
        // scaled size.
        int w = (int) ((this._mmb.max().getX() - this._mmb.min().getX()) * wpcp)
                - 1;
        int h = (int) ((this._mmb.max().getY() - this._mmb.min().getY()) * hpcp)
                - 1;

        //finally, draw the thing
        g.drawRect(x, y, w, h);
    }

    @Override
    public Shape getSegmentAsShape(IAnnotationCustomizer cust, IAnnotationCoordinateInfo map) {
        //this is cursory implementation. Does NOT support rotation
        Point2D min = cust.translateBasePoint(map, this._mmb.min(), null);
        // Only the two corners are translated, so rotation applied to other points would not show
        // here. Sizes come from the corner difference truncated to int. A max that maps left of or
        // above min gives a negative size, which Rectangle treats as empty.
        Point2D max = cust.translateBasePoint(map, this._mmb.max(), null);

        return new Rectangle((int) min.getX(), (int) min.getY(), (int) (max.getX() - min.getX()),
                (int) (max.getY() - min.getY()));

    }

}
