/*
 * Builds the right half of that diamond: a triangle from the top and bottom of x = w/2 to the
 * right midpoint (w, h/2).
 */
package hec.watershed.client;

import java.awt.geom.Path2D;

/** Right Half Diamond
 */
class StudySystemGlyph$HalfDiamondRight extends Path2D.Double
{
	public StudySystemGlyph$HalfDiamondRight(double w, double h)
	{
		moveTo(w/2.0, 0);
		lineTo(w, h/2.0);
		lineTo(w/2.0, h);
		closePath();
	}
}
