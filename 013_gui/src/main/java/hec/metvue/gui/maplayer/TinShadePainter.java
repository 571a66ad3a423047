/*
 * Paints a gray-scale shaded-relief image of a triangulated elevation surface onto a map graphics
 * context, using one of two modes fixed at construction. paint copies the Graphics into _g2d and
 * hands off to flat shading (one gray per triangle, from four light vectors) or to the
 * Gouraud-style mode (per-vertex grays blended across each triangle with gradients), then disposes
 * the copy. Both modes skip any triangle whose lon/lat or XY extents fall outside the clip area.
 * Both also poll the killed flag so a kill call stops painting early. _g2d is shared state and is
 * valid only during a paint call, which is synchronized.
 */
package hec.metvue.gui.maplayer;

import hec.data.Units;
import hec.map.MapScale;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TinExtentUtilities;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.util.Range;

public class TinShadePainter implements IBackgroundPaintable, IBlackWhiteSwitchable, PaintableLayerS
{

	protected boolean _enabled = true;
	protected boolean _switchBlackWhite = false;
	protected boolean _paintCompleted = false;
	/**
	 * Per-paint copy of the caller's Graphics, created in paint and disposed in its finally block;
	 * the paint helpers draw only through it, so color and paint changes never leak back to the
	 * caller.
	 */
	protected Graphics2D _g2d;
	protected final MapScale _mapScale;
	protected final ITINGrid _tinGrid;
	/**
	 * Scales Z values when surface normals are computed; steeper scaling makes slopes, and so the
	 * shading, stronger.
	 */
	protected final double _zMultiplier;
	protected final ICoordinateConversion _cc;
	protected final ShadeDraw.ShadeType _shadeType;
	
	
	/**
	 * Polled once per triangle by both paint loops; when set, painting returns early and
	 * paintCompleted reports false.
	 */
	private boolean killed = false;
	private final boolean restrictToExtents;
	private final int methodFlag;


	public TinShadePainter(MapScale ms, ITINGrid tinGrid, double zMultiplier,
		ICoordinateConversion cc, ShadeDraw.ShadeType shadeType,
		boolean restrictToExtents, int methodFlag)
	{
		_mapScale = ms;
		_tinGrid = tinGrid;
		_cc = cc;
		_shadeType = shadeType;		
		// NaN means no explicit multiplier was given, so the factor between the display units of
		// the coordinate conversion and the grid's Z units is looked up instead.
		if(Double.isNaN(zMultiplier))
		{
			String dataDisplayUnitName = _cc.getUnits();
			String dataZUnitName = tinGrid.getTINMetaData().getZUnits();
			double wifZMultiplier;
			try
			{
				wifZMultiplier = Units.getScalarFactor(dataDisplayUnitName, dataZUnitName);
			}
			catch(Exception e)
			{
				// fall back to a scalar factor of 1 when the units cannot be converted
				wifZMultiplier = 1.;
			}
			this._zMultiplier = wifZMultiplier;
		}
		else
		{
			this._zMultiplier = zMultiplier;
		}
		this.restrictToExtents = restrictToExtents;
		this.methodFlag = methodFlag;
	}

	@Override
	public boolean kill(boolean kill) throws Exception
	{
		// Setting false clears a previous kill so a later paint can run to completion; the method
		// returns the value just stored.
		this.killed = kill;
		return this.killed;
	}


	@Override
	public boolean paintCompleted()
	{
		return _paintCompleted;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}

	@Override
	public boolean isEnabled()
	{
		return _enabled;
	}

	@Override
	public boolean getBlackAndWhiteSwitched()
	{
		return _switchBlackWhite;
	}

	@Override
	public void setBlackAndWhiteSwitched(boolean switchBlackWhite)
	{
		_switchBlackWhite = switchBlackWhite;
	}

	@Override
	public synchronized void paint(Graphics g) throws Exception
	{
		try
		{
			// Cleared first so that a kill, an exception, or a shade type other than the two
			// handled ones all leave paintCompleted false.
			_paintCompleted = false;
			if (_mapScale == null)
			{
				throw new Exception("Mapscale is not defined.");
			}
			try
			{
				if (_tinGrid == null)
				{
					throw new Exception("Contour grid is not defined.");
				}
				try
				{
					_g2d = (Graphics2D) g.create(); // save graphics state

					try
					{
						if(_shadeType == ShadeDraw.ShadeType.flat)
						{
							paintFlat();
							// A kill during paintFlat returns normally from the loop, so
							// completion is taken from the flag rather than assumed.
							_paintCompleted = !killed;
							return;
						}
					}
					catch (Exception aioobe)
					{
						throw wrapException(aioobe);
					}

					try
					{
						if(_shadeType == ShadeDraw.ShadeType.ghourad)
						{
							paintGouraud();
							_paintCompleted = !killed;
							return;
						}
					}
					catch (Exception aioobe)
					{
						throw wrapException(aioobe);
					}
				}
				catch (Exception aioobe)
				{
					// Failures while drawing end here and are only logged at FINEST, so paint
					// returns without throwing them; only a missing map scale or grid reaches the
					// caller as an exception.
					Logger.getLogger(TinShadePainter.class.getName()).log(Level.FINEST, aioobe.getMessage(), aioobe);
				}
				finally
				{
					_g2d.dispose(); // restore graphics state
				}

			}
			catch (Exception e)
			{
				throw wrapException(e);
			}
		}
		catch (Exception e)
		{
			throw wrapException(e);
		}
	}

	private void paintFlat() throws Exception
	{
		// Four light vectors that differ only in their second argument, 225 to 360 in steps of 45;
		// each triangle's gray is averaged over all four.
		SurfaceNormals light1 = SurfaceNormals.getNormalVector(45., 225., null);
		SurfaceNormals light2 = SurfaceNormals.getNormalVector(45., 270., null);
		SurfaceNormals light3 = SurfaceNormals.getNormalVector(45., 315., null);
		SurfaceNormals light4 = SurfaceNormals.getNormalVector(45., 360., null);


		// get the extents in XY units in a MinMaxBox instance and
		// the corresponding extents in LonLat. Need these later to
		// determine whether the triangle extents intersect the box
		// extents.
		Rectangle r = _g2d.getClipBounds();
		// With no clip set, the whole device area bounds the painted region.
		if(r == null)
		{
			r = _g2d.getDeviceConfiguration().getBounds();
		}
		// The bottom-left pixel corner (r.y+r.height, since screen y grows downward) gives the
		// minimum easting/northing and the top-right corner gives the maximum; the box is then
		// converted to lon/lat for the first, cheaper overlap test.
		MinMaxBox xyBox = new MinMaxBox(new XYPoint(_mapScale.x2e(r.x), _mapScale.y2n(r.y+r.height)),
			new XYPoint(_mapScale.x2e(r.width+r.x), _mapScale.y2n(r.y)));
		MinMaxBoxLL llBox = xyBox.getMinMaxBoxInGivenCoordSystem(_cc);

		List<Triangle> triangles = _tinGrid.getTriangles();
		MinMaxBox triangleXYExtents = null;
		MinMaxBoxLL triangleLLExtents = null;
		SurfaceNormals tempNormal = null;
		int[] xVertices = new int[4];
		int[] yVertices = new int[4];
		IXYPoint xy = null;
		Range triangleRange;
		// When restricted, only the index range that TinExtentUtilities derives from the lon/lat
		// box is scanned; otherwise every triangle index from 0 to size-1 is scanned.
		if (restrictToExtents == true)
		{
			// calculate triangle range indexes to loop through using the LonLatExtents
			triangleRange = TinExtentUtilities.computeTriangleIndexesFromPointIndexes(llBox, _tinGrid, TinExtentUtilities.ExtentsMethod.UseCornerPoints);
		}
		else
		{
			triangleRange = new Range(Integer.class, 0, _tinGrid.getTriangles().size() - 1);
		}
		int minTriangleIndex = (Integer) triangleRange.getMinValue();
		int maxTriangleIndex = (Integer) triangleRange.getMaxValue();

		// for all triangles in map . . .
		for (int i = minTriangleIndex; i <= maxTriangleIndex; i++)
		{
			try
			{
				if (killed)
				{
					return;
				}
				Triangle t = triangles.get(i);
				if(!isTriangleValid(t))
				{
					continue;
				}

				// The lon/lat box is tested first; a triangle is drawn only if its extents overlap
				// the view in both longitude and latitude, and then again in XY.
				triangleLLExtents = t.getTriangleLLExtents(_tinGrid, triangleLLExtents);
				if (triangleLLExtents.max().getLon() < llBox.min().getLon())
				{
					continue;
				}
				else if (triangleLLExtents.min().getLon() > llBox.max().getLon())
				{
					continue;
				}
				else if (triangleLLExtents.max().getLat() < llBox.min().getLat())
				{
					continue;
				}
				else if (triangleLLExtents.min().getLat() > llBox.max().getLat())
				{
					continue;
				}
				// if triangle extents are within map extents
				else
				{
					// get the xyextents of the triangle
					triangleXYExtents = t.getTriangleXYExtents(_tinGrid, triangleXYExtents, _cc);
					// check to see of the triangle extents are within the map extents.
					if (triangleXYExtents.max().getX() < xyBox.min().getX())
					{
						continue;
					}
					else if (triangleXYExtents.min().getX() > xyBox.max().getX())
					{
						continue;
					}
					else if (triangleXYExtents.max().getY() < xyBox.min().getY())
					{
						continue;
					}
					else if (triangleXYExtents.min().getY() > xyBox.max().getY())
					{
						continue;
					}
					else
					{
						// reuse tempNormal to avoid reallocating it for every triangle
						tempNormal = SurfaceNormals.getNormalVector(_tinGrid, t, _zMultiplier, _cc, tempNormal);
						// average of (1 - cos) of the angle between the triangle normal and each light vector
						double sum = 0;
						sum += (1. - Math.cos(SurfaceNormals.getAcuteAngleInRadBetweenVectors(light1, tempNormal)));
						sum += (1. - Math.cos(SurfaceNormals.getAcuteAngleInRadBetweenVectors(light2, tempNormal)));
						sum += (1. - Math.cos(SurfaceNormals.getAcuteAngleInRadBetweenVectors(light3, tempNormal)));
						sum += (1. - Math.cos(SurfaceNormals.getAcuteAngleInRadBetweenVectors(light4, tempNormal)));
						sum /= 4;
						Color pixelColor = new Color((float) sum, (float) sum, (float) sum);

						for (int k = 0; k < 3; k++)
						{
							int index = t.getVertexIndex(k);
							xy = _tinGrid.getTinPoints().get(index).getXY(_cc, xy);
							xVertices[k] = _mapScale.e2x(xy.getX());
							yVertices[k] = _mapScale.n2y(xy.getY());
						}
						// Repeating the first vertex closes the triangle explicitly as a
						// four-point polygon.
						xVertices[3] = xVertices[0];
						yVertices[3] = yVertices[0];
						_g2d.setColor(pixelColor);
						_g2d.fillPolygon(xVertices, yVertices, 4);
					}


				}
			}
			catch (Exception e)
			{
				throw wrapException(e);
			}
		}
	}

	private void paintGouraud()
	{
		// The Gouraud mode uses a single light vector; its angle to each face normal is averaged
		// per vertex in the first pass.
		SurfaceNormals light1 = SurfaceNormals.getNormalVector(45., 315., null);
		// get the extents in XY units in a MinMaxBox instance and
		// the corresponding extents in LonLat. Need these later to
		// determine whether the triangle extents intersect the box
		// extents.
		Rectangle r = _g2d.getClipBounds();
		if(r == null)
		{
			r = _g2d.getDeviceConfiguration().getBounds();
		}
		MinMaxBox xyBox = new MinMaxBox(new XYPoint(_mapScale.x2e(r.x), _mapScale.y2n(r.y+r.height)),
			new XYPoint(_mapScale.x2e(r.width+r.x), _mapScale.y2n(r.y)));
		MinMaxBoxLL llBox = xyBox.getMinMaxBoxInGivenCoordSystem(_cc);

		List<Triangle> triangles = _tinGrid.getTriangles();
		// Maps each TIN point to the running sum and count of the angles of the visible triangles
		// that share it; the initial capacity is 1.5 times the point count.
		Map<ITINPoint,VertexNormalAccumulator> map = new HashMap<ITINPoint, VertexNormalAccumulator>(_tinGrid.getTinPoints().size() * 3 / 2);
		MinMaxBox triangleXYExtents = null;
		MinMaxBoxLL triangleLLExtents = null;
		SurfaceNormals tempNormal = null;
		int[] xVertices = new int[4];
		int[] yVertices = new int[4];
		IXYPoint xy = null;
		Range triangleRange;
		if (restrictToExtents == true)
		{
			// calculate triangle range indexes to loop through using the LonLatExtents
			triangleRange = TinExtentUtilities.computeTriangleIndexesFromPointIndexes(llBox, _tinGrid, TinExtentUtilities.ExtentsMethod.UseCornerPoints);
		}
		else
		{
			triangleRange = new Range(Integer.class, 0, _tinGrid.getTriangles().size() - 1);
		}
		int minTriangleIndex = (Integer) triangleRange.getMinValue();
		int maxTriangleIndex = (Integer) triangleRange.getMaxValue();


		// for all triangles in map . . .
		for (int i = minTriangleIndex; i <= maxTriangleIndex; i++)
		{
			if (killed)
			{
				return;
			}
			Triangle t = triangles.get(i);
			if(!isTriangleValid(t))
			{
				continue;
			}

			triangleLLExtents = t.getTriangleLLExtents(_tinGrid, triangleLLExtents);
			if (triangleLLExtents.max().getLon() < llBox.min().getLon())
			{
				continue;
			}
			else if (triangleLLExtents.min().getLon() > llBox.max().getLon())
			{
				continue;
			}
			else if (triangleLLExtents.max().getLat() < llBox.min().getLat())
			{
				continue;
			}
			else if (triangleLLExtents.min().getLat() > llBox.max().getLat())
			{
				continue;
			}
			// if triangle extents are within map extents
			else
			{
				// get the xyextents of the triangle
				triangleXYExtents = t.getTriangleXYExtents(_tinGrid, triangleXYExtents, _cc);
				// check to see of the triangle extents are within the map extents.
				if (triangleXYExtents.max().getX() < xyBox.min().getX())
				{
					continue;
				}
				else if (triangleXYExtents.min().getX() > xyBox.max().getX())
				{
					continue;
				}
				else if (triangleXYExtents.max().getY() < xyBox.min().getY())
				{
					continue;
				}
				else if (triangleXYExtents.min().getY() > xyBox.max().getY())
				{
					continue;
				}
				else
				{
					// reuse tempNormal to avoid reallocating it for every triangle
					tempNormal = SurfaceNormals.getNormalVector(_tinGrid, t, _zMultiplier, _cc, tempNormal);
					double angleShadeFromLight = SurfaceNormals.getAcuteAngleInRadBetweenVectors(light1, tempNormal);

					for (int k = 0; k < 3; k++)
					{
						VertexNormalAccumulator norm = map.get(_tinGrid.getTinPoints().get(t.getVertexIndex(k)));
						if (norm == null)
						{
							// Created on the first visible triangle that touches a point, so every
							// stored accumulator has a count of at least 1 before its average is
							// taken.
							norm = new VertexNormalAccumulator(this, null);
							map.put(_tinGrid.getTinPoints().get(t.getVertexIndex(k)), norm);
						}
						norm.angleSum += angleShadeFromLight;
						norm.count = norm.count + 1;
					}
				}


			}
		}
		IXYPoint[] intersectionPoints = null;
		int maxI = triangles.size();
		// Second pass: scans every triangle index, not the restricted range, and repeats the
		// validity and extent tests before drawing.
		for (int i = 0; i < maxI; i++)
		{
			if (killed)
			{
				return;
			}
			Triangle t = triangles.get(i);
			if(!isTriangleValid(t))
			{
				continue;
			}
			triangleLLExtents = t.getTriangleLLExtents(_tinGrid, triangleLLExtents);
			if (triangleLLExtents.max().getLon() < llBox.min().getLon())
			{
				continue;
			}
			else if (triangleLLExtents.min().getLon() > llBox.max().getLon())
			{
				continue;
			}
			else if (triangleLLExtents.max().getLat() < llBox.min().getLat())
			{
				continue;
			}
			else if (triangleLLExtents.min().getLat() > llBox.max().getLat())
			{
				continue;
			}
			// if triangle extents are within map extents
			else
			{
				// get the xyextents of the triangle
				triangleXYExtents = t.getTriangleXYExtents(_tinGrid, triangleXYExtents, _cc);
				// check to see of the triangle extents are within the map extents.
				if (triangleXYExtents.max().getX() < xyBox.min().getX())
				{
					continue;
				}
				else if (triangleXYExtents.min().getX() > xyBox.max().getX())
				{
					continue;
				}
				else if (triangleXYExtents.max().getY() < xyBox.min().getY())
				{
					continue;
				}
				else if (triangleXYExtents.min().getY() > xyBox.max().getY())
				{
					continue;
				}
				else
				{
					// For each vertex k, gives the foot of the perpendicular from that vertex to
					// the opposite edge, where that vertex's gradient ends.
					intersectionPoints = getNormalVectorIntersectionPoints(t, intersectionPoints);
					// Each triangle is filled three times, once per vertex, and each fill layers a
					// gradient that fades from that vertex toward its opposite edge.
					for (int k = 0; k < 3; k++)
					{
						VertexNormalAccumulator norm = map.get(_tinGrid.getTinPoints().get(t.getVertexIndex(k)));

						// subtract the cosine from 1 so that 0 degrees translates to 0 (black in gray scale) and 90 or 270 degrees translates to 1 (white in gray scale)
						double vertexAngle = norm.angleSum / norm.count;
						// Uses 1 - |cos| of the mean angle, so 0 or 180 degrees gives black and 90
						// degrees gives white.
						double pixelSum = (1.0 - Math.abs(Math.cos(vertexAngle)));
						Color pixelColor = new Color((float) pixelSum, (float) pixelSum, (float) pixelSum, 1.0f);

						for (int j = 0; j < 3; j++)
						{
							int index = t.getVertexIndex(j);
							xy = _tinGrid.getTinPoints().get(index).getXY(_cc, xy);
							xVertices[j] = _mapScale.e2x(xy.getX());
							yVertices[j] = _mapScale.n2y(xy.getY());
						}
						xVertices[3] = xVertices[0];
						yVertices[3] = yVertices[0];
						int ix = _mapScale.e2x(intersectionPoints[k].getX());
						int iy = _mapScale.n2y(intersectionPoints[k].getY());
						VertexNormalAccumulator norm1 = map.get(_tinGrid.getTinPoints().get(t.getVertexIndex((k+1)%3)));
						VertexNormalAccumulator norm2 = map.get(_tinGrid.getTinPoints().get(t.getVertexIndex((k+2)%3)));
						double phi1 = norm1.angleSum / norm1.count;
						double phi2 = norm2.angleSum / norm2.count;
						// alpha is the squared pixel distance from vertex k+1 to the foot point,
						// and alphaDen is the squared pixel length of the edge from k+1 to k+2.
						// Their ratio weights the two edge-end angles. With the foot at the edge
						// midpoint the ratio is 0.25, giving 0.75*phi1 + 0.25*phi2.
						double alpha = ((ix-xVertices[(k+1)%3]) * (ix-xVertices[(k+1)%3])) + ((iy-yVertices[(k+1)%3]) * (iy-yVertices[(k+1)%3]));
						double alphaDen = ((xVertices[(k+2)%3]-xVertices[(k+1)%3]) * (xVertices[(k+2)%3]-xVertices[(k+1)%3])) + ((yVertices[(k+2)%3]-yVertices[(k+1)%3]) * (yVertices[(k+2)%3]-yVertices[(k+1)%3]));
						double interpolatedAngle = phi1 * (1 - alpha/alphaDen) + phi2 * (alpha/alphaDen);
						double drawPixelSum = (1.0 - Math.abs(Math.cos(interpolatedAngle)));
						// An edge that collapses to one pixel makes alpha/alphaDen 0/0, which is
						// NaN; the vertex is then filled with its solid gray instead of a
						// gradient.
						if(!Double.isNaN(drawPixelSum))
						{
							// The gradient runs from the vertex gray, fully opaque, to the
							// interpolated gray with zero alpha at the foot point, so each layer
							// fades out across the triangle. Being acyclic, the gradient keeps its
							// end colors beyond those two points.
							Color drawPixelColor = new Color((float)drawPixelSum, (float)drawPixelSum, (float)drawPixelSum, 0.0f);
							GradientPaint gp = new GradientPaint(xVertices[k], yVertices[k], pixelColor, ix, iy, drawPixelColor);
							_g2d.setPaint(gp);
						}
						else
						{
							_g2d.setPaint(pixelColor);
						}
						_g2d.fillPolygon(xVertices, yVertices, 4);
					}
				}
			}

		}
	}

	/**
	 * A triangle is drawn only if it exists, none of its three points is marked deleted, and every
	 * point has a real Z; a NaN Z would make the normal, and so the gray, undefined.
	 */
	private boolean isTriangleValid(Triangle t)
	{
		if(t == null)
		{
			return false;
		}

		ITINPoint tp1 = _tinGrid.getTinPoints().get(t.getVertexIndex(0));
		ITINPoint tp2 = _tinGrid.getTinPoints().get(t.getVertexIndex(1));
		ITINPoint tp3 = _tinGrid.getTinPoints().get(t.getVertexIndex(2));
		if(tp1.isDeleted() || tp2.isDeleted() || tp3.isDeleted())
		{
			return false;
		}

		if(Double.isNaN(tp1.getZ()) || Double.isNaN(tp2.getZ()) || Double.isNaN(tp3.getZ())) {
			return false;
		}

		return true;
	}

	/**
	 * The passed array and its points are reused when the array holds at least 3 entries;
	 * otherwise a new array of 3 is made, and empty slots get new points.
	 */
	public IXYPoint[] getNormalVectorIntersectionPoints(Triangle t, IXYPoint[] intersectionPoints)
	{
		if(intersectionPoints == null || intersectionPoints.length < 3)
		{
			intersectionPoints = new IXYPoint[3];
		}
		for(int i = 0; i < 3; i++)
		{
			if(intersectionPoints[i] == null)
			{
				intersectionPoints[i] = new XYPoint();
			}
			ITINPoint vertex1 = _tinGrid.getTinPoints().get(t.getVertexIndex(i));
			ITINPoint vertex2 = _tinGrid.getTinPoints().get(t.getVertexIndex((i+1)%3));
			ITINPoint vertex3 = _tinGrid.getTinPoints().get(t.getVertexIndex((i+2)%3));
			IXYPoint v1 = vertex1.getXY(_cc);
			IXYPoint v2 = vertex2.getXY(_cc);
			IXYPoint v3 = vertex3.getXY(_cc);
			// (nx, ny) is the edge direction v3 - v2 turned 90 degrees. The line from v1 along it
			// meets the line v2-v3 at the perpendicular foot. Example: v2=(0,0), v3=(2,0),
			// v1=(1,1) gives (nx, ny) = (0, 2) and a foot at (1,0).
			double nx = -1. * (v3.getY() - v2.getY());
			double ny = (v3.getX() - v2.getX());
			// The intersection of the two lines, each given by two points, is written into the
			// last argument, so no new point is created per call.
			Util.getIntersectionPoint(v1, new XYPoint(v1.getX()+nx, v1.getY()+ny), v2, v3, intersectionPoints[i]);

		}
		return intersectionPoints;
	}

	/**
	 * Returns the same exception unchanged, so the original type, message and stack trace reach
	 * the caller.
	 */
	private static Exception wrapException(Exception e)
	{
		return e;
	}

}
