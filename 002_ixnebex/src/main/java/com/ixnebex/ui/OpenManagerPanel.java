/*
 * Lists the current project's manager proxies of one class in a JList, with single or multiple
 * selection, and turns the picked proxies into managers on request. The list is filled once, in
 * the constructor, so managers added later appear only in a newly made panel.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Picks existing managers of one class in the open project.
 */
public class OpenManagerPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JList<ManagerProxy> _list;

	/**
	 * @param managerClass the class of the managers listed
	 * @param multiple     true to let more than one be picked
	 */
	public OpenManagerPanel(Class managerClass, boolean multiple)
	{
		super(new BorderLayout());
		List<ManagerProxy> proxies = Project.getCurrentProject().getManagerProxyListForType(managerClass);
		// The proxies are copied into an array, so the JList holds a fixed snapshot rather than a
		// live view.
		_list = new JList<ManagerProxy>(proxies.toArray(new ManagerProxy[0]));
		_list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			: ListSelectionModel.SINGLE_SELECTION);
		add(BrowserI18n.getI18n("OpenManagerPanel.ListLabel").createJLabel(), BorderLayout.NORTH);
		add(new JScrollPane(_list), BorderLayout.CENTER);
	}

	/** @return the managers picked, loaded */
	public List<Manager> getSelectedManagers()
	{
		List<Manager> list = new ArrayList<Manager>();
		for (ManagerProxy p : _list.getSelectedValuesList())
		{
			// Each proxy's own project creates the manager, not the project that was current when
			// the panel was built.
			Manager m = p.getProject().createManager(p);
			// Proxies for which createManager returns null are dropped, so the result can be
			// shorter than the selection; it is empty when nothing is picked.
			if (m != null)
			{
				list.add(m);
			}
		}
		return list;
	}
}
