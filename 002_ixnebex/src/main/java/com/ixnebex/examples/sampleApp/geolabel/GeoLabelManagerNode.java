/*
 * Project tree node for a GeoLabel manager: it opens no editor, uses the look and feel's leaf
 * icon, and lists one child content node per label.
 */
package com.ixnebex.examples.sampleApp.geolabel;

import com.ixnebex.editors.DataEditor;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.ui.ContentTreeNode;
import com.ixnebex.ui.DefaultContentNode;
import com.ixnebex.ui.ManagerNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The project tree's node of a GeoLabel manager (mapped in the sample's configuration): the framework's manager
 * node, whose popup shows the manager in a map, renames and removes it (its labels are edited with Edit GeoLabels).
 */
public class GeoLabelManagerNode extends ManagerNode
{
	private static final long serialVersionUID = 1L;

	public GeoLabelManagerNode()
	{
		super(null);
	}

	/** @return null: the node opens no editor of its own */
	@Override
	public DataEditor getEditor()
	{
		return null;
	}

	/** @return a node for each label of the manager, which is loaded if it is not yet */
	@Override
	public List getContentNodes()
	{
		// A new list is built on each call, so callers may change it freely.
		List<ContentTreeNode> nodes = new ArrayList<ContentTreeNode>();
		// The instanceof test also fails for null, so a node without a GeoLabel manager yields an
		// empty list.
		if (getManager() instanceof GeoLabelManager)
		{
			for (GeoLabel label : ((GeoLabelManager) getManager()).getGeoLabels())
			{
				nodes.add(new DefaultContentNode(label));
			}
		}
		return nodes;
	}

	@Override
	public Icon getIcon()
	{
		// Taken from the current look and feel; it is null if the look and feel defines no leaf
		// icon.
		return UIManager.getIcon("Tree.leafIcon");
	}
}
