/*
 * Gives the station editor stream coordinates by snapping a map point to the nearest reach of the
 * mode's alignment.
 */
package hec.watershed.client;

import hec.map.WorldPt;
import hec.model.StreamElement;

class StreamCoordinateProviderImpl implements StationEditorDialog.StreamCoordinateProvider
{
    final WatershedConfigMode mode;

    StreamCoordinateProviderImpl(WatershedConfigMode mode)
    {
        this.mode = mode;
    }

    public Object[] computeStreamInformation(WorldPt worldPt)
    {
        // findNearestReach fills this point with the snapped location; it is then read for the
        // station and returned.
        WorldPt snappedPt = new WorldPt();
        StreamElement streamElement =
                mode._alignment.findNearestReach(worldPt, snappedPt);
        if (streamElement == null)
        {
            // When no reach is found, null tells the caller there is no stream information.
            return null;
        }
        double streamStation =
                streamElement.getStationByLocation(snappedPt);
        // Elements in order: the stream station as a boxed Double, the reach name and the snapped
        // point.
        return new Object[]{streamStation, streamElement.getName(), snappedPt};
    }
}
