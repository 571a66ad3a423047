package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.LatLonPoint;

/***
 * Preallocated storage for four crossing points, reused to avoid creating new objects
 */
class GridCellQuadCrossings
{
    /**
     * The storage for the crossing points. There will be a value for each of the four sides
     * within a grid cell.
     */
    private final ILatLonPoint[] crossings;
    /**
     * The crossing point stored at index 0
     */
    private final ILatLonPoint crossing0;
    /**
     * The crossing point stored at index 1
     */
    private final ILatLonPoint crossing1;
    /**
     * The crossing point stored at index 2
     */
    private final ILatLonPoint crossing2;
    /**
     * The crossing point stored at index 3
     */
    private final ILatLonPoint crossing3;

    /***
     * Class constructor preallocates the storage and the four crossing points
     */
    GridCellQuadCrossings()
    {
        // One slot per cell side. Every call to getResetCrossings hands out this same array.
        this.crossings = new ILatLonPoint[4];
        this.crossing0 = new LatLonPoint();
        this.crossing1 = new LatLonPoint();
        this.crossing2 = new LatLonPoint();
        this.crossing3 = new LatLonPoint();
    }

    /**
     * Places each preallocated crossing point back into its slot of the storage
     * @return The storage holding the four preallocated crossing points
     */
    public ILatLonPoint[] getResetCrossings()
    {
        // Only references are restored. Slots a caller overwrote are put back, but the points keep
        // the coordinates last written into them.
        this.crossings[0] = this.crossing0;

        this.crossings[1] = this.crossing1;

        this.crossings[2] = this.crossing2;

        this.crossings[3] = this.crossing3;

        // Callers share this instance, so a later call overwrites anything an earlier caller
        // stored in it.
        return this.crossings;
    }
}
