/*
 * Sends item-state changes from the catalog view check boxes, the search mode toggles and two plot
 * menu items to the matching handlers on ListSelection, chosen by the identity of the event's
 * source.
 */
package hec.dssgui;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ListSelection$SymItem implements ItemListener {
    final ListSelection listSelection;

    protected ListSelection$SymItem(ListSelection listSelection) {
        this.listSelection = listSelection;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // While _dssVueProgressBar is set, every item change is dropped and no handler runs.
        if (this.listSelection._dssVueProgressBar != null) {
            return;
        }
        // Sources are compared by reference in order and the first match wins; a source that
        // matches none of the fields is ignored.
        ItemSelectable object = event.getItemSelectable();
        if (object == this.listSelection.pathnamePartsCheckBox) {
            this.listSelection.pathnamePartsCheckBox_ItemStateChanged(event);
        } else if (object == this.listSelection.pathnameListCheckBox) {
            this.listSelection.pathnameListCheckBox_ItemStateChanged(event);
        } else if (object == this.listSelection.condensedCatalogCheckBox) {
            this.listSelection.condensedCatalogCheckBox_ItemStateChanged(event);
        } else if (object == this.listSelection.condensedCatalogCollectionsCheckBox) {
            this.listSelection.condensedCatalogCollectionsCheckBox_ItemStateChanged(event);
        } else if (object == this.listSelection.noPathnamesCheckBox) {
            this.listSelection.noPathnamesCheckBox_ItemStateChanged(event);
        } else if (object == this.listSelection.unsortedListCheckBox) {
            this.listSelection.unsortedListCheckBox_ItemStateChanged(event);
        } else if (object == this.listSelection.pathnameStringSearch) {
            this.listSelection.pathnameStringSearch_ItemStateChanged(event);
        } else if (object == this.listSelection.pathnamePartsSearch) {
            this.listSelection.pathnamePartsSearch_ItemStateChanged(event);
        } else if (object == this.listSelection.miNormalize) {
            // The last two branches serve menu items rather than check boxes and pass the event to
            // the normalize and time sync handlers.
            this.listSelection.normalizePlotChange(event);
        } else if (object == this.listSelection.miSyncTimes) {
            this.listSelection.syncTimesChange(event);
        }
    }
}
