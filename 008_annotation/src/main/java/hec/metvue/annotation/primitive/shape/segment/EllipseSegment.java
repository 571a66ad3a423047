/*
 * Draws an ellipse inside the percent-based box that RectangleSegment stores and parses; only the
 * drawing step is replaced.
 */
package hec.metvue.annotation.primitive.shape.segment;

import hec.metvue.util.primitives.MinMaxBox;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.jdom.Element;

public class EllipseSegment
        extends RectangleSegment {

    public EllipseSegment(double x, double y, double w, double h) {
        super(x, y, w, h);

    }

    public EllipseSegment(MinMaxBox mmb) {
        super(mmb);

    }

    public EllipseSegment(Element xml) {
        super(xml);
    }

    @Override
    public void drawSegment(Graphics2D g, Rectangle bbox) {
        //compute our ratios for percent->logical scaling
        double wpcp = (double) bbox.width / 100.;
        double hpcp = (double) bbox.height / 100.;

        // Uses the same percent-to-pixel mapping and -1 size adjustment as RectangleSegment, so
        // the oval fits the rectangle's outline. drawArc from 0 over 360 degrees gives the full
        // closed ellipse.
        int x = (int) (this._mmb.min().getX() * wpcp) + bbox.x;
        int y = (int) (this._mmb.min().getY() * hpcp) + bbox.y;
        int w = (int) ((this._mmb.max().getX() - this._mmb.min().getX()) * wpcp) - 1;
        int h = (int) ((this._mmb.max().getY() - this._mmb.min().getY()) * hpcp) - 1;

        //finally, draw the thing
        g.drawArc(x, y, w, h, 0, 360);
    }

}
