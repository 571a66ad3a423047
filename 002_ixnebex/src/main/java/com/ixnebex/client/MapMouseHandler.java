/*
 * Callbacks for mouse actions on map objects, with the point given as a LocalPt; the array
 * overload covers several objects at once.
 */
package com.ixnebex.client;

import hec.lang.NamedType;
import hec.map.LocalPt;

/**
 * Handles the mouse on the objects of a map: double clicks and popup menus. Each method returns
 * true when it handled the event.
 */
public interface MapMouseHandler
{
	boolean objectDoubleClick(NamedType mapObject, LocalPt pt);

	boolean objectPopupMenu(NamedType mapObject, LocalPt pt);

	boolean objectPopupMenu(NamedType[] mapObjects, LocalPt pt);
}
