/*
 * Holds one UnitsDisplayService created when the class loads, so every caller shares the same unit
 * system setting.
 */
package rma.services;

import rma.services.units.UnitsDisplayService;

/**
 * Access to the shared display services.
 */
public final class ServiceLookup {

    private static final UnitsDisplayService UNITS_DISPLAY_SERVICE = new UnitsDisplayService();

    private ServiceLookup() {
    }

    /** @return the service that holds the shown unit system. */
    public static UnitsDisplayService getUnitsDisplayService() {
        return UNITS_DISPLAY_SERVICE;
    }
}
