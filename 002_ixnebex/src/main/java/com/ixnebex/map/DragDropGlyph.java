package com.ixnebex.map;

import java.awt.datatransfer.DataFlavor;

/** A map layer that takes objects dropped on its map window (see MapDropHandler). */
public interface DragDropGlyph
{
	/** @return the flavors of the objects it takes, or null */
	DataFlavor[] getSupportedFlavors();

	/** Takes the dropped object; @return false if it can't */
	boolean dropObject(Object drop);
}
