/*
 * Builds a diamond whose corners are the edge midpoints of the w by h box starting at the origin.
 */
package hec.watershed.client;

import java.awt.geom.Path2D;

class StudySystemGlyph$Diamond extends Path2D.Double
{
	public StudySystemGlyph$Diamond(double w, double h)
	{
		moveTo(0, h/2.0);
		lineTo(w/2.0, 0);
		lineTo(w, h/2.0);
		lineTo(w/2.0, h);
		closePath();
	}
}
