package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.LatLonPoint;

/***
 * Preallocated storage for three crossing points, reused to avoid creating new objects
 */
class GridCellTriCrossings
{
    /**
     * The storage for the crossing points. There will be a value for each of the three
     * crossing slots.
     */
    private final ILatLonPoint[] crossings;
    /**
     * The crossing point stored at index 0
     */
    private final ILatLonPoint crossing0,
            /**
             * The crossing point stored at index 1
             */
            crossing1,
            /**
             * The crossing point stored at index 2
             */
            crossing2;

    /***
     * Class constructor preallocates the storage and the three crossing points
     */
    private GridCellTriCrossings()
    {
        // Three slots, refilled by getResetCrossings with the same three point objects each time.
        this.crossings = new ILatLonPoint[3];
        this.crossing0 = new LatLonPoint();
        this.crossing1 = new LatLonPoint();
        this.crossing2 = new LatLonPoint();
    }

    /**
     * Places each preallocated crossing point back into its slot of the storage
     * @return The storage holding the three preallocated crossing points
     */
    public ILatLonPoint[] getResetCrossings()
    {
        // Restores references only; the coordinates of the points are not cleared.
        this.crossings[0] = this.crossing0;

        this.crossings[1] = this.crossing1;

        this.crossings[2] = this.crossing2;

        return this.crossings;
    }

    /**
     * Lets package code reach the private constructor. The tag is never read, so any value,
     * including null, selects it.
     */
    GridCellTriCrossings(CrossingsCtorTag tag)
    {
        this();
    }
}
