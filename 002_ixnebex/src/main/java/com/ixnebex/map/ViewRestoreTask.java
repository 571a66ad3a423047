package com.ixnebex.map;

/**
* Moves the view entry to the front of its owner's view list and restores
* the map panel's zoom and origin from it.
*/
class ViewRestoreTask implements Runnable
{
	final ViewEntry entry;
	
	ViewRestoreTask(ViewEntry e)
	{
		entry = e;
	}

	@Override
	public void run()
	{
		// Removing first keeps the entry in the list only once; re-adding at index 0 makes it the
		// most recent.
		entry.owner.viewHistory.remove(entry);
		entry.owner.viewHistory.add(0,entry);
		
		entry.owner._mapPanel.scale().setZoom( entry.zoom );
		entry.owner._mapPanel.scale().setOrigin(entry.origin);
		entry.owner._mapPanel.paintMap();
	}

}
