/*
 * TIN point whose tag can fall back to a text form of its location when no tag was set. Without a
 * coordinate conversion the text gives lon and lat; with one, it gives the converted X and Y
 * formatted by the shared double formatter.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;

public class TaggedTINPoint extends TINPoint {
	public TaggedTINPoint() {
		super();
	}

	public TaggedTINPoint(double xx, double yy, double zz) {
		super(xx, yy, zz);
	}

	public TaggedTINPoint(double x, double y, double val, Object t) {
		super(x, y, val, t);
	}

	public TaggedTINPoint(double x, double y, double val, short pointStatus, Object t){
		super(x, y, val, pointStatus, t);
	}
	
	/**
	 * Get this object's tag.
	 */
	@Override
	public Object getTag(boolean includeDefaultTag, ICoordinateConversion cs) {
		// Any other case, including a tag that was set or a call that declines the default, defers
		// to TINPoint's getTag.
		if (_tag == null && includeDefaultTag) {
			StringBuilder sb = new StringBuilder();
			if (cs == null) {
				sb.append("Lon: ").append(this.getLon()).append("\tLat: ").append(this.getLat());
			} else {
				IXYPoint p = this.getXY(cs);
				sb.append("X: ").append(IXYPoint.GlobalDoubleFormatter
								.format(p.getX())).append("\tY: ").append(IXYPoint.GlobalDoubleFormatter
								.format(p.getY()));
			}
			return sb.toString();
		} else
			return super.getTag(includeDefaultTag, cs);
	}
}
