/*
 * Places an annotation shape at a fixed spot on the display panel, keeping that spot as
 * percentages of the panel width and height so it holds its relative position when the panel is
 * resized. The screen-point constructor and setScreenLoc turn pixels into percentages.
 * translateBasePoint turns them back against the current panel rectangle and offsets each shape
 * point from the shape's anchor. toXmlElement, equals and hashCode all work on the same location
 * plus the base class's scale and magnification factor.
 */
package hec.metvue.annotation.materialized;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationShape;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Map;

import org.jdom.Element;

public class AbsoluteCustomizer
        extends AbstractAnnotationCustomizer {

    //our location, in percent of the panel size
    private final IXYPoint loc;

    public AbsoluteCustomizer(IAnnotationShape archetype, Point screenLoc, double scale, Dimension panelsize) throws Exception {

        super(archetype, scale);

        // Pixel to percent: a click at x=200 on an 800-pixel-wide panel stores 25.0. A zero panel
        // size does not throw here; floating-point division gives infinity or NaN.
        double xPer = ((double) screenLoc.x * 100.) / (double) panelsize.width;
        double yPer = ((double) screenLoc.y * 100.) / (double) panelsize.height;
        this.loc = new XYPoint(xPer, yPer);
    }

    public AbsoluteCustomizer(Element xml, Map<String, IAnnotationShape> archetypes) throws Exception {

        super(xml, archetypes);
        // A missing loc child falls back to (0,0), the same default that toXmlElement leaves out
        // when writing. A loc element without an x or y attribute makes parseDouble throw.
        Element e_pos = xml.getChild("loc");
        if (e_pos != null) {
            double dx = Double.parseDouble(e_pos.getAttributeValue("x"));
            double dy = Double.parseDouble(e_pos.getAttributeValue("y"));
            this.loc = new XYPoint(dx, dy);
        } else {
            this.loc = new XYPoint(0.0, 0.0);
        }
    }

    private AbsoluteCustomizer(AbsoluteCustomizer src) throws Exception {
        super(src);
        // Builds a new point instead of sharing src.loc, because setScreenLoc changes loc in place
        // and would otherwise move the original and the clone together.
        this.loc = new XYPoint(src.loc.getX(), src.loc.getY());
    }

    @Override
    public void setScreenLoc(Point2D p, IAnnotationCoordinateInfo map) {
        //update our internal state wrt the passed screenloc point
        double xPer = (p.getX() * 100.) / (double) map.getPanelRect().width;
        double yPer = (p.getY() * 100.) / (double) map.getPanelRect().height;

        this.loc.setX(xPer);
        this.loc.setY(yPer);
        this.setModified(true);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        try {
            return new AbsoluteCustomizer(this);
        } catch (Exception ex) {
            throw new CloneNotSupportedException();
        }
    }

    @Override
    public Point2D translateBasePoint(IAnnotationCoordinateInfo map, IXYPoint p, Point2D reuse) {
        //populate/return reuse pt with the Point2D representation of p
        this.getMultiplier(map);

        // Converts percent back to pixels, then adds the shape point's offset from the anchor,
        // scaled by the screen size over 100. Example: loc (25,50) on an 800x600 panel gives base
        // (200,300); p=(60,40), anchor (50,50) and size (40,20) give offsets 4 and -2, so the
        // result is (204,298).
        double locX = (this.loc.getX() * map.getPanelRect().width) / 100.;
        double locY = (this.loc.getY() * map.getPanelRect().height) / 100.;

        //now translate and rotate p with respect to our baseline Point...first scale pt
        double scaledX = ((p.getX() - this.getShape().getAnchorPoint().getX()) *
                this.getSizeInScreenCoords().getX()) / 100.;
        double scaledY = ((p.getY() - this.getShape().getAnchorPoint().getY()) *
                this.getSizeInScreenCoords().getY()) / 100.;

        //ignore rotation for time being

        //add the scaledRotated pt. to our baseline Point to effect the translation
        if (null == reuse) {
            // A new point is allocated only when reuse is null; otherwise the caller's object is
            // overwritten and returned, which lets loops such as PolylineSegment's use one
            // instance.
            reuse = new Point2D.Double(locX + scaledX, locY + scaledY);
        } else {
            reuse.setLocation(locX + scaledX, locY + scaledY);
        }
        return reuse;
    }

    @Override
    public Element toXmlElement(Element parent, boolean complete) {

        //create empty element
        Element eAbs = new Element("absoluteAnnotation");
        //add to parent
        parent.addContent(eAbs);
        //only add content if you a delta from the default implied values
        if (complete || this.loc.getX() != 0. ||
                this.loc.getY() != 0. ||
                this.getUnitlessMapScale() != 1.0) {
            //create our location as a sub element
            Element eLoc = new Element("loc");
            // Written only when complete is set or the location or scale differs from the defaults
            // (0,0) and 1.0; a changed magnification factor alone does not trigger it.
            eLoc.setAttribute("x", Double.toString(this.loc.getX()));
            eLoc.setAttribute("y", Double.toString(this.loc.getY()));
            eLoc.setAttribute("scale", Double.toString(this.getUnitlessMapScale()));
            eLoc.setAttribute("magnificationFactor", Double.toString(getRelativeMagnificationFactor()));
            //add to the abs element
            eAbs.addContent(eLoc);
        }
        //use baseclass to return our parent element
        return super.toXmlElement(eAbs, complete);

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AbsoluteCustomizer) {
            AbsoluteCustomizer deb = (AbsoluteCustomizer) obj;
            boolean yes = this.loc.isPointEqual(deb.loc) &&
                    this.getUnitlessMapScale() == deb.getUnitlessMapScale() &&
                    this.getRelativeMagnificationFactor() == deb.getRelativeMagnificationFactor();
            // A mismatch returns false at once; only when location and factors agree does the base
            // class decide. Other types go straight to the base class.
            return yes ? super.equals(obj) : yes;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        long xlongBits = Double.doubleToLongBits(this.loc.getX());
        // Folds each double's 64 bits into 32 the way Double.hashCode does, chained with
        // multiplier 79, over the same fields equals compares.
        hash = 79 * hash + (int) (xlongBits ^ (xlongBits >>> 32));
        long ylongBits = Double.doubleToLongBits(this.loc.getY());
        hash = 79 * hash + (int) (ylongBits ^ (ylongBits >>> 32));
        long sfLongBits = Double.doubleToLongBits(this.getUnitlessMapScale());
        hash = 79 * hash + (int) (sfLongBits ^ (sfLongBits >>> 32));
        long rfLongBits = Double.doubleToLongBits(this.getRelativeMagnificationFactor());
        hash = 79 * hash + (int) (rfLongBits ^ (rfLongBits >>> 32));
        return hash;
    }

}
