/*
 * Tests drive the shared read panels through their package-visible components and action methods,
 * then read the results back from a DSS read settings object rather than from the panels. The
 * mover test checks adding without duplicates, reordering and removal in the selected list. The
 * constraints test counts how often a stub selector is asked to restart its background search. The
 * extents test checks the validation that guards a typed rectangle. Every settings object is
 * backed by an XML preferences file in a fresh temporary directory, so no test sees another's
 * state.
 */
package hec.metvue.plugins.tinprovider.base.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.plugins.tinprovider.base.dss.DssProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinIdentifierSelectionModel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 021's shared read panels: the available/selected mover and the read constraints write into the read settings. */
class ReadPanelsTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @TempDir
    Path dir;

    /**
     * Builds fresh settings on the "dss" node of a preferences file inside the per-test temporary
     * directory.
     */
    private DssProviderReadSettings settings() {
        return new DssProviderReadSettings(new XmlPreferences(dir.resolve("project.xml").toFile()).node("dss"), "DSS");
    }

    /**
     * Records differ only in the C part, and the list assertions rely on two objects built from
     * the same arguments comparing equal.
     */
    private static DssDataObject path(String c) {
        return new DssDataObject("a.dss", "/HRAP/B/" + c + "/01JAN2020:0000/01JAN2020:0100/M/", UTC);
    }

    @Test
    void theMoverAddsRemovesAndOrdersTheSettingsSelection() {
        DssProviderReadSettings settings = settings();
        List<DssDataObject> found = new ArrayList<>(List.of(path("A"), path("B"), path("C")));
        // The selected-side model wraps the settings' own result list, so every move the panel
        // makes shows up in the settings.
        TinSelectionMoverPanel mover = new TinSelectionMoverPanel(new TinIdentifierSelectionModel<>(found, UTC),
                new TinIdentifierSelectionModel<>(settings.getResultantDataObjects(), UTC), settings, UTC, null);

        // Rows 1 and 2 are B and C. Add-all then appends only A, because B and C are already
        // selected, which gives B, C, A.
        mover._availableTable.setRowSelectionInterval(1, 2);
        mover.addActionPerformed(null);
        mover.addAllActionPerformed(null);
        assertEquals(List.of(path("B"), path("C"), path("A")), settings.getResultantDataObjects(), "no TIN is added twice");

        // Row 2 holds A, so moving it up gives B, A, C. Move-to-top then lifts the row that is
        // still selected.
        mover._selectedTable.setRowSelectionInterval(2, 2);
        mover.moveUpActionPerformed(null);
        assertEquals(List.of(path("B"), path("A"), path("C")), settings.getResultantDataObjects());
        mover.moveToTopActionPerformed(null);
        assertEquals(List.of(path("A"), path("B"), path("C")), settings.getResultantDataObjects());
        mover.moveUpActionPerformed(null);
        assertEquals(path("A"), settings.getResultantDataObjects().get(0), "the top row stays on top");
        // Moving A and B to the bottom keeps their relative order, which leaves C first.
        mover._selectedTable.setRowSelectionInterval(0, 1);
        mover.moveToBottomActionPerformed(null);
        assertEquals(List.of(path("C"), path("A"), path("B")), settings.getResultantDataObjects());

        mover._selectedTable.setRowSelectionInterval(0, 0);
        mover.removeActionPerformed(null);
        assertEquals(List.of(path("A"), path("B")), settings.getResultantDataObjects());
        mover.removeAllActionPerformed(null);
        assertTrue(settings.getResultantDataObjects().isEmpty());
    }

    @Test
    void theConstraintsAndCombinationPanelsWriteTheSettingsAndRestartTheSelection() {
        DssProviderReadSettings settings = settings();
        // A one-element array lets the anonymous selector increment a counter that the test reads
        // afterwards.
        int[] restarts = {0};
        ITinSelector selector = new ITinSelector() {
            public void startBackgroundSelector() { restarts[0]++; }
            public String getDataType() { return null; }
            public TimeZone getDefaultTimeZone() { return UTC; }
        };
        ReadConstraintsPanel panel = new ReadConstraintsPanel(selector, settings, UTC, null);
        ReadConstraints constraints = settings.getReadConstraints();

        panel._alternateTimeZoneCheckBox.doClick();
        assertTrue(constraints.isUseAlternateTimeZoneForRead());
        panel._offsetComboBox.setSelectedItem("GMT-08:00");
        // A GMT-08:00 selection gives a raw offset of -8 × 3,600,000 = -28,800,000 ms.
        assertEquals(-8 * 3600000, constraints.getTzData().getRawOffset());
        panel._enableExtentsCheckBox.doClick();
        assertTrue(constraints.getExtentReadConstraint().isSubImageConstraintActive());
        // Each of the three edits above restarts the background selection, so at least three
        // restarts are expected.
        assertTrue(restarts[0] >= 3);

        // Reset turns both constraints off and disables the offset choice along with them.
        panel._resetButton.doClick();
        assertFalse(constraints.isUseAlternateTimeZoneForRead());
        assertFalse(constraints.getExtentReadConstraint().isSubImageConstraintActive());
        assertFalse(panel._offsetComboBox.isEnabled());

        // Starting from None makes each checkbox click a plain toggle: temporal plus spatial gives
        // Both, and clearing temporal leaves Spatial.
        settings.setAggregationType(ITINProviderReadSettings.AggregationType.None);
        TinCombinationAndSelectionPanel combination = new TinCombinationAndSelectionPanel(settings, selector);
        combination._dynamicRadioButton.doClick();
        combination._temporalCheckBox.doClick();
        combination._spatialCheckBox.doClick();
        assertEquals(ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC, settings.getSelectionType());
        assertEquals(ITINProviderReadSettings.AggregationType.Both, settings.getAggregationType());
        combination._temporalCheckBox.doClick();
        assertEquals(ITINProviderReadSettings.AggregationType.Spatial, settings.getAggregationType());
    }

    @Test
    void typedExtentsMustBeNumbersWithMinBelowMax() {
        ExtentsReadConstraint constraint = new ExtentsReadConstraint();
        ReadConstraintsExtentsPanel panel = new ReadConstraintsExtentsPanel(constraint, null);
        panel._activeCheckBox.doClick();
        panel._minLonField.setText("-100");
        panel._minLatField.setText("x");
        panel._maxLonField.setText("-90");
        panel._maxLatField.setText("40");
        // applyEdits returns a non-null result while any field is invalid. Here "x" is not a
        // number.
        assertNotNull(panel.applyEdits());
        panel._minLatField.setText("45");
        // A rejected edit leaves the constraint's rectangle unset.
        assertNotNull(panel.applyEdits(), "min lat above max lat");
        assertNull(constraint.getCustomRectConstraint());
        panel._minLatField.setText("30");
        // With min latitude 30 below max latitude 40, the edit is accepted and the rectangle is
        // written.
        assertNull(panel.applyEdits());
        assertEquals(-100, constraint.getCustomRectConstraint().min().getLon());
        assertEquals(40, constraint.getCustomRectConstraint().max().getLat());
    }
}
