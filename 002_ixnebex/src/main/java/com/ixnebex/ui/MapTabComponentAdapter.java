/*
 * Each time the map tab is shown, its map list selection is cleared and then set to the browser's
 * active map window, scrolling the list so that entry is visible.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MapTabComponentAdapter extends ComponentAdapter {
    final MapTab mapTab;

    MapTabComponentAdapter(MapTab mapTab) {
        this.mapTab = mapTab;
    }

    @Override
    public void componentShown(ComponentEvent ce) {
        MapSchematic activeMapSchematic = Browser.getBrowserFrame().getActiveMapWindow();

        // Clearing first means the list ends with nothing selected when there is no active map or
        // the map is not in the list.
        this.mapTab._mapList.setSelectedIndex(-1);

        if (activeMapSchematic != null)
            this.mapTab._mapList.setSelectedValue(activeMapSchematic, true);
    }
}
