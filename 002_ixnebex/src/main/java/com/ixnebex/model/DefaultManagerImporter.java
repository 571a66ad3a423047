/*
 * Imports a manager described by a ManagerDescriptor into a Project. init must run first to store
 * the descriptor, because importManager dereferences it. importManager rejects a name and class
 * type the project already has, copies the original file to the new file, and only after a
 * successful copy creates, points and registers the proxy. Each failure returns false and adds
 * nothing to the project.
 */
package com.ixnebex.model;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl2;

import javax.swing.JOptionPane;

public class DefaultManagerImporter implements ManagerImporter {

	protected ManagerDescriptor _info;
	

	/**
	 * Default constructor
	 */
	public DefaultManagerImporter() {
		_info = null;
	}
	
	/**
	 *  
	 * @param info
	 * @return
	 * 
	 * @see com.ixnebex.model.ManagerImporter#init(com.ixnebex.model.ManagerDescriptor)
	 */
	@Override
	public boolean init(ManagerDescriptor info) {
		_info = info;
		
		return true;
	}

	/**
	 * Provides the default implementation for importing a manager
	 */
	@Override
	public boolean importManager(Project project) {
		if (project == null)
			return false;
		
		// A duplicate is matched on both name and class type. The user sees a localized message
		// over the browser frame before false is returned.
		if (project.getManagerProxy(_info.getName(), _info.getClassType()) != null) {
			String msg = BrowserI18n.getI18n("AddMgrProxyDlg.Msg.ManagerExists").getText();
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(), msg);


			System.out.println("importManager:Manager " + _info.getName() + " of type " + _info.getClassType() + " already exists in Project " + project);
			return false;
		}
		// The copy runs before the proxy is created, so a failed copy returns before any proxy
		// exists.
		if (!copyFile())
			return false;
		
		// now add the new manager to the project
		ManagerProxy mp = project.createManagerProxy(_info.getClassType(), _info.getName(), _info.getDescription());
		mp.setFile(_info.getNewFile());
		project.addManagerProxy(mp);
		
		return true;
	}

	
	/**
	 * copies the original file to the new file
	 * @return
	 */
	protected boolean copyFile () {
		// Delegates to the shared file manager's copy. Subclasses may override this step.
		if (!FileManagerImpl2.getFileManager().copyFile( _info.getOriginalFile(), _info.getNewFile())) {
			System.out.println("importManager:failed to copy");
			return false;
		}		
		return true;
	}

}
