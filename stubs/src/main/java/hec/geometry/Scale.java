// Stand-in for hec.geometry.Scale (HEC plotting geometry, not served by any registry): data to pixel scaling of a plot area.
package hec.geometry;

import java.awt.Rectangle;

/** Maps data coordinates (easting, northing) of a world rectangle onto a pixel rectangle, north up. */
public class Scale
{
	private WorldRect _world = new WorldRect(0, 1, 1, 0);
	private Rectangle _pixels = new Rectangle(0, 0, 1, 1);

	/** Scales the world rectangle onto the pixel one. */
	public void set(WorldRect world, Rectangle pixels)
	{
		_world = world;
		_pixels = pixels;
	}

	public WorldRect getWorldRect()
	{
		return _world;
	}

	public int e2x(double e)
	{
		double span = _world.e - _world.w;
		return _pixels.x + (int) Math.round(span == 0 ? 0 : (e - _world.w) / span * _pixels.width);
	}

	public int n2y(double n)
	{
		double span = _world.n - _world.s;
		return _pixels.y + _pixels.height - (int) Math.round(span == 0 ? 0 : (n - _world.s) / span * _pixels.height);
	}

	/** The easting at a pixel column. */
	public double x2e(int x)
	{
		return _pixels.width == 0 ? _world.w : _world.w + (x - _pixels.x) * (_world.e - _world.w) / _pixels.width;
	}

	/** The northing at a pixel row. */
	public double y2n(int y)
	{
		return _pixels.height == 0 ? _world.s : _world.s + (_pixels.y + _pixels.height - y) * (_world.n - _world.s) / _pixels.height;
	}
}
