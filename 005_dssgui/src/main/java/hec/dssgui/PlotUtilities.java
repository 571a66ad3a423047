/*
 * Turns a DSS data container into a plot data object: time series become a TimeSeriesDataSet,
 * paired data a PairedDataSet, and time-series collections a DssVueSimpleDSSTimeSeriesCollection.
 * Any other container type yields null, so callers must check the result.
 */
package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;

public class PlotUtilities {
    public static G2dObject createPlotDataObject(DataContainer dataContainer) {
        G2dObject g2dObject = null;
        if (dataContainer instanceof TimeSeriesContainer) {
            TimeSeriesDataSet timeSeriesDataSet = new TimeSeriesDataSet((TimeSeriesContainer)dataContainer);
            // The offset is set only when a time zone ID exists; the raw offset in milliseconds is
            // divided by 3,600,000 into whole hours, e.g. -18,000,000 gives -5, and integer
            // division drops any fractional hour.
            if (((TimeSeriesContainer)dataContainer).timeZoneID != null) {
                timeSeriesDataSet.setGmtOffset(((TimeSeriesContainer)dataContainer).timeZoneRawOffset / 3600000);
            }
            g2dObject = timeSeriesDataSet;
        } else if (dataContainer instanceof PairedDataContainer) {
            g2dObject = new PairedDataSet((PairedDataContainer)dataContainer);
        } else if ((Object)dataContainer instanceof TimeSeriesCollectionContainer) {
            TimeSeriesCollectionContainer timeSeriesCollectionContainer = (TimeSeriesCollectionContainer)(Object)dataContainer;
            DSSIdentifier dSSIdentifier = new DSSIdentifier(timeSeriesCollectionContainer.fileName, timeSeriesCollectionContainer.fullName);
            g2dObject = new DssVueSimpleDSSTimeSeriesCollection(timeSeriesCollectionContainer);
        }
        return g2dObject;
    }
}
