/*
 * Fills a table once, at class load, that turns each COINCIDENTPOINTACTION constant's ordinal into
 * a fixed number from 1 to 5. Each assignment sits in its own try so that a missing constant
 * leaves its slot at 0 rather than stopping the class from loading.
 */
package hec.metvue.util.interfaces.tin;

// Maps COINCIDENTPOINTACTION ordinals to switch case indexes.
class ITINGridCoincidentPointActionMap {
    /**
     * Sized from values(), so every ordinal is a valid index; unassigned slots stay 0.
     */
    static final  int    []coincidentPointActionOrdinals = new int[ITINGrid.COINCIDENTPOINTACTION.values().length];

    static
    {
        try
        {
            coincidentPointActionOrdinals[ITINGrid.COINCIDENTPOINTACTION.Aggregate.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            coincidentPointActionOrdinals[ITINGrid.COINCIDENTPOINTACTION.Average.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            coincidentPointActionOrdinals[ITINGrid.COINCIDENTPOINTACTION.AverageButIgnoreZero.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            coincidentPointActionOrdinals[ITINGrid.COINCIDENTPOINTACTION.UseMax.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            coincidentPointActionOrdinals[ITINGrid.COINCIDENTPOINTACTION.UseMin.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
