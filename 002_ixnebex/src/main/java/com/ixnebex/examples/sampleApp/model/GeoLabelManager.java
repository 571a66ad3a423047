package com.ixnebex.examples.sampleApp.model;

import com.ixnebex.model.Manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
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
 * (&lt;GeoLabels&gt;&lt;GeoLabel name= description= x= y=/&gt;...).
 */
public class GeoLabelManager extends Manager
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(GeoLabelManager.class.getName());
	private final List<GeoLabel> _labels = new ArrayList<GeoLabel>();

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
		for (GeoLabel l : _labels)
		{
			l.setModified(false);
		}
		return true;
	}
}
