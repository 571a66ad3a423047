/*
 * Acts as a menu bar that receives time-zone and display-unit changes and applies them to the
 * owning ListSelection window. setTimeZone updates that window's zone fields and preferences, then
 * pushes the zone to the data manager, the global time-array view and the time window dialog.
 */
package hec.dssgui;

import hec.heclib.util.HecTimeArray;

import java.util.TimeZone;

import javax.swing.JMenuBar;

import rma.services.tz.TimeZoneComponent;
import rma.services.units.UnitsComponent;

class ListSelection$MenuBarTimeZone extends JMenuBar implements TimeZoneComponent, UnitsComponent {
    final ListSelection listSelection;

    private ListSelection$MenuBarTimeZone(ListSelection listSelection) {
        this.listSelection = listSelection;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.listSelection._timeZone = timeZone;
        // Style 0 is TimeZone.SHORT with daylight off, so a Pacific zone in an English locale is
        // stored and saved as "PST".
        this.listSelection._timeZoneId = this.listSelection._timeZone.getDisplayName(false, 0);
        this.listSelection._preferences.put("TimeZone", this.listSelection._timeZoneId);
        // A null data manager is skipped, and the remaining views are still updated.
        if (this.listSelection._dataManager != null) {
            this.listSelection._dataManager.setTimeZone(this.listSelection._timeZone);
        }
        HecTimeArray.setGlobalViewTimeZone(this.listSelection._timeZone);
        this.listSelection.updateMessageField();
        this.listSelection._selectionAndFilterPanel.getTimeWindowDialog().setTimeZone(this.listSelection._timeZone);
    }

    public TimeZone getTimeZone() {
        return this.listSelection._timeZone;
    }

    @Override
    public String getDisplayUnitsString(int varIndex) {
        return "";
    }

    @Override
    public void setDisplayUnitsSystem(int unitsSystem) {
        this.listSelection.setUnitSystem(unitsSystem);
    }

    @Override
    public void setDisplayScaleFactor(int varIndex, double factor) {
    }

    ListSelection$MenuBarTimeZone(ListSelection listSelection, ListSelection$1 unused) {
        this(listSelection);
    }
}
