/*
 * Keeps a named selection of working sets as pairs of names, the working set manager's name and
 * the working set's name. It resolves those pairs against the parent manager's project each time
 * getWorkingSets is called. setWorkingSets replaces the pairs, and saveData and loadData write and
 * read them as WorkingSet child elements of a ProjectWorkingSet element. Any change marked here
 * also marks the parent ProjectWorkingSetManager modified.
 */
package com.ixnebex.model;

import com.ixnebex.ui.WorkingSetContainerNode;
import com.ixnebex.util.AttributeUtils;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A named choice of working sets, at most one from each working set container of the project,
 * kept by the names of the container's working set manager and of the working set.
 */
public class ProjectWorkingSet extends NamedType
{
	private static final long serialVersionUID = 1L;

	private final ProjectWorkingSetManager _parent;
	/**
	 * Pairs of manager name (first) and working set name (second). A key whose working set has
	 * gone stays in this list, and getWorkingSets then skips it.
	 */
	private final List<WorkingSetKey> _keys = new ArrayList<WorkingSetKey>();

	public ProjectWorkingSet(ProjectWorkingSetManager parent)
	{
		_parent = parent;
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * @return the working sets of the project's working set containers that this set names; those
	 *         no longer there are left out
	 */
	public List<WorkingSet> getWorkingSets()
	{
		List<WorkingSet> list = new ArrayList<WorkingSet>();
		Project project = _parent.getProject();
		if (project == null)
		{
			return list;
		}
		// The result follows the key order. For each key, the first container node whose manager
		// has the key's name and holds a working set of that name wins, and the scan of containers
		// stops there. Containers that are not WorkingSetContainerNode, or that have no manager,
		// never match.
		for (WorkingSetKey key : _keys)
		{
			for (Object o : project.getContainerList())
			{
				WorkingSetManager mgr = o instanceof WorkingSetContainerNode
					? ((WorkingSetContainerNode) o).getWorkingSetManager() : null;
				WorkingSet ws = mgr != null && key.first.equals(mgr.getName()) ? mgr.getWorkingSet(key.second) : null;
				if (ws != null)
				{
					list.add(ws);
					break;
				}
			}
		}
		return list;
	}

	/** Takes the working sets in place of those it had. */
	public void setWorkingSets(List<WorkingSet> workingSets)
	{
		_keys.clear();
		for (WorkingSet ws : workingSets)
		{
			WorkingSetKey key = new WorkingSetKey(this, ws.getParent().getName(), ws.getName());
			// A key equal to one already held is skipped, so a working set passed twice is kept
			// once.
			if (!_keys.contains(key))
			{
				_keys.add(key);
			}
		}
		setModified(true);
	}

	/** Adds this set to the element as a ProjectWorkingSet element. */
	public void saveData(Element parent)
	{
		Element e = new Element("ProjectWorkingSet");
		AttributeUtils.saveNamedType(e, this);
		for (WorkingSetKey key : _keys)
		{
			Element k = new Element("WorkingSet");
			k.setAttribute("Manager", key.first);
			k.setAttribute("Name", key.second);
			e.addContent(k);
		}
		parent.addContent(e);
		setModified(false);
	}

	/** @return false if the element is not a ProjectWorkingSet element */
	public boolean loadData(Element e)
	{
		if (!"ProjectWorkingSet".equalsIgnoreCase(e.getName()))
		{
			return false;
		}
		AttributeUtils.loadNamedType(e, this);
		_keys.clear();
		// A WorkingSet child lacking either the Manager or the Name attribute is dropped, and
		// children of other names are not read.
		for (Object o : e.getChildren("WorkingSet"))
		{
			Element k = (Element) o;
			if (k.getAttributeValue("Manager") != null && k.getAttributeValue("Name") != null)
			{
				_keys.add(new WorkingSetKey(this, k.getAttributeValue("Manager"), k.getAttributeValue("Name")));
			}
		}
		setModified(false);
		return true;
	}

	@Override
	public void setModified(boolean m)
	{
		super.setModified(m);
		// Only a true flag is passed up. Saving or loading one set clears its own flag without
		// clearing the manager's, which may still hold other unsaved sets.
		if (m && _parent != null)
		{
			_parent.setModified(true);
		}
	}
}
