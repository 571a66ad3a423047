/*
 * Keeps a project's named WorkingSets, plus a most-recently-selected list of at most
 * _maxWorkingSets of them, and stores both in one XML document. saveData writes each set through
 * the set's own saveData and records the recent list by name only. loadDocument rebuilds the sets
 * first and then resolves the recent names against them, so that order is required. Adding,
 * deleting and selecting a set save at once through the inherited no-argument saveData.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.AttributeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 
 * This class keeps track of named sets of items. These items are stored by their names.
 * 
 */

public class WorkingSetManager extends AbstractXMLManager {

	private List<WorkingSet> _workingSets = new ArrayList<WorkingSet>();
	/**
	 * Holds the same WorkingSet instances as _workingSets, newest first.
	 */
	private List<WorkingSet> _lastWorkingSets = new ArrayList<WorkingSet>();

	// maximum number of "recently selected" WorkingSets to remember
	private int _maxWorkingSets = 5;
	
	/**
	 * Save data to file 
	 * @param file
	 * @return
	 */
	@Override
	public boolean saveData(RmaFile file) {
		Element root = new Element("WorkingSetManager");
		Document doc = new Document(root);

		AttributeUtils.saveNamedType(root, this);
		
		// Writing the limit lets a reloaded manager keep the same recent-list size.
		root.setAttribute("MaxSavedWorkingSets", String.valueOf(_maxWorkingSets));

		// save the working sets
		Element e = new Element("WorkingSets");
		root.addContent(e);
		for (int i = 0; i < _workingSets.size(); i++) {
			WorkingSet ws = _workingSets.get(i);
			// Each set also marks itself clean as it is written.
			ws.saveData(e);
		}

		// now save the last selected working sets
		e = new Element("LastWorkingSets");
		root.addContent(e);
		for (int i = 0; i < _lastWorkingSets.size(); i++) {
			WorkingSet ws = _lastWorkingSets.get(i);
			Element ee = new Element("LastWorkingSet");
			// Only the name is written. On load, a name with no matching set is dropped.
			ee.setAttribute("Name", ws.getName());
			e.addContent(ee);
		}
		return writeXMLFile(doc, file);
	}

	/**
	 * WorkingSetManager
	 * @param doc - must be rooted by an WorkingSetManagerElement
	 */
	@Override
	protected boolean loadDocument(Document doc) {
		if (doc == null ) {
			return false;
		}
		
		Element rootElement = doc.getRootElement();
		if (rootElement == null) {
			System.out.println("loadDocument:no root Element in Document");
			return false;
		}
		if (!"WorkingSetManager".equalsIgnoreCase(rootElement.getName())) {
			System.out.println("loadDocument: XML document provided not for a WorkingSet Manager");
			return false;
		}
		
		AttributeUtils.loadNamedType(rootElement, this);
		
		// A missing attribute keeps the current limit.
		_maxWorkingSets = AttributeUtils.getAttributeValueAsInt(rootElement, "MaxSavedWorkingSets", _maxWorkingSets);
		
		// load the working sets
		Element e = rootElement.getChild("WorkingSets");
		// Without a WorkingSets element the load ends here, and the recent list is not read.
		if (e == null)
			return true;		
		List children = e.getChildren();
		// Loaded sets are appended to any already held. Children that are not WorkingSet elements
		// are skipped because loadData rejects them.
		for (int i = 0; i < children.size(); i++) {
			Element ws = (Element) children.get(i);
			WorkingSet workingSet = new WorkingSet(this);
			if (workingSet.loadData(ws))			
				_workingSets.add(workingSet);
		}
		
		// load the last selected working sets
		e = rootElement.getChild("LastWorkingSets");
		if (e == null)
			return true;
		children = e.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element ws = (Element) children.get(i);
			if ("LastWorkingSet".equalsIgnoreCase(ws.getName())) {
				String name = ws.getAttributeValue("Name");
				// Resolved to the first set with exactly that name, which is why the sets must be
				// loaded before this list.
				WorkingSet workingSet = getWorkingSet(name);
				if (workingSet != null)
					_lastWorkingSets.add(workingSet);
			}
		}
		
		setModified(false);
		
		return true;
	}

	
	/**
	 * Get working set  
	 * @param name - the name of the working set
	 * @return WorkingSet
	 */
	public WorkingSet getWorkingSet(String name) {
		if (name == null)
			return null;
	
		for (int i = 0; i < _workingSets.size(); i++) {
			WorkingSet ws = _workingSets.get(i);
			// The comparison is case-sensitive, and the first match wins if names repeat.
			if (name.equals(ws.getName()))
			return ws;
       }
	
		return null;
	}


    
	public List<WorkingSet> getLastWorkingSets() {
		// Returns the list itself, so edits made through it skip the size limit and saving.
		return _lastWorkingSets;
	}

    
	/** 
	 * @param ws
	 * @return void
	 */
	public void deleteWorkingSet(WorkingSet ws) {
		if (ws == null)
			return;
		
		_workingSets.remove(ws);
		// Removed from both lists so the recent list never refers to a deleted set.
		_lastWorkingSets.remove(ws);
		
		setModified(true);
		saveData();
	}

    
	/**
	 *   add the WorkingSet to the list of working sets
	 * @param ws
	 * @return void
	 */
	public void addWorkingSet(WorkingSet ws) {
		if (ws == null)
			return;
		// No duplicate check: the same set, or one with the same name, can be added twice.
		_workingSets.add(ws);
		setModified(true);
		saveData();
	}
	

	/**
	 *   add the WorkingSet to the list of selected working sets
	 * @param ws
	 * @return void
	 */
	public void addSelectedWorkingSet(WorkingSet ws) {
		if (ws == null)
			return;
        
		// Example with limit 5 and recent list A,B,C,D,E: selecting F gives F,A,B,C,D,E and the
		// loop trims E; selecting C next gives C,F,A,B,D.
		int i = _lastWorkingSets.indexOf(ws);
		// if found just move it
		if (i > -1) {
			_lastWorkingSets.remove(i);
			_lastWorkingSets.add(0, ws);
		}
		else {
			// Trimming is needed only here, since moving an existing entry cannot grow the list.
			_lastWorkingSets.add(0, ws);
			// now delete the last entry
			while (_lastWorkingSets.size() > _maxWorkingSets) {
				_lastWorkingSets.remove(_lastWorkingSets.size() - 1);		
			}
		}
		saveData();
	}


    
	/**
	 * @return List
	 */
	public List getWorkingSets() {
		// Returns the list itself, so changes made through it skip setModified and saving.
		return _workingSets;
	}

}
