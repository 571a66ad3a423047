/*
 * Sets the map tab's horizontal divider to 20% of the split once; the flag makes later runs do
 * nothing.
 */
package com.ixnebex.ui;

class MapTabSplitterInitializer implements Runnable {
	final MapTab tab;

	MapTabSplitterInitializer(MapTab inner) {
		tab = inner;
	}

	public void run() {
		if (!tab._horizontalSplitterSet) {
			tab._horizontalSplitter.setDividerLocation(0.2);
			tab._horizontalSplitterSet = true;
		}
	}

}
