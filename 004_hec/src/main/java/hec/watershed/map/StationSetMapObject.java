/*
 * Map object that wraps a StationSet so the map can show it, query it and add or remove stations.
 * The extent comes from the set's own envelope when it has one. Otherwise it is the union of the
 * station geometries, and a zero width or height is widened by one unit. createStation turns a
 * world point into a JTS point and adds a new station to the set. The map identifier starts out
 * shown, while tools and the coordinate reference system return null and load, unload and
 * setExtent do nothing.
 */
package hec.watershed.map;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;
import hec.watershed.model.Station;
import hec.watershed.model.StationSet;

import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Map object that exposes a station set to the map.
 */
public class StationSetMapObject implements MapObjectInterface2
{

	private MapIdentifier mapIdentifier = new MapIdentifier();
	private final StationSet stationSet;


	public StationSetMapObject(StationSet stationSet)
	{
		this.stationSet = stationSet;
		this.mapIdentifier.setMapShown(true);
	}

	/**
	 * Returns a new list of the set's stations that pass test, in the order getFeatures yields
	 * them.
	 */
	public List<Station> findStation(Predicate<Station> test)
	{
		return stationSet.getFeatures().stream().filter(test).collect(Collectors.toList());
	}

	/*
	* (non-Javadoc)
	*
	* @see hec.map.MapObjectInterface#getMapTools()
	*/
	@Override
	public MapToolSet getMapTools()
	{
		return null;
	}

	/*
	* (non-Javadoc)
	*
	* @see hec.map.MapObjectInterface#setMapIdentifier(hec.map.MapIdentifier)
	*/
	@Override
	public void setMapIdentifier(MapIdentifier mapIdentifier)
	{
		this.mapIdentifier = mapIdentifier;
	}

	@Override
	public MapIdentifier getMapIdentifier()
	{
		return mapIdentifier;
	}

	@Override
	public String getName()
	{
		return stationSet.getName();

	}

	@Override
	public void setExtent(WorldRect extent)
	{

	}

	@Override
	public WorldRect getExtent()
	{
		final Envelope setEnvelope = stationSet.getEnvelope();
		if (setEnvelope != null)
		{
			// The set's own envelope, when present, takes precedence, with no widening for a zero
			// size.
			return new WorldRect(setEnvelope.getMinX(), setEnvelope.getMaxY(), setEnvelope.getMaxX(),
				setEnvelope.getMinY());
		}
		// Stations without geometry are skipped; if no station has geometry, the extent is null.
		Envelope envelope = null;
		for (Station feature : stationSet.getFeatures())
		{
			final Geometry geometry = feature.getGeometry();
			if (geometry != null)
			{
				if (envelope == null)
				{
					envelope = new Envelope();
				}
				envelope.expandToInclude(geometry.getEnvelopeInternal());
			}
		}
		if (envelope == null)
		{
			return null;
		}
		final WorldRect extent = new WorldRect(envelope.getMinX(), envelope.getMaxY(), envelope.getMaxX(),
			envelope.getMinY());
		// A single station gives a zero-size rectangle; for example, a point at (10, 20) makes
		// width and height 0, so the east and north edges move out by 1 to give a 1 by 1 box.
		if (extent.width() == 0)
		{
			extent.e += 1;
		}
		if (extent.height() == 0)
		{
			extent.n += 1;
		}

		return extent;
	}

	@Override
	public void load() throws IOException
	{

	}

	@Override
	public void unload()
	{

	}

	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return null;
	}

	StationSet getStationSet()
	{
		return stationSet;
	}

	public Station createStation(WorldPt worldPt)
	{
		// The station's geometry is a point at the world point's east and north values, and the
		// station is added to the set before it is returned.
		final GeometryFactory geometryFactory = new GeometryFactory();
		final Point point = geometryFactory.createPoint(new Coordinate(worldPt.e, worldPt.n));
		Station station = new Station();
		station.setGeometry(point);
		stationSet.addFeature(station);
		return station;
	}

	void removeStation(Station station)
	{
		stationSet.removeFeature(station);
	}
}
