// Stand-in for hec.geometry.WorldRect (HEC plotting geometry, not served by any registry): a rectangle in data coordinates.
package hec.geometry;

/** A rectangle in data (world) coordinates: west, north, east, south. */
public class WorldRect
{
	public double w;
	public double n;
	public double e;
	public double s;

	public WorldRect()
	{
	}

	public WorldRect(double w, double n, double e, double s)
	{
		this.w = w;
		this.n = n;
		this.e = e;
		this.s = s;
	}
}
