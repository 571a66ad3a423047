/*
 * Builds the left half of that diamond: a triangle from the left midpoint (0, h/2) to the top and
 * bottom of x = w/2.
 */
package hec.watershed.client;

import java.awt.geom.Path2D;

//Left half Diamond
class StudySystemGlyph$HalfDiamondLeft extends Path2D.Double
{
	public StudySystemGlyph$HalfDiamondLeft(double w, double h)
	{
		moveTo(0, h/2.0);
		lineTo(w/2.0, 0);
		lineTo(w/2.0, h);
		closePath();
	}
}
