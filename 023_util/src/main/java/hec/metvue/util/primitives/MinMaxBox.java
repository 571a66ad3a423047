package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.util.MathUtil;

import java.awt.geom.Rectangle2D;

/**
 * Represents a rectangular region in the XY plane or Lat Lon plane.
 * Has geometric utility methods for handling the rectangle region.
 *
 */
public class MinMaxBox {
	private final IXYPoint minPoint = new XYPoint();
	private final IXYPoint maxPoint = new XYPoint();

	/**
	 * @return the lower left corner
	 */
	public IXYPoint min() {
		// These return the live corner points, so changing them changes this box.
		return minPoint;
	}

	/**
	 * @return the upper right corner
	 */
	public IXYPoint max() {
		return maxPoint;
	}

	/**
	 * Construct an empty bounding rectangle (min at positive infinity, max at
	 * negative infinity) so that any included point defines it.
	 */
	public MinMaxBox() {
		// Infinite corners make contains and intersects false and let the first include set both
		// corners.
		this.minPoint.setX(Double.POSITIVE_INFINITY);
		this.minPoint.setY(Double.POSITIVE_INFINITY);
		this.maxPoint.setX(Double.NEGATIVE_INFINITY);
		this.maxPoint.setY(Double.NEGATIVE_INFINITY);
	}

	/**
	 * Construct a rectangle from the specified coordinates
	 *
	 * @param min lower left corner of the rectangle defined by x and y parameters
	 * @param max upper right corner of the rectangle defined by x and y parameters
	 */
	public MinMaxBox(final IXYPoint min, final IXYPoint max) {
		// Coordinates are copied, so later changes to min or max do not affect this box.
		this.minPoint.setX(min.getX());
		this.minPoint.setY(min.getY());
		this.maxPoint.setX(max.getX());
		this.maxPoint.setY(max.getY());
	}

	public MinMaxBox(final MinMaxBox max) {
		this.minPoint.setX(max.min().getX());
		this.minPoint.setY(max.min().getY());
		this.maxPoint.setX(max.max().getX());
		this.maxPoint.setY(max.max().getY());
	}

	public MinMaxBox(final Rectangle2D rect) {
		this.minPoint.setXY(rect.getMinX(), rect.getMinY());
		this.maxPoint.setXY(rect.getMaxX(), rect.getMaxY());
	}

	/**
	 * sets the rectangle to be equal to a different rectangle
	 *
	 * @param max
	 */
	public void setRect(final MinMaxBox max) {
		this.minPoint.setXY(max.minPoint.getX(), max.minPoint.getY());
		this.maxPoint.setXY(max.maxPoint.getX(), max.maxPoint.getY());
	}

	public void setRect(final Rectangle2D rect) {
		this.minPoint.setXY(rect.getMinX(), rect.getMinY());
		this.maxPoint.setXY(rect.getMaxX(), rect.getMaxY());
	}

	public MinMaxBoxLL getMinMaxBoxInGivenCoordSystem(final ICoordinateConversion coordConversion) {
		return getMinMaxBoxLLFromGivenCoordSystem(true, coordConversion);
	}

	public MinMaxBoxLL getMinMaxBoxLLFromGivenCoordSystem(final boolean oneSide,
			final ICoordinateConversion coordConversion) {
		return getMinMaxBoxLLFromGivenCoordSystem(oneSide, coordConversion, true);
	}

	public MinMaxBoxLL getMinMaxBoxLLFromGivenCoordSystem(final boolean oneSide,
			final ICoordinateConversion coordConversion, final boolean useLineScan) {
		return getMinMaxBoxLLFromGivenCoordSystem(oneSide, coordConversion, useLineScan, false, 0);
	}

	public MinMaxBoxLL getMinMaxBoxLLFromGivenCoordSystem(final boolean oneSide,
			final ICoordinateConversion coordConversion, final boolean useLineScan, final boolean xHorizontal,
			final int numScans) {
		final ILatLonPoint p00 = coordConversion.XYToLL(this.min().getX(), this.min().getY());
		final ILatLonPoint p10 = coordConversion.XYToLL(this.max().getX(), this.min().getY());
		final ILatLonPoint p11 = coordConversion.XYToLL(this.max().getX(), this.max().getY());
		final ILatLonPoint p01 = coordConversion.XYToLL(this.min().getX(), this.max().getY());
		// NaN corners are rejected only when line scanning is off; that case returns a box built
		// from default LatLonPoints.
		if (!useLineScan && (Double.isNaN(p00.getLon()) || Double.isNaN(p00.getLat()) || Double.isNaN(p10.getLon())
				|| Double.isNaN(p10.getLat()) || Double.isNaN(p11.getLon()) || Double.isNaN(p11.getLat())
				|| Double.isNaN(p01.getLon()) || Double.isNaN(p01.getLat())))// if there is a nan then this is not a
		// visible box as it falls off
		// the globe
		{
			return new MinMaxBoxLL(new LatLonPoint(), new LatLonPoint());
		}
		final MinMaxBoxLL mmBox;
		// oneSide takes the envelope of the four projected corners. Otherwise it takes the inner
		// box: the larger west longitude, the smaller east longitude and likewise for latitude.
		// With corner longitudes p00 -100, p01 -102, p10 -90, p11 -88, oneSide spans -102 to -88
		// and the inner box spans -100 to -90.
		if (oneSide) {
			final LatLonPoint llMin = new LatLonPoint(
					MathUtil.min(p00.getLon(), p10.getLon(), p11.getLon(), p01.getLon()),
					MathUtil.min(p00.getLat(), p10.getLat(), p11.getLat(), p01.getLat()));
			final LatLonPoint llMax = new LatLonPoint(
					MathUtil.max(p00.getLon(), p10.getLon(), p11.getLon(), p01.getLon()),
					MathUtil.max(p00.getLat(), p10.getLat(), p11.getLat(), p01.getLat()));
			mmBox = new MinMaxBoxLL(llMin, llMax);
			// The perimeter scan widens mmBox in place to take in points that lie between the
			// corners.
			if (xHorizontal && numScans > 0) {
				this.createRectangleInLLByPerimeterScan(coordConversion, numScans, mmBox);
			}

		} else {
			final LatLonPoint llMin = new LatLonPoint(MathUtil.max(p00.getLon(), p01.getLon()),
					MathUtil.max(p00.getLat(), p10.getLat()));
			final LatLonPoint llMax = new LatLonPoint(MathUtil.min(p10.getLon(), p11.getLon()),
					MathUtil.min(p11.getLat(), p01.getLat()));
			mmBox = new MinMaxBoxLL(llMin, llMax);
		}
		return mmBox;
	}

	public MinMaxBoxLL createRectangleInLLByPerimeterScan(final ICoordinateConversion coordConversion,
			final int numScans, MinMaxBoxLL sourcebbBox) {
		// A null box starts empty. With numScans 0 neither loop runs and the box is returned
		// unchanged.
		if (sourcebbBox == null) {
			sourcebbBox = new MinMaxBoxLL();
		}
		ILatLonPoint previous = null;
		// ddx is the step in y and ddy the step in x. With y from 0 to 100 and numScans 4, the
		// edges are sampled at y = 0, 25, 50, 75.
		final double ddx = (this.max().getY() - this.min().getY()) / numScans;
		final double ddy = (this.max().getX() - this.min().getX()) / numScans;
		final double fixX1 = this.min().getX();
		final double fixX2 = this.max().getX();
		// The left and right edges are sampled first, then the bottom and top.
		for (int i = 0; i < numScans; i++) {
			final double y = this.min().getY() + ddx * i;
			// The last converted point is passed to each conversion call along with the
			// coordinates.
			final ILatLonPoint p1 = coordConversion.XYToLL(fixX1, y, previous);
			sourcebbBox.include(p1);
			previous = coordConversion.XYToLL(fixX2, y, p1);
			sourcebbBox.include(previous);
		}
		final double fixY1 = this.min().getY();
		final double fixY2 = this.max().getY();
		for (int i = 0; i < numScans; i++) {
			final double x = this.min().getX() + ddy * i;
			final ILatLonPoint p1 = coordConversion.XYToLL(x, fixY1, previous);
			sourcebbBox.include(p1);
			previous = coordConversion.XYToLL(x, fixY2, p1);
			sourcebbBox.include(previous);
		}
		return sourcebbBox;
	}

	/**
	 * Check if the given point lies within the bounding rectangle. The bounding
	 * rectangle has edges of zero width that are considered part of the rectangle.
	 *
	 * @param point
	 * @return true if the point is within the bounding rectangle, false otherwise
	 */
	public boolean contains(final IXYPoint point) {
		return contains(point.getX(), point.getY());
	}

	/**
	 * Check if the given x,y pair lies within the bounding rectangle. The bounding
	 * rectangle has edges of zero width that are considered part of the rectangle.
	 *
	 * @param x
	 * @param y
	 * @return true if the x,y pair lies within the bounding rectangle
	 */
	public boolean contains(final double x, final double y) {
		// Every comparison is inclusive, so points on an edge count as contained.
		if (x < this.minPoint.getX()) {
			return false;
		}
		if (this.maxPoint.getX() < x) {
			return false;
		}
		if (y < this.minPoint.getY()) {
			return false;
		}
		if (this.maxPoint.getY() < y) {
			return false;
		}
		return true;
	}

	/**
	 * Check if this bounding box intersects another
	 *
	 * @param other
	 * @return true if the two boxes intersect, false otherwise
	 */
	public boolean intersects(final MinMaxBox other) {
		// Boxes that only touch along an edge or at a corner count as intersecting.
		if (other.max().getX() < this.min().getX()) {
			return false;
		}
		if (other.min().getX() > this.max().getX()) {
			return false;
		}
		if (other.max().getY() < this.min().getY()) {
			return false;
		}
		if (other.min().getY() > this.max().getY()) {
			return false;
		}
		return true;
	}

	/**
	 * Expand the bounding rectangle to include the specified point.
	 *
	 * @param point the point to be included
	 */
	public void include(final IXYPoint point) {
		include(point.getX(), point.getY());
	}

	/**
	 * Expand the bounding rectangle to include the specified point defined by the
	 * x, and y coordinates.
	 *
	 * @param x_coord - x coordinate
	 * @param y_coord - y coordinate
	 */
	public void include(final double x_coord, final double y_coord) {
		// A NaN corner is replaced by the first included coordinate, because comparisons with NaN
		// are always false.
		if (Double.isNaN(minPoint.getX()) || minPoint.getX() > x_coord) {
			minPoint.setX(x_coord);
		}
		if (Double.isNaN(maxPoint.getX()) || maxPoint.getX() < x_coord) {
			maxPoint.setX(x_coord);
		}
		if (Double.isNaN(minPoint.getY()) || minPoint.getY() > y_coord) {
			minPoint.setY(y_coord);
		}
		if (Double.isNaN(maxPoint.getY()) || maxPoint.getY() < y_coord) {
			maxPoint.setY(y_coord);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {
		// A ClassCastException for another type, or a NullPointerException for null, falls back to
		// Object.equals, which is false for both.
		try {
			final MinMaxBox other = (MinMaxBox) obj;
			try {
				if (!this.minPoint.isPointEqual(other.minPoint)) {
					return false;
				}
				if (!this.maxPoint.isPointEqual(other.maxPoint)) {
					return false;
				}
			} catch (final Exception e) {
				throw e;
			}
		} catch (final Exception e) {
			return super.equals(obj);
		}
		return true;
	}

	/**
	 * This overload compares corners within epsilon and does not override Object.equals.
	 */
	public boolean equals(final Object obj, final double epsilon) {
		try {
			final MinMaxBox other = (MinMaxBox) obj;
			try {
				if (!this.minPoint.isPointEqual(other.minPoint, epsilon)) {
					return false;
				}
				if (!this.maxPoint.isPointEqual(other.maxPoint, epsilon)) {
					return false;
				}
			} catch (final Exception e) {
				throw e;
			}
		} catch (final Exception e) {
			return super.equals(obj);
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();
		result.append("Min: " + this.minPoint.toString() + "\tMax: " + this.maxPoint.toString());
		return result.toString();
	}
}
