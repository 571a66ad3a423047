/*
 * Implements ManagerProxyFilter as a pass-through. accept returns true for every ManagerProxy,
 * including null, so any filtering done through it keeps all managers. getDescription returns a
 * fixed English text rather than a localized one.
 */
package com.ixnebex.model;

/**
 AcceptAllManagerFilter
 * 
 * A manager filter that simply accepts all managers.
 *  
 */
class AcceptAllManagerFilter implements ManagerProxyFilter {

	final Project project;

	AcceptAllManagerFilter(Project p) {
		this.project = p;
	}


	/**
	 * 
	 * @see com.ixnebex.model.ManagerProxyFilter#accept(com.ixnebex.model.ManagerProxy)
	 */
	@Override
	public boolean accept(ManagerProxy mp) {
		/*
		 * Simply accept everything
		 */
		return true;
	}

	/**
	 *  
	 * @return String
	 * @see com.ixnebex.model.ManagerProxyFilter#getDescription()
	 */
	@Override
	public String getDescription() {
		return "Default Filter to Accept all Manager objects.";
	}
	
}
