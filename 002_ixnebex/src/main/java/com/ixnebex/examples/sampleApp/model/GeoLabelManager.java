/*
 * Keeps a list of geo labels, reads the list from and writes it to an XML file, serves it to the
 * map as a map object with an extent, and checks it in a cancellable compute that reports to
 * progress listeners. The manager counts as modified when it or any of its labels is. Compute and
 * cancel are linked by a volatile flag.
 */
package com.ixnebex.examples.sampleApp.model;

import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeProgressListener;
import com.ixnebex.model.Manager;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The sample application's manager: a list of geo labels kept in an XML file
 * (&lt;GeoLabels&gt;&lt;GeoLabel name= description= x= y=/&gt;...); a map object whose labels a map window shows
 * (GeoLabelGlyph).
 */
public class GeoLabelManager extends Manager implements MapObjectInterface, Computable
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(GeoLabelManager.class.getName());
	/**
	 * Returned as is by getGeoLabels, so changes made through that list bypass addGeoLabel and do
	 * not mark the manager modified.
	 */
	private final List<GeoLabel> _labels = new ArrayList<GeoLabel>();
	private WorldRect _extent;
	private MapIdentifier _mapIdentifier;
	/**
	 * Copy-on-write, so listeners may be added or removed while compute is iterating them.
	 */
	private final transient List<ComputeProgressListener> _computeListeners = new CopyOnWriteArrayList<ComputeProgressListener>();
	private transient volatile boolean _canceled;

	public List<GeoLabel> getGeoLabels()
	{
		return _labels;
	}

	public void addGeoLabel(GeoLabel label)
	{
		_labels.add(label);
		setModified(true);
	}

	public void removeGeoLabel(GeoLabel label)
	{
		if (_labels.remove(label))
		{
			setModified(true);
		}
	}

	/** @return true if a label or the list is changed */
	@Override
	public boolean isModified()
	{
		boolean modified = super.isModified();
		for (GeoLabel l : _labels)
		{
			// Any one changed label is enough: for example, an unmodified manager with one moved
			// label reports true.
			modified |= l.isModified();
		}
		return modified;
	}

	@Override
	public boolean readData()
	{
		try
		{
			Document doc = new SAXBuilder().build(getFile());
			// The list is cleared only after the file has parsed, so an unreadable file leaves the
			// old labels in place; a missing or non-numeric x or y fails mid-loop and keeps only
			// the labels read so far.
			_labels.clear();
			for (Object o : doc.getRootElement().getChildren("GeoLabel"))
			{
				Element e = (Element) o;
				GeoLabel l = new GeoLabel(e.getAttributeValue("name"), Double.parseDouble(e.getAttributeValue("x")),
					Double.parseDouble(e.getAttributeValue("y")));
				l.setDescription(e.getAttributeValue("description"));
				l.setModified(false);
				_labels.add(l);
			}
			return true;
		}
		catch (JDOMException | IOException | RuntimeException e)
		{
			LOGGER.log(Level.WARNING, "can't read " + getFile(), e);
			return false;
		}
	}

	@Override
	public boolean saveData()
	{
		Element root = new Element("GeoLabels");
		root.setAttribute("name", getName());
		for (GeoLabel l : _labels)
		{
			Element e = new Element("GeoLabel");
			e.setAttribute("name", l.getName());
			// A null description is written as an empty string, so it reads back as empty, not
			// null.
			e.setAttribute("description", l.getDescription() == null ? "" : l.getDescription());
			e.setAttribute("x", String.valueOf(l.getX()));
			e.setAttribute("y", String.valueOf(l.getY()));
			root.addContent(e);
		}
		getFile().getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(getFile()))
		{
			new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't write " + getFile(), e);
			return false;
		}
		// The label flags are cleared only after a successful write; a failed write leaves them
		// set.
		for (GeoLabel l : _labels)
		{
			l.setModified(false);
		}
		return true;
	}

	/** @return the extent set, else the labels' bounding box (widened by a tenth, by one unit around a single point), null if none */
	@Override
	public WorldRect getExtent()
	{
		if (_extent != null || _labels.isEmpty())
		{
			return _extent;
		}
		// Starts inverted, with west at the largest value and east at the smallest, so that the
		// first label sets every side.
		WorldRect r = new WorldRect(Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE);
		for (GeoLabel l : _labels)
		{
			r.init(Math.min(r.w, l.getX()), Math.max(r.n, l.getY()), Math.max(r.e, l.getX()), Math.min(r.s, l.getY()));
		}
		// For labels at (0, 0) and (10, 4) the box is west 0, north 4, east 10, south 0; the
		// larger side, 10, gives a pad of 1, so the result is west -1, north 5, east 11, south -1.
		double pad = Math.max(r.width(), r.height()) * 0.1;
		// Labels all at one point have both sides zero, so a pad of 1 keeps the extent from being
		// empty.
		pad = pad > 0 ? pad : 1.0;
		return new WorldRect(r.w - pad, r.n + pad, r.e + pad, r.s - pad);
	}

	@Override
	public void setExtent(WorldRect extent)
	{
		_extent = extent;
	}

	@Override
	public MapIdentifier getMapIdentifier()
	{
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

	/** The labels are read with the manager: nothing more to load. */
	@Override
	public void load()
	{
	}

	@Override
	public void unload()
	{
	}

	/** The labels are in the project's coordinates. */
	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return null;
	}

	/** @return whether it has labels to check */
	@Override
	public boolean isComputable()
	{
		return !_labels.isEmpty();
	}

	/** @return NAME.log beside its file (else in the project's folder) */
	@Override
	public String getLogFile()
	{
		// For a manager named Towns whose file is labels/towns.xml this gives labels/Towns.log;
		// without a file it is the relative path Towns.log.
		return getFile() == null ? getName() + ".log" : new java.io.File(getFile().getAbsoluteFile().getParentFile(), getName() + ".log").getPath();
	}

	/**
	 * Checks the labels: logs each one's name and place (a label without a name or with the name of
	 * one before it is warned of) and then the labels' extent.
	 *
	 * @return false if canceled
	 */
	@Override
	public boolean compute()
	{
		// Cleared at each start, so a cancel requested before compute begins is dropped.
		_canceled = false;
		// Works on a copy, so labels added or removed during the compute do not shift the indexes
		// or the size used for progress.
		List<GeoLabel> labels = new ArrayList<GeoLabel>(_labels);
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < labels.size(); i++)
		{
			if (_canceled)
			{
				_computeListeners.forEach(l -> l.addErrorMessage("Canceled"));
				return false;
			}
			GeoLabel label = labels.get(i);
			String name = label.getName();
			for (ComputeProgressListener l : _computeListeners)
			{
				l.addMessage(name + " at " + label.getX() + ", " + label.getY());
				if (name == null || name.trim().isEmpty())
				{
					l.addWarningMessage("a label at " + label.getX() + ", " + label.getY() + " has no name");
				}
				else if (names.contains(name))
				{
					l.addWarningMessage("two labels are named " + name);
				}
				// An integer percent after each label: with 3 labels the positions are 33, 66 and
				// 100.
				l.setModelPosition(100 * (i + 1) / labels.size());
			}
			// Added after the checks, so only the second and later labels with a name are warned
			// of; a second unnamed label gets the no-name warning, not the duplicate one.
			names.add(name);
		}
		WorldRect r = getExtent();
		for (ComputeProgressListener l : _computeListeners)
		{
			l.addMessage(labels.size() + " labels, extent west " + r.w + " north " + r.n + " east " + r.e + " south " + r.s);
			l.computeComplete(true);
		}
		return true;
	}

	@Override
	public void cancelCompute()
	{
		_canceled = true;
	}

	@Override
	public void addComputeProgressListener(ComputeProgressListener l)
	{
		_computeListeners.add(l);
	}

	@Override
	public void removeComputeProgressListener(ComputeProgressListener l)
	{
		_computeListeners.remove(l);
	}
}
