/*
 * Reinstalls a map tab's list model, restoring the previous selection index, then runs the tab's
 * selection handler.
 */
package com.ixnebex.ui;

class MapTabListRefresher implements Runnable {
	final MapTab tab;

	MapTabListRefresher(MapTab inner) {
		tab = inner;
	}

	public void run() {
		int x = tab._mapList.getSelectedIndex();
		tab._mapList.setModel(tab._mapListModel);
		tab._mapList.revalidate();
		tab._mapList.setSelectedIndex(x);
		tab.mapListSelectedAction();
	}
}
