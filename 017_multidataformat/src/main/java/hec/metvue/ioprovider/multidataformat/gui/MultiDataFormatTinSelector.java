/*
 * Adapter handed to the base child panels. A background selection request runs refreshTinObjects
 * directly on the calling thread, the data type is the read panel's combo selection, and the
 * default time zone is GMT.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.plugins.tinprovider.base.common.ITinSelector;

import java.util.TimeZone;

class MultiDataFormatTinSelector implements ITinSelector {
    final MultiDataFormatReadPanel panel;

    MultiDataFormatTinSelector(final MultiDataFormatReadPanel panel) {
        this.panel = panel;
    }

    public void startBackgroundSelector() {
        this.panel.refreshTinObjects();
    }

    public String getDataType() {
        return this.panel.dataTypeComboBox.getSelectedItem().toString();
    }

    public TimeZone getDefaultTimeZone() {
        return MultiDataFormatReadPanel.DEFAULT_TZ;
    }
}
