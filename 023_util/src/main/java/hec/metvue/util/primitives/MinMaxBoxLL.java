package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.util.MathUtil;

import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.List;

/**
 * Lon/lat bounding box. _min holds the smallest lon and lat and _max the largest, each tracked on
 * its own axis. The no-arg constructor starts the box inverted so that the first included point
 * sets both corners.
 */
public class MinMaxBoxLL 
{
    private final ILatLonPoint _min = new LatLonPoint();
    private final ILatLonPoint _max = new LatLonPoint();
    
    /**
     * Returns the smallest box holding every point. An empty list gives the inverted empty box, so
     * isDefined() is false. The corners need not be input points, because lon and lat are compared
     * separately.
     */
    public static MinMaxBoxLL getMinMaxBox(List<? extends ILatLonPoint> points)
    {
        MinMaxBoxLL box = new MinMaxBoxLL();
        for(ILatLonPoint p : points)
        {
            if(p.getLon() < box._min.getLon())
                box._min.setLon(p.getLon());
            if(p.getLat() < box._min.getLat())
                box._min.setLat(p.getLat());
            if(p.getLon() > box._max.getLon())
                box._max.setLon(p.getLon());
            if(p.getLat() > box._max.getLat())
                box._max.setLat(p.getLat());
        }
        return box;
    }
    public MinMaxBoxLL()
    { 
        // With min at +infinity and max at -infinity, any finite value wins the first comparison
        // in getMinMaxBox and include.
        _min.setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
        _max.setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY); 
    }
    public MinMaxBoxLL(ILatLonPoint min, ILatLonPoint max)
    { 
        _min.setLonLat(min.getLon(), min.getLat()); 
        _max.setLonLat(max.getLon(), max.getLat()); 
    }
    
    /**
    * Copy constructor for MinMaxBox objects.
    */
    public MinMaxBoxLL(MinMaxBoxLL box) 
    {
        _min.setLonLat(box.min().getLon(), box.min().getLat());
        _max.setLonLat(box.max().getLon(), box.max().getLat());
    }
    
    /**
    * Construct a MinMaxBox object from the given Rectangle2D.
    */
    public MinMaxBoxLL(Rectangle2D r) 
    {
        // Rectangle2D X maps to lon and Y maps to lat.
        _min.setLonLat(r.getMinX(), r.getMinY());
        _max.setLonLat(r.getMaxX(), r.getMaxY());
    }
    
    public void setRect(MinMaxBoxLL rect) 
    {
        _min.setLonLat(rect._min.getLon(), rect._min.getLat());
        _max.setLonLat(rect._max.getLon(), rect._max.getLat());
    }
    
    /**
    * Set this MinMaxBox to the given Rectangle2D.
    */
    public void setRect(Rectangle2D r) 
    {
        _min.setLonLat(r.getMinX(), r.getMinY());
        _max.setLonLat(r.getMaxX(), r.getMaxY());
    }
    
    /**
    * Get the minimum corner-point.
    */
    public ILatLonPoint min()
    {
        // Returns the field itself, so setting coordinates on the result changes this box.
        return _min;
    }
  
    /**
    * Get the maximum corner-point.
    */
    public ILatLonPoint max() 
    {
        return _max;
    }
    
    /**
    * Return the current MinMaxBox, converted to the given 
    * coordinate system, and the cell boundaries defined on step-size boundaries.
    */
    public MinMaxBox getMinMaxBoxInGivenCoordSystem(ICoordinateConversion cs) 
    {
        // Shrinks and keeps the box gridded, with no step-size snapping and no padding.
        return getMinMaxBoxInGivenCoordSystem(true, true, cs, null, null);
    }
    
    /**
    * Return the current MinMaxBox, converted to the given 
    * coordinate system, and the cell boundaries defined on step-size boundaries.
    */
    public MinMaxBox getMinMaxBoxInGivenCoordSystem(boolean shrink, ICoordinateConversion cs, IXYPoint stepSize, IXYPoint padding) 
    {
        return getMinMaxBoxInGivenCoordSystem(shrink, true, cs, stepSize, padding);
    }
    
    /**
    * Return the current MinMaxBox, converted to the given 
    * coordinate system, and the cell boundaries defined on step-size boundaries.
    */
    public MinMaxBox getMinMaxBoxInGivenCoordSystem(boolean shrink, boolean keep_gridded, ICoordinateConversion cs, IXYPoint stepSize, IXYPoint padding) 
    {	
        return this.roundToStepSizeInGivenCoodinateSystem(shrink, keep_gridded, cs, stepSize, padding);
    }
    
    public MinMaxBox roundToStepSizeInGivenCoodinateSystem(boolean shrink, boolean keep_gridded, ICoordinateConversion cs, IXYPoint stepSize, 
                                                           IXYPoint padding) 
    {
        return this.roundToStepSizeInGivenCoodinateSystem(shrink, keep_gridded, cs, stepSize, padding, false, 0);
    }
    
    public MinMaxBox roundToStepSizeInGivenCoodinateSystem(boolean shrink, boolean keep_gridded, ICoordinateConversion cs, IXYPoint stepSize, 
                                                           IXYPoint padding, boolean calculate_curved_boundary, int number_per_side) 
    {
        // All four lon/lat corners are projected. Under a non-linear conversion they need not form
        // an axis-aligned rectangle in XY.
        IXYPoint originSI = cs.LLToXY(this.min().getLon(), this.min().getLat());
        IXYPoint originSE = cs.LLToXY(this.max().getLon(), this.min().getLat());
        IXYPoint originNE = cs.LLToXY(this.max().getLon(), this.max().getLat());
        IXYPoint originNW = cs.LLToXY(this.min().getLon(), this.max().getLat());
        
        IXYPoint originSI_new;
        IXYPoint originNE_new;
        
        MinMaxBox box_to_ret = null;
        
        if (shrink) 
        {                    
            if (keep_gridded) 
            { // bounding box of the four projected corners.                                                
                originSI_new = new XYPoint(MathUtil.min(originSI.getX(), originSE.getX(), originNE.getX(), originNW.getX()), 
                                        MathUtil.min(originSI.getY(), originSE.getY(), originNE.getY(), originNW.getY()));
                originNE_new = new XYPoint(MathUtil.max(originSI.getX(), originSE.getX(), originNE.getX(), originNW.getX()), 
                                        MathUtil.max(originSI.getY(), originSE.getY(), originNE.getY(), originNW.getY()));
                
            } 
            else 
            { // use the projected SW and NE corners as they are.
                originSI_new = originSI;
                originNE_new = originNE;
            }
            // box_to_ret stores the corners before snapping, because setXY copies the values. The
            // padding checks below compare against it.
            box_to_ret = new MinMaxBox();
            box_to_ret.min().setXY(originSI_new.getX(), originSI_new.getY());
            box_to_ret.max().setXY(originNE_new.getX(), originNE_new.getY());
            
            // If number_per_side is zero or less, the scan is skipped. The scan widens
            // box_to_ret, and originSI_new and originNE_new are then taken from it.
            if (calculate_curved_boundary && (number_per_side > 0))
            {
                createRectangleInXYByPerimeterScan(cs, number_per_side, box_to_ret);
                originSI_new.setXY(box_to_ret.min().getX(), box_to_ret.min().getY());
                originNE_new.setXY(box_to_ret.max().getX(), box_to_ret.max().getY());
            }
            
            if (null != stepSize) 
            {
                // 1. snap the corners outward to step-size boundaries
                BigDecimal bStepSizeX = BigDecimal.valueOf(stepSize.getX());  
                
                BigDecimal bMinX = BigDecimal.valueOf(originSI_new.getX());
                // BigDecimal remainder takes the sign of the dividend. The step added on line 170
                // handles negatives. With step 10, a min of 25 becomes 20 and a min of -25 becomes
                // -20 - 10 = -30.
                BigDecimal diff = bMinX.remainder(bStepSizeX);
                double orgCsWinBig = bMinX.subtract(diff).doubleValue();
                orgCsWinBig -= diff.doubleValue() >= 0 ? 0.0 : stepSize.getX();
                originSI_new.setX(orgCsWinBig);
                
                BigDecimal bMaxX = BigDecimal.valueOf(originNE_new.getX());
                diff = bMaxX.remainder(bStepSizeX);
                // With step 10, a max of 25 becomes 20 + 10 = 30, and a max of -25 stays at -20.
                double orgCsEinBig = bMaxX.subtract(diff).doubleValue();
                orgCsEinBig += diff.doubleValue() <= 0?0.0: stepSize.getX();
                originNE_new.setX(orgCsEinBig);
                
                BigDecimal bMinY = BigDecimal.valueOf(originSI_new.getY());
                BigDecimal bStepSizeY = BigDecimal.valueOf(stepSize.getY());
                diff = bMinY.remainder(bStepSizeY);
                double orgCsSinBig = bMinY.subtract(diff).doubleValue();
                orgCsSinBig -= diff.doubleValue() >= 0?0.0: stepSize.getY();
                originSI_new.setY(orgCsSinBig);
                
                BigDecimal bMaxY = BigDecimal.valueOf(originNE_new.getY());
                diff = bMaxY.remainder(bStepSizeY);
                double orgCsNinBig = bMaxY.subtract(diff).doubleValue();
                orgCsNinBig += (diff.doubleValue() <= 0?0.0: stepSize.getY());
                originNE_new.setY(orgCsNinBig);
                
                //2. Grow the box by the padding.
                if(padding != null)
                {
                    originSI_new.setXY(originSI_new.getX() - padding.getX(), originSI_new.getY() - padding.getY());
                    originNE_new.setXY(originNE_new.getX() + padding.getX(), originNE_new.getY() + padding.getY());
                    
                    //If we hit the left or bottom after growing by padding, then go inward by one stepSize
                    if((originSI_new.getX() + stepSize.getX()) <= box_to_ret.min().getX())
                    {
                        originSI_new.setX(originSI_new.getX() + stepSize.getX());
                    }
                    if((originSI_new.getY() + stepSize.getY()) <= box_to_ret.min().getY())
                    {
                        originSI_new.setY(originSI_new.getY() + stepSize.getY());
                    }
                    //If we hit the right or top after growing by padding, then go inward by one stepSize
                    if((originNE_new.getX() - stepSize.getX()) >= box_to_ret.max().getX())
                    {
                        originNE_new.setX(originNE_new.getX() - stepSize.getX());
                    }
                    if((originNE_new.getY() - stepSize.getY()) >= box_to_ret.max().getY())
                    {
                        originNE_new.setY(originNE_new.getY() - stepSize.getY());
                    }
                }
            }
        }
        else //shrink=false
        {                    
            if (keep_gridded) 
            { // largest box inside the four projected corners.                                                
                originSI_new = new XYPoint(MathUtil.max(originSI.getX(),originNW.getX()),
                MathUtil.max(originSI.getY(),originSE.getY()));
                originNE_new = new XYPoint(MathUtil.min(originSE.getX(),originNE.getX()),
                MathUtil.min(originNE.getY(),originNW.getY()));
            } 
            else 
            { // use the projected SW and NE corners as they are.
                originSI_new = originSI;
                originNE_new = originNE;
            }
            box_to_ret = new MinMaxBox();
            box_to_ret.min().setXY(originSI_new.getX(), originSI_new.getY());
            box_to_ret.max().setXY(originNE_new.getX(), originNE_new.getY());
            if (null != stepSize) 
            { 
                double xi = originSI_new.getX();
                double xa = originNE_new.getX();
                double yi = originSI_new.getY();
                double ya = originNE_new.getY();
                double div;
                double div1;

                //if our lower bound isn't perfecly chiseled on the stepsize boundary then add 1 to our lower bound
                div = xi %  stepSize.getX() == 0.0 ? 0.0 : 1.0;
                //if our upper bound isn't perfecly chiseled on the stepsize boundary then subtract 1 to our upper bound
                div1 = xa %  stepSize.getX() == 0.0 ? 0.0 : 1.0;
                
                double div2;
                double div3;
                div2 = yi %  stepSize.getY() == 0.0 ? 0.0 : 1.0;
                div3 = ya %  stepSize.getY() == 0.0 ? 0.0 : 1.0;
             
                //our lower bound
                double orgCsWin = xi - xi % stepSize.getX() - (xi < 0.0?stepSize.getX() * div : 0.0) + stepSize.getX() * div;
                originSI_new.setX(orgCsWin);
                //our upper bound: if our bound is positive and off the stepsize boundary then increase by stepsize X 1 and if we don't have a perfect stepsize Upper bound then subtract by the offset (div1)
                double orgCsEin = xa - xa % stepSize.getX() + (xa > 0.0 ? stepSize.getX() * div1 : 0.0)  - stepSize.getX()*div1;
                originNE_new.setX(orgCsEin);

                originSI_new.setY(yi - yi % stepSize.getY() - (yi < 0.0?stepSize.getY() * div2 : 0.0) + stepSize.getY()*div2);
                originNE_new.setY(ya - ya % stepSize.getY() + (ya > 0.0?stepSize.getY() * div3 : 0.0) - stepSize.getY()*div3);

                //2. Grow the box by the padding.
                if(padding != null)
                {
                    originSI_new.setXY(originSI_new.getX() - padding.getX(), originSI_new.getY() - padding.getY());
                    originNE_new.setXY(originNE_new.getX() + padding.getX(), originNE_new.getY() + padding.getY());
                    
                    //If we hit the left or bottom after growing by padding, then go inward by one stepSize
                    if((originSI_new.getX()) < box_to_ret.min().getX())
                    {
                        originSI_new.setX(originSI_new.getX() + stepSize.getX());
                    }
                    if((originSI_new.getY()) < box_to_ret.min().getY())
                    {
                        originSI_new.setY(originSI_new.getY() + stepSize.getY());
                    }
                    //If we hit the right or top after growing by padding, then go inward by one stepSize
                    if((originNE_new.getX()) > box_to_ret.max().getX())
                    {
                        originNE_new.setX(originNE_new.getX() - stepSize.getX());
                    }
                    if((originNE_new.getY()) > box_to_ret.max().getY())
                    {
                        originNE_new.setY(originNE_new.getY() - stepSize.getY());
                    }
                }                            
            }
        }
                
        // A new box is built from the adjusted corners. box_to_ret serves only as the reference
        // for the padding checks.
        return new MinMaxBox(originSI_new, originNE_new);
    }
    /**
    * From the Min/Max rectangle defined in lat/lon, convert to the XY Coordinate system
    * and return a polygon defined by the perimeter of the conversion 
    * NOTE: The coordinate conversion system is non-linear at the edges, so we need to parameterize the perimeter
    * to come up with an XY-Box that completely encloses the lon/lat rectangle.
    */
    public MinMaxBox createRectangleInXYByPerimeterScan(ICoordinateConversion cs, int number_per_side, MinMaxBox min_max_box_to_fill)
    {
        if (null == min_max_box_to_fill)
            min_max_box_to_fill = new MinMaxBox();
        
        IXYPoint curPoint = null;
        //scan the parimeter of the min-max box in lon-lat Coordinate system and transform to XY
        double deltaLat = (this.max().getLat() - this.min().getLat()) / number_per_side;
        double deltaLon =(this.max().getLon() - this.min().getLon()) / number_per_side;
        
        double curLat, curLon;
        double tmpMinLat = min().getLat();
        double tmpMaxLat = max().getLat();
        double tmpMinLon = min().getLon();
        double tmpMaxLon = max().getLon();
        //scan the left and right of rectangle lat-lon coordinate system
        for (int m = 0; m < number_per_side; ++m)
        {
            curLat = min().getLat() + deltaLat * m;
            curPoint = cs.LLToXY(tmpMinLon, curLat, curPoint); min_max_box_to_fill.include(curPoint);
            curPoint = cs.LLToXY(tmpMaxLon, curLat, curPoint); min_max_box_to_fill.include(curPoint);
        }
        //scan the bottom and top of rectangle lat-lon coordinate system
        for (int m = 0; m < number_per_side; ++m)
        {
            curLon = min().getLon() + deltaLon * m;
            curPoint = cs.LLToXY(curLon, tmpMinLat, curPoint); min_max_box_to_fill.include(curPoint);
            curPoint = cs.LLToXY(curLon, tmpMaxLat, curPoint); min_max_box_to_fill.include(curPoint);
        }
        return min_max_box_to_fill;
    }
    
    /**
    * Does this rectangle, perimeter included, contain the given point?
    */
    public boolean contains(ILatLonPoint p) 
    {
        return contains(p.getLon(), p.getLat());
    }
    
    public boolean contains(double x, double y) 
    {
        // The perimeter counts as inside. Every comparison with NaN is false, so a NaN coordinate
        // counts as contained.
        return !(x < _min.getLon() || _max.getLon() < x || y < _min.getLat() || _max.getLat() < y);
    }
    
    /**
    * Does this rectangle intersect the given one?
    */
    public boolean intersects(MinMaxBoxLL mmb) 
    {
        // Boxes that only touch at an edge intersect. An empty inverted box never intersects
        // anything, because its max is -infinity.
        return !(mmb.max().getLon() < this.min().getLon() 
              || mmb.min().getLon() > this.max().getLon() 
              || mmb.max().getLat() < this.min().getLat() 
              || mmb.min().getLat() > this.max().getLat());
    }
    
    /**
    * Grow this rectangle to encompass the given point.
    */
    public void include(ILatLonPoint p) 
    {
        include(p.getLon(), p.getLat());
    }
    
    public void include(double x, double y) 
    {
        // A NaN corner is replaced by the first value included. The infinite starting values are
        // replaced through the ordinary comparison.
        if (Double.isNaN(_min.getLon()) || _min.getLon() > x) {_min.setLon(x);}
        if (Double.isNaN(_max.getLon()) || _max.getLon() < x) {_max.setLon(x);}
        if (Double.isNaN(_min.getLat()) || _min.getLat() > y) {_min.setLat(y);}
        if (Double.isNaN(_max.getLat()) || _max.getLat() < y) {_max.setLat(y);}
    }
    
    /**
    * Are the two MinMaxBox's equal?
    */
    public boolean equals(Object other) 
    {
        // A non-box argument makes the cast throw ClassCastException and falls back to identity
        // comparison. With null, the field access throws and super.equals(null) returns false.
        try 
        {
            MinMaxBoxLL mmb = (MinMaxBoxLL) other;
            return _min.isPointEqual(mmb._min) && 
                            _max.isPointEqual(mmb._max) ;
        } 
        catch (Exception e) 
        {
            return super.equals(other);
        }
    }
    
    /**
    * Are the two MinMaxBox's _equal within the given tolerance?
    */
    public boolean equals(Object other, double tolerance) 
    {
        try 
        {
            MinMaxBoxLL mmb = ((MinMaxBoxLL) other);
            return (_min.isPointEqual(mmb._min, tolerance) &&
                    _max.isPointEqual(mmb._max, tolerance));
        } 
        catch (Exception e) 
        {
            // Returns false for null or for any object that is not a MinMaxBoxLL.
            return false;
        }
    }
    
    /**
    * Return a formatted string of this object.
    */
    public String toString() 
    {
        StringBuilder buf = new StringBuilder();
        buf.append("Min: ").append(_min.toString()).append("\tMax: ").append(_max.toString());
        return buf.toString();
    }
    
    /**
    * Has a value been assigned to this object?
    */
    public boolean isDefined() 
    {
        // A box counts as defined when no corner coordinate is infinite. NaN corners count as
        // defined.
        return !(Double.isInfinite(_min.getLon())
              || Double.isInfinite(_min.getLat())
              || Double.isInfinite(_max.getLon())
              || Double.isInfinite(_max.getLat()));
    }
}
