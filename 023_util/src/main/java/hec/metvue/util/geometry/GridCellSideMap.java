/*
 * Builds, once at class load, a table from each GRIDCELLSIDE ordinal to case number 1 to 4 for
 * SideAB, SideBC, SideCD and SideDA; any other constant keeps the default 0.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.primitives.GridCell;

/**
 * Maps each `GRIDCELLSIDE` ordinal to a switch case index
 */
class GridCellSideMap
{
    /***
     * Case index for each `GRIDCELLSIDE` ordinal
     */
    static final int[] sideOrdinalMap = new int[GridCell.GRIDCELLSIDE.values().length];

    static
    {
        // Each entry has its own try, so a NoSuchFieldError for one constant leaves that slot at 0
        // and still fills the others.
        try
        {
            sideOrdinalMap[GridCell.GRIDCELLSIDE.SideAB.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
            ;
        }

        try
        {
            sideOrdinalMap[GridCell.GRIDCELLSIDE.SideBC.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
            ;
        }

        try
        {
            sideOrdinalMap[GridCell.GRIDCELLSIDE.SideCD.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
            ;
        }

        try
        {
            sideOrdinalMap[GridCell.GRIDCELLSIDE.SideDA.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
            ;
        }

    }
}
