/*
 * Checks which transferables ManagerDropTargetListener accepts. A ManagerInfo holding a manager is
 * accepted; one holding null is not, and neither is a plain string selection.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.ManagerInfo;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import java.awt.datatransfer.StringSelection;

import org.junit.jupiter.api.Test;

/** The project tree takes a drop only of a dragged manager. */
class ManagerDropTargetListenerTest {
    @Test
    void onlyATransferCarryingAManagerIsAccepted() {
        // The listener is built with null. The acceptance checks below run with it as it is.
        ManagerDropTargetListener listener = new ManagerDropTargetListener(null);
        assertTrue(listener.shouldAcceptDrag(new ManagerInfo(new GeoLabelManager())));
        assertFalse(listener.shouldAcceptDrag(new ManagerInfo(null)));
        assertFalse(listener.shouldAcceptDrag(new StringSelection("a manager")));
    }
}
