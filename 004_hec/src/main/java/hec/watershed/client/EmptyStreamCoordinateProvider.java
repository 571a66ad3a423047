/*
 * Ignores the given centroid and returns a new array on each call: 0.0, an empty string and a
 * default-constructed WorldPt.
 */
package hec.watershed.client;

import hec.map.WorldPt;

class EmptyStreamCoordinateProvider implements StationEditorDialog.StreamCoordinateProvider {
    EmptyStreamCoordinateProvider() {
    }
    
    @Override
    public Object[] computeStreamInformation(WorldPt subbasinCentroid) {
        return new Object[] { 0.0, "", new WorldPt() };
    }
}
