/*
 * Fills a combo box with the container's working sets, optionally after a null entry that means
 * none, and preselects the container's current set. savePanel writes the chosen entry back to the
 * container and records it with the set's parent manager.
 */
package com.ixnebex.ui;

import com.ixnebex.model.WorkingSet;
import com.ixnebex.model.WorkingSetManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import rma.swing.RmaJComboBox;

/**
 * Chooses one working set of a working set container; savePanel makes it the container's.
 */
public class WorkingSetPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final WorkingSetContainerNode _node;
	private final RmaJComboBox _combo = new RmaJComboBox();

	/**
	 * @param allowNone whether the choice may be no working set (all the container's managers)
	 */
	public WorkingSetPanel(WorkingSetContainerNode node, boolean allowNone)
	{
		super(new BorderLayout());
		_node = node;
		if (allowNone)
		{
			// The null item stands for no working set, which means all of the container's
			// managers.
			_combo.addItem(null);
		}
		WorkingSetManager mgr = node.getWorkingSetManager();
		// A container without a manager lists only the null item, and only when allowNone is true.
		if (mgr != null)
		{
			for (Object ws : mgr.getWorkingSets())
			{
				_combo.addItem(ws);
			}
		}
		_combo.setSelectedItem(node.getWorkingSet());
		add(_combo, BorderLayout.CENTER);
	}

	/** @return the name of the container's working set manager, which its working sets have as parent */
	public String getNodeName()
	{
		WorkingSetManager mgr = _node.getWorkingSetManager();
		return mgr == null ? null : mgr.getName();
	}

	public WorkingSet getSelectedWorkingSet()
	{
		// Returns null when the "none" entry is chosen.
		return (WorkingSet) _combo.getSelectedItem();
	}

	public void setSelectedWorkingSet(WorkingSet ws)
	{
		_combo.setSelectedItem(ws);
	}

	/** Makes the chosen working set the container's, and the most recent one of its manager. */
	public void savePanel()
	{
		WorkingSet ws = getSelectedWorkingSet();
		_node.setWorkingSet(ws);
		if (ws != null)
		{
			// Only a real set is recorded with its manager through getParent; choosing none just
			// clears the container's set.
			ws.getParent().addSelectedWorkingSet(ws);
		}
	}
}
