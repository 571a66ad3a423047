package com.ixnebex.ui;

import hec.model.StreamElement;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A reach of a stream alignment in the content tree: its name, with its stations.
 */
public class StreamElementContentNode extends DefaultMutableTreeNode implements ContentTreeNode
{
	private static final long serialVersionUID = 1L;

	public StreamElementContentNode(StreamElement element)
	{
		super(element, false);
		setUserObject(element.getName() + " (" + element.getStationByCoord(0) + " - " + element.getStationByCoord(1) + ")");
		_element = element;
	}

	private final StreamElement _element;

	/** @return the reach */
	public Object getContent()
	{
		return _element;
	}

	public void nodeSelected(TreeSelectionEvent e)
	{
	}
}
