/*
 * A named, modifiable set of manager names, with an optional regular expression and a flag telling
 * whether that expression is in use. Names keep insertion order, and add and loadData skip
 * duplicates. The set saves itself as a WorkingSet child of an XML element supplied by
 * WorkingSetManager and reads back the same layout. Marking a set modified also marks its parent
 * manager modified.
 */
package com.ixnebex.model;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import com.ixnebex.util.AttributeUtils;

/**
 * WorkingSet 
 *  - Holds a list of <code>Manager</code> names
 */

public class WorkingSet extends NamedType {

	/**
	 * getNames returns this list itself, so edits made through it skip the duplicate check and the
	 * modified flag.
	 */
	private List<String> _names = new ArrayList<String>();

	// a reference to the parent
	private WorkingSetManager _parent;
	private String _regEx;
	private boolean _isRegEx;

	/**
	 * Create a WorkingSet 
	 */
	public WorkingSet(WorkingSetManager parent) {
		_parent = parent;
	}

	/**
	 * toString method: creates a String representation of the object
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * adds the name of the proxy if it is not already in the list
	 * @return void
	 */
	public void add(ManagerProxy proxy) {
		if (proxy == null )
			return;
		String n = proxy.getName();
		
		// Membership is by name, so two proxies with the same name count once. Adding does not
		// mark the set modified.
		if (!_names.contains(n))
			_names.add(n); 
	}

	/**
	 * @return List
	 */
	public List<String> getNames() {
		return _names;

	}

	/**
	 * @return void
	 */
	public void setNames(List<String> ids) {
		// Replaces the contents in the given order. Null leaves the set empty, and duplicates in
		// the argument are kept.
		_names.clear();
		if (ids == null)
			return;
		else
			_names.addAll(ids);
	}
	
	
	public boolean saveData (Element d) {
		Element e = new Element("WorkingSet");
		AttributeUtils.saveNamedType(e, this);
		d.addContent(e);

		// The flag is always written, but regEx only when it is set, so loadData reads an unset
		// expression back as null.
		e.setAttribute("isRegEx", String.valueOf(_isRegEx));
		if (_regEx != null)
			e.setAttribute("regEx", _regEx);
		
		// NOW save the names
		
		Element n = new Element("Names");
		e.addContent(n);
		
		// One Value element per name, in list order, which loadData reads back in the same order.
		for (int i = 0; i < _names.size(); i++) {
			Element v = new Element("Value");
			v.setAttribute("Name", _names.get(i));
			n.addContent(v);
		}
		
		// Saving marks the set clean; the parent keeps its own flag.
		setModified(false);
		
		return true;
	}
	

	/**
	 *  load the current WorkingSet with the data in the XML element
	 * @return
	 */
	public boolean loadData(Element e) {
		// Any other element name is rejected before the set is touched.
		if (!"WorkingSet".equalsIgnoreCase(e.getName()))
			return false;
		
		_names.clear();
		
		AttributeUtils.loadNamedType(e, this);
		// A missing isRegEx attribute keeps the current flag.
		_isRegEx = AttributeUtils.getAttributeValueAsBoolean(e, "isRegEx", _isRegEx);
		_regEx = e.getAttributeValue("regEx");		
		// now load the values
		Element n = e.getChild("Names");
		if (n == null)
			return true;
		List children = n.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element v = (Element) children.get(i);
			if ("Value".equalsIgnoreCase(v.getName())) {
				String name = v.getAttributeValue("Name");
				// Empty, missing and repeated names are dropped, as are children not named Value.
				if (name != null && name.length() > 0 && !_names.contains(name))
					_names.add(name);
			}
		}
		setModified(false);
		
		return true;
	}

	/**
	 *  Modifable API
	 *  set the object as modified
	 *
	 */
    @Override
    public void setModified(boolean m) {
    	// Only a true value is passed up, so clearing one set never clears the parent, which may
    	// hold other unsaved changes.
    	super.setModified(m);
    	// set the Parent as modified
    	if (m && _parent != null)
    		_parent.setModified(true);    	
    }

	/**
	 * @return Returns the parent.
	 */
	public WorkingSetManager getParent() {
		return _parent;
	}

	/**
	 * @return Returns the isRegEx.
	 */
	public boolean isRegularExpression() {
		return _isRegEx;
	}

	/**
	 * @param isRegEx The isRegEx to set.
	 */
	public void setIsRegularExpression(boolean isRegEx) {
		_isRegEx = isRegEx;
	}

	/**
	 * @return Returns the regEx.
	 */
	public String getRegEx() {
		return _regEx;
	}

	/**
	 * @param regEx The regEx to set.
	 */
	public void setRegEx(String regEx) {
		_regEx = regEx;
	}

}
