/*
 * Keeps the stream element as the node's user object and builds the label again on each toString
 * call, so the label shows the element's current state.
 */
package com.ixnebex.ui;

import hec.model.StreamElement;

/**
 * A reach of a stream alignment in the content tree: its name, with its stations, as they are now
 * (DefaultContentNode shows it again when the reach is changed).
 */
public class StreamElementContentNode extends DefaultContentNode
{
	private static final long serialVersionUID = 1L;

	public StreamElementContentNode(StreamElement element)
	{
		super(element);
	}

	@Override
	public String toString()
	{
		StreamElement element = (StreamElement) getUserObject();
		// For example, a reach named Main reads "Main (a - b)", where a and b are what
		// getStationByCoord returns for 0 and for 1.
		return element.getName() + " (" + element.getStationByCoord(0) + " - " + element.getStationByCoord(1) + ")";
	}
}
