package rma.services.units;

/**
 * A component that shows values in a unit system the user can switch (1 English, 2 SI).
 */
public interface UnitsComponent {

    /** @return the units text shown for the variable. */
    String getDisplayUnitsString(int varIndex);

    /** Switches the shown values to the unit system. */
    void setDisplayUnitsSystem(int unitsSystem);

    /** Sets the factor the variable's shown values are scaled by. */
    void setDisplayScaleFactor(int varIndex, double factor);
}
