package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import rma.lang.Modifiable;

/**
 ManagerProxyObserver
 * 
 * The ManagerProxyObserver class is a helper class that allows the
 * <code>ManagerProxy</code> class to receive updates only from observable and
 * modifiable objects it cares about.
 * 
 *  
 */

class ManagerProxyObserver implements ModifiableListener, Observer {

	final ManagerProxy proxy;

	/**
	 * Constructor 
	 */
	ManagerProxyObserver(ManagerProxy p) {
		proxy = p;
	}

	/**
	 *   The Manager <code>Modifiable</code> object changes its internal state
	 * @param modifiable
	 *            the Manager whose state changed
	 * @param modified
	 *            the new modified state
	 * @see rma.lang.Modifiable
	 * @see com.ixnebex.event.ModifiableListener
	 */
    
	@Override
	public void modifiedStateChanged(Modifiable modifiable, boolean modified) {
		Manager manager = proxy.getManager();
		if (modifiable == manager) {
			if(modified){
				proxy._modifiedManager = manager;
				proxy._modifiedBy = System.getProperty("user.name");
				
			} else if (!proxy._pinned){
				proxy._modifiedManager = null;	
			}
			
			proxy.fireModifiedStateChanged(modifiable, modified);
			
		}
	}

	/**
	 *  
	 * @param observable - instance of Manager
	 * @param message - a String object describing the property that was updated
	 * 
	 * @see java.util.Observable#notifyObservers(Object o)
	 */
	@Override
	public void update(Observable observable, Object message) {
		Manager manager = proxy.getManager();
		
		if ((observable != manager) || (manager == null)) return; 
		
		if("NAME_CHANGED".equals(message)) {
			proxy.setName(manager.getName());
		}
		else if("DESCRIPTION_CHANGED".equals(message)) {
			proxy.setDescription(manager.getDescription());
		}
		else if("FILE_CHANGED".equals(message)) {
			proxy.setFile(manager.getFile());
		}
		else if("CREATED_BY_CHANGED".equals(message)) {
			proxy.setCreatedBy(manager.getCreatedBy());
		}
		else if("MODIFIED_BY_CHANGED".equals(message)) {
			proxy.setModifiedBy(manager.getModifiedBy());			
		}
		else if("CREATE_DATE_CHANGED".equals(message)) {
			proxy.setCreatedDate(manager.getCreatedDate());
		}
		else if("LASTMODIFIED_CHANGED".equals(message)) {
			proxy.setLastModifiedTime(manager.getLastModifiedTime());
		}
		
		/*
		 * now notify the rest of the observers
		 */
		
		for (Iterator iter = proxy._observers.iterator(); iter.hasNext();) {
			Observer obs = (Observer) iter.next();
			
			obs.update(observable, message);
		}
	}

}
