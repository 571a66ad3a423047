package com.ixnebex.editors;

import com.ixnebex.client.MapWindowImpl;

/** Brings a detached map window to the front (see ActivateWindowListener). */
class MapWindowShowTask implements Runnable
{
	private final MapWindowImpl _mapWindow;

	MapWindowShowTask(ActivateWindowListener listener, MapWindowImpl mapWindow)
	{
		_mapWindow = mapWindow;
	}

	@Override
	public void run()
	{
		_mapWindow.toFront();
		_mapWindow.requestFocus();
	}
}
