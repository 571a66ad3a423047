/*
 * Wraps a StreamAlignment of reaches and junctions as a project manager stored in a shapefile, and
 * also presents it as a map object. readData replaces the alignment with one read from the
 * manager's file through ClientWorkspace. saveData writes every reach back as a line shape with
 * its name and two stations. The stream-alignment methods pass straight to the held alignment,
 * while getExtent and getMapIdentifier derive map state from the reaches and the file path.
 */
package com.ixnebex.model;

import hec.client.ClientWorkspace;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A project's stream alignment: a stream network kept in the shapefile that is the manager's file
 * (NAME.align.shp), read as the watershed client reads its workspace's stream.align (a reach a
 * line: NAME, US_STATION, DS_STATION; junctions where reaches meet).
 */
public class StreamAlignmentContainer extends Manager implements StreamAlignmentIfc, MapObjectInterface
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(StreamAlignmentContainer.class.getName());
	/**
	 * Shape type handed to AiShapeMap.writeData for the written records.
	 */
	private static final int POLYLINE = 3;
	/**
	 * Starts as an empty alignment so the delegating methods work before readData has run;
	 * readData replaces it only on success.
	 */
	private transient StreamAlignment _alignment = new StreamAlignment(null);
	private transient Object _messageTaker;
	private MapIdentifier _mapIdentifier;
	/**
	 * An extent set from outside. While it is null, getExtent computes the reaches' bounding box
	 * on each call; readData clears it because the reaches may have changed.
	 */
	private WorldRect _extent;

	/** @return the type's text of the Project bundle, "Stream alignment" */
	@Override
	public String getManagerType()
	{
		return ProjectI18n.getI18n(ProjectStrings.MGR_TYPE_STREAM_ALIGNMENT).getText();
	}

	@Override
	public boolean readData()
	{
		File shp = getFile();
		try
		{
			_alignment = ClientWorkspace.readStreamAlignment(new ShapeSource(shp.getPath()));
			_extent = null;
			setModified(false);
			return true;
		}
		catch (IOException | RuntimeException e)
		{
			// On failure the previous alignment and extent are kept, and the caller only sees
			// false.
			LOGGER.log(Level.WARNING, "can't read " + shp, e);
			return false;
		}
	}

	/** Writes the reaches (their lines, names and end stations) to the shapefile. */
	@Override
	public boolean saveData()
	{
		// Three attribute columns: a 64-character name and two numeric stations of width 19 with 6
		// decimals. The Field objects below refer to these descriptors by index.
		List<AiShapeFieldDescriptor> fields = Arrays.asList(new AiShapeFieldDescriptor("NAME", 'C', 64, 0),
			new AiShapeFieldDescriptor("US_STATION", 'N', 19, 6), new AiShapeFieldDescriptor("DS_STATION", 'N', 19, 6));
		List<AiShapeArc> shapes = new ArrayList<AiShapeArc>();
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (StreamElement e : getStreamElements())
		{
			// record is the zero-based attribute row, while the shape is numbered record + 1, so
			// the first reach is shape 1 with attribute row 0.
			int record = shapes.size();
			Vector<WorldLine> lines = new Vector<WorldLine>();
			lines.add(e.getLine());
			shapes.add(new AiShapeArc(record + 1, lines));
			// Stations are read with getStationByCoord at 0 and at 1 and stored in US_STATION and
			// DS_STATION in that order.
			attributes.add(new Attribute(record, new Field[] {new Field(e.getName(), fields.get(0), record),
				new Field(e.getStationByCoord(0), fields.get(1), record), new Field(e.getStationByCoord(1), fields.get(2), record)}));
		}
		// The folder is created before writing so that a file in a new folder can be written.
		getFile().getAbsoluteFile().getParentFile().mkdirs();
		try
		{
			new AiShapeMap(getFile().getPath()).writeData(POLYLINE, fields, shapes, attributes);
		}
		catch (UncheckedIOException e)
		{
			// Only UncheckedIOException is caught here, and the modified flag stays set, so the
			// data still counts as unsaved.
			LOGGER.log(Level.WARNING, "can't write " + getFile(), e);
			return false;
		}
		setModified(false);
		return true;
	}

	/** @param taker where messages of the alignment go (the browser frame) */
	public void setMessageTaker(Object taker)
	{
		_messageTaker = taker;
	}

	@Override
	public List<StreamElement> getStreamElements()
	{
		return _alignment.getStreamElements();
	}

	/** @return the reaches */
	@Override
	public List<StreamElement> getElementVector()
	{
		return getStreamElements();
	}

	@Override
	public void deleteReach(String name)
	{
		// The delegating edits change the held alignment only; none of them calls setModified
		// here.
		_alignment.deleteReach(name);
	}

	@Override
	public StreamNode newStreamNode(StreamElement reach)
	{
		return _alignment.newStreamNode(reach);
	}

	@Override
	public void removeReachFromJunction(String name, boolean upstream)
	{
		_alignment.removeReachFromJunction(name, upstream);
	}

	@Override
	public List<StreamJunction> getJunctions()
	{
		return _alignment.getJunctions();
	}

	/** @return the stream nodes: the reaches' ends at the junctions */
	public List<StreamNode> getNodeVector()
	{
		List<StreamNode> nodes = new ArrayList<StreamNode>();
		// Nodes are gathered junction by junction, in the order getJunctions returns them.
		for (StreamJunction j : getJunctions())
		{
			nodes.addAll(j.getNodeVector());
		}
		return nodes;
	}

	@Override
	public StreamElement findReach(String name)
	{
		return _alignment.findReach(name);
	}

	@Override
	public StreamElement findReach(int index)
	{
		return _alignment.findReach(index);
	}

	/** @return the extent set, else the reaches' bounding box, null if there are none */
	@Override
	public WorldRect getExtent()
	{
		if (_extent != null)
		{
			return _extent;
		}
		// Example: points (2, 5) and (4, 1) first give a rectangle with w = e = 2 and n = s = 5,
		// then w = 2, e = 4, n = 5, s = 1. Here e is a point's easting and n its northing.
		WorldRect r = null;
		for (StreamElement e : getStreamElements())
		{
			for (WorldPt p : e.getLine().pts)
			{
				r = r == null ? new WorldRect(p.e, p.n, p.e, p.n) : r;
				r.w = Math.min(r.w, p.e);
				r.e = Math.max(r.e, p.e);
				r.n = Math.max(r.n, p.n);
				r.s = Math.min(r.s, p.n);
			}
		}
		return r;
	}

	@Override
	public void setExtent(WorldRect extent)
	{
		_extent = extent;
	}

	@Override
	public MapIdentifier getMapIdentifier()
	{
		// Built once from the file's absolute path and then kept; without a file it stays null
		// until it is set.
		if (_mapIdentifier == null && getFile() != null)
		{
			_mapIdentifier = new MapIdentifier(getFile().getAbsolutePath());
		}
		return _mapIdentifier;
	}

	@Override
	public void setMapIdentifier(MapIdentifier mapIdentifier)
	{
		_mapIdentifier = mapIdentifier;
	}

	/** The reaches are read with the manager: nothing more to load. */
	@Override
	public void load()
	{
	}

	@Override
	public void unload()
	{
	}

	/** The reaches are in the project's coordinates. */
	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return null;
	}
}
