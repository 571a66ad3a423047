/*
 * Callback with one method, handed the map window that has just become active.
 */
package com.ixnebex.map.event;

import com.ixnebex.client.MapWindow;

/** Told by the browser frame when one of its map windows is activated. */
public interface MapWindowActivatedListener
{
	void mapWindowActivated(MapWindow mw);
}
