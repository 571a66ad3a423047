/*
 * Builds the mockup panel with no read settings, searches its component tree for the
 * TimeFilterPanel, and requires it to be disabled.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.metvue.plugins.tinprovider.base.common.TimeFilterPanel;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.Test;

/** The selection mock-up builds without read settings; its time filters show disabled. */
class MockupTest {

    @Test
    void theMockupBuildsWithDisabledTimeFilters() {
        TimeFilterPanel filters = find(new mockup(), TimeFilterPanel.class);
        assertFalse(filters.isEnabled());
    }

    /**
     * Searches depth first and returns the first component that is an instance of the type, or
     * null. A null result would make isEnabled throw NullPointerException.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
