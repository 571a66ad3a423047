package hec.metvue.annotation.materialized;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationShape;
import hec.metvue.util.primitives.LatLonPoint;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Map;

import org.jdom.Element;

/**
 * Anchors the annotation to a geographic point. translateBasePoint converts it through the current
 * map scale on every call, so the annotation moves with the map.
 */
public class RelativeCustomizer
        extends AbstractAnnotationCustomizer {

    private final ILatLonPoint loc;

    public RelativeCustomizer(IAnnotationShape archetype, Point screenLoc, double scale, MapScale map,
                              ICoordinateConversion converter) throws Exception {

        super(archetype, scale);
        //get our relative coordinates from the passed
        double e = map.x2e(screenLoc.x);
        // Screen pixel to map easting/northing, then to lat/lon through the converter.
        double n = map.y2n(screenLoc.y);
        //compute and store...
        this.loc = converter.XYToLL(e, n);
    }

    public RelativeCustomizer(Element xml, Map<String, IAnnotationShape> archetypes) throws Exception {

        super(xml, archetypes);
        // A missing loc child gives (0,0). XML x holds longitude and y holds latitude, matching
        // toXmlElement.
        Element e_pos = xml.getChild("loc");
        if (e_pos != null) {
            double dx = Double.parseDouble(e_pos.getAttributeValue("x"));
            double dy = Double.parseDouble(e_pos.getAttributeValue("y"));
            this.loc = new LatLonPoint(dx, dy);
        } else {
            this.loc = new LatLonPoint(0.0, 0.0);
        }
    }

    private RelativeCustomizer(RelativeCustomizer src) throws Exception {
        super(src);
        // Copies so the clone does not share the mutable loc. Passes lon then lat, the same order
        // the XML constructor passes x then y.
        this.loc = new LatLonPoint(src.loc.getLon(), src.loc.getLat());
    }

    @Override
    public void setScreenLoc(Point2D p, IAnnotationCoordinateInfo map) {
        //update our internal state wrt the passed screenloc point
        Point2D mapPt = toMapCoordinates(p, map);

        // Screen to map coordinates, then to lat/lon. Both steps use the current view, so the
        // stored point depends on the pan and zoom at the time of the call.
        ILatLonPoint ll = map.getCoordConverter().XYToLL(mapPt.getX(), mapPt.getY());

        this.loc.setLon(ll.getLon());
        this.loc.setLat(ll.getLat());
        this.setModified(true);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        try {
            return new RelativeCustomizer(this);
        } catch (Exception ex) {
            // Any copy failure becomes a CloneNotSupportedException, and the cause is dropped.
            throw new CloneNotSupportedException();
        }

    }

    @Override
    public Point2D translateBasePoint(IAnnotationCoordinateInfo map, IXYPoint p, Point2D reuse) {
        //populate/return reuse pt with the Point2D representation of p
        this.getMultiplier(map);

        //now translate and rotate p with respect to our baseline Point...first scale pt
        double scaledX = ((p.getX() - this.getShape().getAnchorPoint().getX()) *
                this.getSizeInScreenCoords().getX()) / 100.;
        // Same scaling as the panel-percent variant: offsets from the anchor in percent of the
        // on-screen size.
        double scaledY = ((p.getY() - this.getShape().getAnchorPoint().getY()) *
                this.getSizeInScreenCoords().getY()) / 100.;
        //ignore rotation for time being
        //ignore mirroring (x,y) for time being, might be a scaling effect

        IXYPoint xy = this.loc.getXY(map.getCoordConverter());
        //get our (x,y) in logical coordinates
        int baseX = map.getMapScale().e2x(xy.getX());
        // e2x and n2y return int, so the base point snaps to whole pixels while the shape offset
        // stays fractional.
        int baseY = map.getMapScale().n2y(xy.getY());

        //add the scaledRotated pt. to our baseline Point to effect the translation
        if (null == reuse) {
            // Allocates only when no reuse point is passed; otherwise the caller's object is
            // filled and returned.
            reuse = new Point2D.Double(baseX + scaledX, baseY + scaledY);
        } else {
            reuse.setLocation(baseX + scaledX, baseY + scaledY);
        }
        return reuse;
    }

    @Override
    public Element toXmlElement(Element parent, boolean complete) {

        //create empty element
        Element eRel = new Element("relativeAnnotation");
        //add to parent
        parent.addContent(eRel);
        //only add content if you a delta from the default implied values
        if (complete || this.loc.getLon() != 0. ||
                this.loc.getLat() != 0. ||
                this.getUnitlessMapScale() != 1.0) {
            //create our location as a sub element
            Element eLoc = new Element("loc");
            // x holds longitude and y latitude. This element is written only when complete is set
            // or location or scale differ from (0,0) and 1.
            eLoc.setAttribute("x", Double.toString(this.loc.getLon()));
            eLoc.setAttribute("y", Double.toString(this.loc.getLat()));
            eLoc.setAttribute("scale", Double.toString(this.getUnitlessMapScale()));
            eLoc.setAttribute("magnificationFactor", Double.toString(getRelativeMagnificationFactor()));

            //add to the rel element
            eRel.addContent(eLoc);
        }
        //use baseclass to return our parent element
        return super.toXmlElement(eRel, complete);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RelativeCustomizer) {

            RelativeCustomizer rel = (RelativeCustomizer) obj;
            boolean yes = this.loc.isPointEqual(rel.loc) && this.getUnitlessMapScale() == rel.getUnitlessMapScale()
                    && this.getRelativeMagnificationFactor() == rel.getRelativeMagnificationFactor();
            // The base comparison runs only after the local fields match.
            return yes ? super.equals(obj) : yes;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Mixes in the fields that equals compares, each folded to 32 bits as Double.hashCode
        // does.
        long lonLongBits = Double.doubleToLongBits(this.loc.getLon());
        hash = 79 * hash + (int) (lonLongBits ^ (lonLongBits >>> 32));
        long latLongBits = Double.doubleToLongBits(this.loc.getLat());
        hash = 79 * hash + (int) (latLongBits ^ (latLongBits >>> 32));
        long sfLongBits = Double.doubleToLongBits(this.getUnitlessMapScale());
        hash = 79 * hash + (int) (sfLongBits ^ (sfLongBits >>> 32));
        long rfLongBits = Double.doubleToLongBits(this.getRelativeMagnificationFactor());
        hash = 79 * hash + (int) (rfLongBits ^ (rfLongBits >>> 32));
        return hash;
    }

    //convert concreate, screen pt to map coordinates
    private Point2D toMapCoordinates(Point2D screenPt, IAnnotationCoordinateInfo map) {
        // The map scale is given whole pixels, rounded to nearest: 10.5 becomes 11.
        double e = map.getMapScale().x2e((int) Math.round(screenPt.getX()));
        double n = map.getMapScale().y2n((int) Math.round(screenPt.getY()));
        return new Point2D.Double(e, n);
    }

}
