/*
 * Lets table code tell a renderer which unit system to show its values in.
 */
package rma.swing.table;

/**
 * A cell renderer that shows values in a chosen unit system.
 */
public interface UnitsCellRenderer {
    void setDisplayUnitsSystem(int displayUnitSystem);
}
