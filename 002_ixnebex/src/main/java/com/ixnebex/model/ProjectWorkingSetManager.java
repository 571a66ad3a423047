/*
 * Owns the list of ProjectWorkingSet objects and which one is active, and stores them as one XML
 * document. The document's root holds each set's element and the active set's name in an Active
 * attribute. Each add, delete or activation marks the manager modified and saves it at once. On
 * load the sets are rebuilt first and the active one is then looked up by name among them, so it
 * refers to a loaded set or is null.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.AttributeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The project's working sets (see SelectWorkingSetsWindow) and the active one, kept in an XML file.
 */
public class ProjectWorkingSetManager extends AbstractXMLManager
{
	private static final long serialVersionUID = 1L;

	private final List<ProjectWorkingSet> _projectWorkingSets = new ArrayList<ProjectWorkingSet>();
	private ProjectWorkingSet _active;

	public List<ProjectWorkingSet> getProjectWorkingSets()
	{
		// The live list is returned, so changes made through it bypass the modified flag and the
		// save done by the add and delete methods.
		return _projectWorkingSets;
	}

	/** @return the project working set of the name, or null */
	public ProjectWorkingSet getProjectWorkingSet(String name)
	{
		for (ProjectWorkingSet pws : _projectWorkingSets)
		{
			// With several sets of the same name, the first one wins. A null name matches none, so
			// a missing Active attribute yields null.
			if (pws.getName().equals(name))
			{
				return pws;
			}
		}
		return null;
	}

	/** Adds the set and saves the manager. */
	public void addProjectWorkingSet(ProjectWorkingSet pws)
	{
		_projectWorkingSets.add(pws);
		setModified(true);
		saveData();
	}

	/** Deletes the set (the active one then is none) and saves the manager. */
	public void deleteProjectWorkingSet(ProjectWorkingSet pws)
	{
		_projectWorkingSets.remove(pws);
		// Identity, not name, decides whether the deleted set was the active one.
		if (_active == pws)
		{
			_active = null;
		}
		setModified(true);
		saveData();
	}

	/** @return the active project working set, or null for none */
	public ProjectWorkingSet getActiveProjectWorkingSet()
	{
		return _active;
	}

	/** Makes the set (null: none) the active one and saves the manager. */
	public void setActiveProjectWorkingSet(ProjectWorkingSet pws)
	{
		_active = pws;
		setModified(true);
		saveData();
	}

	@Override
	public boolean saveData(RmaFile file)
	{
		Element root = new Element("ProjectWorkingSetManager");
		AttributeUtils.saveNamedType(root, this);
		if (_active != null)
		{
			root.setAttribute("Active", _active.getName());
		}
		for (ProjectWorkingSet pws : _projectWorkingSets)
		{
			pws.saveData(root);
		}
		return writeXMLFile(new Document(root), file);
	}

	@Override
	protected boolean loadDocument(Document doc)
	{
		// The null check comes before getRootElement is called. A root of another name returns
		// false and leaves the current sets as they were.
		if (doc == null || !"ProjectWorkingSetManager".equalsIgnoreCase(doc.getRootElement().getName()))
		{
			return false;
		}
		Element root = doc.getRootElement();
		AttributeUtils.loadNamedType(root, this);
		_projectWorkingSets.clear();
		for (Object o : root.getChildren())
		{
			ProjectWorkingSet pws = new ProjectWorkingSet(this);
			// Each child gets a fresh set bound to this manager. Children that are not
			// ProjectWorkingSet elements make loadData return false and are left out.
			if (pws.loadData((Element) o))
			{
				_projectWorkingSets.add(pws);
			}
		}
		_active = getProjectWorkingSet(root.getAttributeValue("Active"));
		setModified(false);
		return true;
	}
}
