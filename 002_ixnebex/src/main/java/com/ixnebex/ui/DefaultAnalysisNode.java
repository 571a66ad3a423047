/*
 * Tree check node for an analysis, holding a manager proxy as its user object and loading the
 * manager through it on demand. When an analysis item is attached, the check state is kept in step
 * with the item and read from it.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.swing.tree.CheckNode;

import java.util.List;

public class DefaultAnalysisNode extends CheckNode implements AnalysisNode,
		HasContentNode {
	private ManagerProxy	_proxy;
	private AnalysisItem	_analysisItem;

	public DefaultAnalysisNode() {
	}

	public DefaultAnalysisNode(Object userObject) {
		super(userObject);
	}

	public DefaultAnalysisNode(Object userObject, boolean allowsChildren, boolean isSelected) {
		super(userObject, allowsChildren, isSelected);
	}

	public List getContentNodes() {
		return null;
	}

	public boolean shouldExpandContentTree() {
		return true;
	}

	public void setManagerProxy(ManagerProxy proxy) {
		// A null proxy is only reported, and the previous proxy and user object stay in place.
		if (proxy != null) {
			_proxy = proxy;
			super.setUserObject(proxy);
		}
		else {
			System.out
					.println("setManagerProxy:WARNING ManagerProxy is null");
		}
	}

	public Manager getManager() {
		try {
			// The message and the wait cursor appear only when the manager is not loaded yet; the
			// finally block restores the default cursor even if loading throws.
			if (_proxy.getManager() == null) {
				String statusString = BrowserI18n.getI18n("LoadingManager.Msg")
						.format(new Object[] { "", _proxy.getName() });
				Browser.getBrowserFrame().addMessage(statusString);
				Browser.getBrowserFrame().setWaitCursor();
			}
			Manager obj = _proxy.loadManager();
			return obj;
		}
		finally {
			Browser.getBrowserFrame().setDefaultCursor();
		}
	}

	public ManagerProxy getManagerProxy() {
		return _proxy;
	}

	public void setAnalysisItem(AnalysisItem item) {
		_analysisItem = item;
	}

	public AnalysisItem getAnalysisItem() {
		return _analysisItem;
	}

	public void setSelected(boolean enabled) {
		super.setSelected(enabled);
		if (_analysisItem != null) _analysisItem.setSelected(enabled);
	}

	public boolean isSelected() {
		// The attached item, not the node, decides the checked state.
		if (_analysisItem != null) return _analysisItem.isSelected();
		return super.isSelected();
	}

}
