/*
 * Builds a circle of radius r centered on the origin as a 361-point polyline, one point per degree
 * from 0 to 360.
 */
package hec.watershed.client;

import java.awt.geom.Path2D;

class StudySystemGlyph$Circle extends Path2D.Double{

	public StudySystemGlyph$Circle(double r)
	{
		for (int i=0;i<=360; i++)
		{
			double x = r*Math.cos(Math.toRadians(i));
			double y = r*Math.sin(Math.toRadians(i));
			if (i==0)
				moveTo(x, y);
			else
				lineTo(x, y);
		}
		closePath();
	}
}
