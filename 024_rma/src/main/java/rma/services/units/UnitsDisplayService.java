/*
 * Stores a unit system code and pushes it down a component tree. Call setUnitSystem first, then
 * updateUnitSystem on the root, because setting alone notifies nothing.
 */
package rma.services.units;

import java.awt.Component;
import java.awt.Container;

/**
 * Holds the unit system values are shown in (1 English, the default, or 2 SI) and passes it to
 * the {@link UnitsComponent}s of a window.
 */
public class UnitsDisplayService {

    private int _unitSystem = 1;

    /** Sets the unit system that {@link #updateUnitSystem} passes on. */
    public void setUnitSystem(int unitSystem) {
        _unitSystem = unitSystem;
    }

    /** Sets the unit system on the component and every {@link UnitsComponent} inside it. */
    public void updateUnitSystem(Component component) {
        // A null component fails both instanceof tests, so nothing happens for it. A component
        // that is both a UnitsComponent and a Container is set first, then its children, depth
        // first.
        if (component instanceof UnitsComponent) {
            ((UnitsComponent) component).setDisplayUnitsSystem(_unitSystem);
        }
        if (component instanceof Container) {
            for (Component c : ((Container) component).getComponents()) {
                updateUnitSystem(c);
            }
        }
    }
}
