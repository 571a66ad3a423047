/*
 * Sorts points about a fixed lowest point for ConvexHull. That point compares before all others,
 * the rest are ranked by the turn Util.ccWise reports, and collinear ones by squared distance from
 * it.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.Util;

import java.util.Comparator;

/**
 * Orders points for ConvexHull's Graham scan: the lowest point first, then by the angle they make
 * about it, counter-clockwise; points on one ray nearest first.
 */
class AngleComparator implements Comparator<IXYPoint>
{
	private final IXYPoint _lowestPoint;

	AngleComparator(ConvexHull hull, IXYPoint lowestPoint)
	{
		_lowestPoint = lowestPoint;
	}

	@Override
	public int compare(IXYPoint a, IXYPoint b)
	{
		boolean aLowest = a.isPointEqual(_lowestPoint);
		boolean bLowest = b.isPointEqual(_lowestPoint);
		if (aLowest || bLowest)
		{
			// Points equal to the lowest point by isPointEqual tie with each other and precede
			// everything else.
			return aLowest == bLowest ? 0 : (aLowest ? -1 : 1);
		}
		int turn = Util.ccWise(_lowestPoint, a, b);
		if (turn != 0)
		{
			// Negating the turn puts a before b whenever ccWise returns a positive value for the
			// lowest point, a, b.
			return -turn;
		}
		// Squared distance gives the same order as distance without a square root.
		return Double.compare(distanceSq(a), distanceSq(b));
	}

	private double distanceSq(IXYPoint p)
	{
		double dx = p.getX() - _lowestPoint.getX();
		double dy = p.getY() - _lowestPoint.getY();
		return dx * dx + dy * dy;
	}
}
