package hec.metvue.base.tin.spatialUtil;

import hec.data.Units;
import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.spatialUtil.BasinComps.COMPUTATIONMETHOD;
import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinOperation;
import hec.metvue.util.geometry.HyetographData;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IDiscreteMetaDataProvider;
import hec.metvue.util.interfaces.IErrorTrackingTaskCancel;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IProgressEvent;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.ValueDateRange;
import hec.metvue.util.temporaltransformation.ExtensionSettings;
import hec.metvue.util.util.FIFOCache;
import hec.metvue.util.util.TinComputationEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds one hyetograph per polygon from a sequence of TINs. It listens to its BasinComps and
 * relays progress and cancellation to its own listeners.
 */
public class HyetographBuilder implements IErrorTrackingTaskCancel, Runnable, IStatusChangeListener {

    private static String taskName = "Processing TIN";
    private final ArrayList<IStatusChangeListener> statusListeners = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<String> hyetographOrder = new ArrayList<>();
    private final Map<String, IHyetographContainer> hyetographMap = new HashMap<>();
    private final List<Object> tins = new ArrayList<>();
    private final List<IVectorDataReader> vectorReaders;
    private final String zUnits;
    private final ReadConstraints readConstraints;
    private final ITimeSeriesSaveOptions.HyetographSaveType saveType;
    private final boolean tinSpanFlag;
    private final TinComputationEvent computationEvent = new TinComputationEvent(this);
    private final List<Date> timeBoundaries;
    private final BasinComps basinComps = new BasinComps();
    private final ICoordinateConversion coordinateConversion;
    private ITINGrid cachedGrid = null;
    private Map<Integer, IXYPoint> pointCache = null;
    private final IMapPanel mapPanel;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final boolean gridCellAvgForGriddedData;
    private final LogSourceIdentifier logSource;
    private final TinOperation tinOperation;
    private ExtensionSettings dataExtensionParameters;

    /**
     * Class constructor for HyetographBuilder
     * @param tins - A list of tins to process. This list may contain objects of ITINGrid or ITINIdentifier.
     * @param vectorReaders The list of vector readers to use for generating polygon unions
     * @param zUnits The z units to use when reading tins and storing information
     * @param readConstraints The TIN Read Constraints to use when reading TINs
     * @param saveType The hyetograph save type (whether depth from total area is used or avg depth)
     * @param tinSpanFlag Flag passed on to the polygon geometry computation
     * @param timeBoundaries The time boundaries to use (used with Gridded TIN sub-interval grids)
     * @param coordinateConversion The coordinate conversion to use
     * @param gridCellAvgForGriddedData Whether to use grid cell avg computation method if applicable
     * @param logSource The logSource to use to identify the caller when logging directly to the MetVueLogger
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public HyetographBuilder(List<Object> tins, List<IVectorDataReader> vectorReaders, String zUnits, ReadConstraints readConstraints, ITimeSeriesSaveOptions.HyetographSaveType saveType, boolean tinSpanFlag, List<Date> timeBoundaries, ICoordinateConversion coordinateConversion, boolean gridCellAvgForGriddedData, LogSourceIdentifier logSource) {
        this(tins, vectorReaders, zUnits, readConstraints, saveType, tinSpanFlag, timeBoundaries, coordinateConversion, null, gridCellAvgForGriddedData, logSource, null);
    }

    /**
     * Class constructor for HyetographBuilder
     * @param tins - A list of tins to process. This list may contain objects of ITINGrid or ITINIdentifier.
     * @param vectorReaders The list of vector readers to use for generating polygon unions
     * @param zUnits The z units to use when reading tins and storing information
     * @param readConstraints The TIN Read Constraints to use when reading TINs
     * @param saveType The hyetograph save type (whether depth from total area is used or avg depth)
     * @param tinSpanFlag Flag passed on to the polygon geometry computation
     * @param timeBoundaries The time boundaries to use (used with Gridded TIN sub-interval grids)
     * @param coordinateConversion The coordinate conversion to use
     * @param mapPanel Optional IMapPanel to use as an alternative method to get a map object from a vector reader
     * @param gridCellAvgForGriddedData Whether to use grid cell avg computation method if applicable
     * @param logSource The logSource to use to identify the caller when logging directly to the MetVueLogger
     * @param tinOperation Any Tin operation that should be applied prior to hyetograph generation
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public HyetographBuilder(List<Object> tins, List<IVectorDataReader> vectorReaders, String zUnits, ReadConstraints readConstraints, ITimeSeriesSaveOptions.HyetographSaveType saveType, boolean tinSpanFlag, List<Date> timeBoundaries, ICoordinateConversion coordinateConversion, IMapPanel mapPanel, boolean gridCellAvgForGriddedData, LogSourceIdentifier logSource, TinOperation tinOperation) {
        if (tins != null) {
            this.tins.addAll(tins);
        }
        this.vectorReaders = vectorReaders;
        this.zUnits = zUnits;
        this.readConstraints = readConstraints;
        this.saveType = saveType;
        this.tinSpanFlag = tinSpanFlag;
        // A null list is treated as empty, meaning no time filtering.
        this.timeBoundaries = timeBoundaries == null ? new ArrayList<>() : timeBoundaries;
        this.basinComps.addStatusEventListener(this);
        this.coordinateConversion = coordinateConversion;
        this.mapPanel = mapPanel;
        this.gridCellAvgForGriddedData = gridCellAvgForGriddedData;
        this.logSource = logSource;
        this.tinOperation = tinOperation;
    }

    /**
     * Sets any desired hyetograph ExtensionSettings
     * @param params The parameters to set
     */
    public void setDataExtensionParameters(ExtensionSettings params) {
        dataExtensionParameters = params;
    }

    /**
     * Requests that the hyetograph processing be cancelled. This method can be called either before processing
     * begins or during a processing operation.
     *
     * @param requestCancel true to request the cancellation or false if the cancellation request should be cleared.
     */
    public void cancelTask(boolean requestCancel) {
        // Passing false clears an earlier cancel request.
        cancelled.set(requestCancel);
    }

    public boolean isTaskCancelled() {
        return cancelled.get();
    }

    public List<String> getErrors() {
        return errors;
    }

    public boolean isComputeBasinAverageUsingGridCellAvgForGriddedData() {
        return gridCellAvgForGriddedData;
    }

    @Override
    public void StatusChanged(ICancellableEvent se) {
        // A pending cancel request is forwarded to every nested event, not only progress events.
        if (cancelled.get()) {
            se.requestCancel(true);
        }
        if (se instanceof IProgressEvent) {
            IProgressEvent pe = (IProgressEvent) se;
            String currentEventName = computationEvent.getEventName();
            String origProgressMessageToDisplay = computationEvent.getProgressMessageToDisplay();
            computationEvent.setEventName(pe.getEventName());
            // Nested progress text is appended under the current message with CRLF. The name and
            // message are restored after sending, so the shared event keeps showing the outer TIN
            // progress.
            String newProgressMessageToDisplay = origProgressMessageToDisplay + "\r\n" + pe.getProgressMessageToDisplay();
            computationEvent.setProgressMessageToDisplay(newProgressMessageToDisplay);
            boolean isCancelled = sendStatusEvent(computationEvent);
            if (isCancelled) {
                se.requestCancel(true);
            }
            computationEvent.setEventName(currentEventName);
            computationEvent.setProgressMessageToDisplay(origProgressMessageToDisplay);
        }
    }

    @Override
    public void run() {
        // A copy is passed because runWithTinList clears this.tins before adding the given list.
        // Passing this.tins itself would empty it and process nothing.
        runWithTinList(new ArrayList<>(tins));
        extendHyetographs();
    }

    private void extendHyetographs() {
        // Extension needs parameters and a first hyetograph with at least two values. That
        // hyetograph's step is then used for all hyetographs.
        if (dataExtensionParameters == null || getHyetographCount() <= 0 || getHyetographContainer(0).getValues().size() <= 1) {
            return;
        }
        // Use the last value to determine time step
        ValueDateRange last = getHyetographContainer(0).getValues().last();
        long timeSpan = last.getTimeSpanInMs();
        long timeStep = timeSpan;
        if (timeStep <= 0) {
            // A zero span marks instantaneous values, so the step is the gap between the last two
            // start times. For example, 06:00 minus 05:00 gives one hour. This is why at least two
            // values are required.
            timeStep = last.getStartDate().getTime() - getHyetographContainer(0).getValues().lower(last).getStartDate().getTime();
        }
        if (timeStep <= 0) { // We couldn't find a reasonable time step
            Logger.getLogger(HyetographBuilder.class.getName()).log(Level.WARNING, "Unable to extend hyetograph because the time step could not be determined.");
            return;
        }
        // Now add the new data to the hyetographs as necessary
        for (Map.Entry<String, IHyetographContainer> entry : getHyetographs().entrySet()) {
            // Determine the value to use
            double value = dataExtensionParameters.getDefaultValue();
            // Carry-forward uses each hyetograph's own last value, while the time step comes from
            // the first hyetograph.
            if (dataExtensionParameters.isCarryForwardLastValue()) {
                value = entry.getValue().getValues().last().getValue();
            }
            // Add the necessary values
            Date startDate = dataExtensionParameters.getExtensionStart();
            // For period values (timeSpan > 0) the loop stops once the start reaches the extension
            // end. With start 00:00, end 03:00 and a 1 hour step it adds [00-01], [01-02] and
            // [02-03]. For instantaneous values (timeSpan == 0) it also runs when the start equals
            // the end.
            while (startDate.before(dataExtensionParameters.getExtensionEnd()) || (startDate.equals(dataExtensionParameters.getExtensionEnd()) && timeSpan == 0)) {
                Date endDate = new Date(startDate.getTime() + timeStep);
                if (timeSpan == 0) {
                    // Instantaneous values start and end at the same time
                    startDate = endDate;
                }
                ValueDateRange toAdd = new ValueDateRange(value, startDate, endDate);
                // Ordinates that already exist for a time are left as they are.
                entry.getValue().addValueIfNonExistant(toAdd);
                startDate = endDate;
            }
        }
    }

    /**
     * This method processes a list of tins which may contain ITINGrid objects or ITINIdentifier objects. If tin grids needed to be read in
     * to perform the computations, the read TIN objects are stored to a temporary cache.
     * @param processTins The list of tins to process
     * @return A list of any errors that arose during processing. This list will be empty if no errors occurred.
     */
    public List<String> runWithTinList(List<Object> processTins) {
        // Only errors and the TIN list are reset per run. Hyetographs keep accumulating across
        // calls.
        errors.clear();
        tins.clear();
        tins.addAll(processTins);
        BasinComps bc = new BasinComps();
        bc.addStatusEventListener(this);
        computationEvent.setEventName(taskName);
        computationEvent.setMaxIndex(tins.size());
        computationEvent.setCurrentIndex(0);
        sendStatusEvent(computationEvent);
        for (int i = 0; i < tins.size(); i++) {
            computationEvent.setProgressMessageToDisplay("Processing TIN " + (i + 1) + " of " + tins.size());
            computationEvent.setCurrentIndex(i);
            sendStatusEvent(computationEvent);
            errors.addAll(processTin(tins.get(i), true));
            computationEvent.setMaxIndex(tins.size());
            // Cancellation is checked only after a whole TIN has finished.
            if (cancelled.get()) {
                break;
            }
        }
        // Clearing the grid keeps a later run from passing this run's last grid into
        // readTINObject. The point cache is kept and is rechecked by its fingerprint.
        cachedGrid = null;
        return errors;
    }

    private List<String> processTin(Object tin, boolean useCacheIfAvailable) {
        List<String> messages = new ArrayList<>();
        try {
            ITINGrid grid = readGrid(tin, messages);
            if (grid == null) {
                return messages;
            }
            // Setup point cache if desired
            if (pointCache == null && coordinateConversion != null) {
                // The capacity is the larger of 100000 and 4 * sqrt(point count). A TIN only
                // exceeds the floor above 625,000,000 points, for example 1,000,000 points gives
                // 4000, so 100000 is used.
                pointCache = new FIFOCache<>(Math.max(100000, ((int) Math.sqrt(grid.getTinPoints().size())) * 4));
            }
            if (pointCache != null) {
                // The cache holds converted points by index, and entry 0 serves as a fingerprint
                // of the grid. The cache is cleared when the grid object changes or its first
                // converted point differs from the stored one.
                if ((cachedGrid != grid) || (!grid.getTinPoints().get(0).getXY(coordinateConversion).isPointEqual(pointCache.get(0)))) {
                    pointCache.clear();
                }
                pointCache.put(0, grid.getTinPoints().get(0).getXY(coordinateConversion));
            }
            if (useCacheIfAvailable) {
                cachedGrid = grid;
            }
            messages.addAll(runWithTin(grid));
        } catch (Exception ex) {
            // Log the error
            MetVueLogger.log(getClass().getName(), logSource, Level.SEVERE, "Error in hyetograph creation", ex);
            messages.add(ex.getMessage());
        }
        return messages;
    }

    private ITINGrid readGrid(Object tin, List<String> messages) throws Exception {
        ITINGrid grid = null;
        if (tin instanceof ITINGrid) {
            grid = (ITINGrid) tin;
        } else if (tin instanceof ITINIdentifier) {
            // The previously read grid is handed to readTINObject, and its provider class is
            // requested for the header read.
            grid = cachedGrid;
            // If we have any date limits, we want to check for an intersection between grid start/end time and the time limits.
            if (!timeBoundaries.isEmpty()) {
                Class providerClass = null;
                // Request the same provider class as the cached grid, if there is one
                if (grid != null) {
                    providerClass = grid.getTINMetaData().getTINProviderClass();
                }
                grid = null;
                // Reads only the header (the two false flags) so the time range can be checked
                // before paying for a full read.
                TinReadOptions op = TINFactory.getTinReadOptions(logSource, zUnits, false, false, readConstraints);
                op.setRequestedClass(providerClass);
                ITINMetaData metaData = TINFactory.readTINHeader(op, (ITINIdentifier) tin, null);
                if (metaData == null) {
                    messages.add(tin.toString() + " is not a valid TIN.");
                } else {
                    boolean dataExists = false;
                    boolean dataFound = false;
                    // Time boundaries are read as begin/end pairs at even/odd indexes. A trailing
                    // unpaired date is ignored, so [t0, t1, t2] checks only (t0, t1). The overlap
                    // test is inclusive at both ends.
                    for (int i = 0; i < timeBoundaries.size() - 1; i += 2) {
                        if (metaData.getImageBegTime().getTime() <= timeBoundaries.get(i + 1).getTime()
                                && metaData.getImageEndTime().getTime() >= timeBoundaries.get(i).getTime()) {
                            dataFound = true;
                            break;
                        }
                    }

                    if (dataFound) {
                        // Read the entire TIN
                        op = TINFactory.getTinReadOptions(logSource, zUnits, true, true, readConstraints);
                        grid = TINFactory.readTINObject(op, (ITINIdentifier) tin, cachedGrid, null, cancelled);
                        if (grid == null) {
                            messages.add(tin.toString() + " is not a valid TIN.");
                        }
                        dataExists = true;
                    }

                    // The skip note is added only when nothing else went wrong and no grid is
                    // available. It is returned among the errors.
                    if (!dataExists && grid == null && messages.isEmpty()) {
                        // If timeBoundaries has any content, that means hyetograph processing is only being done for certain time periods in the TIN.
                        // Therefore, if the TIN time periods don't overlap we can skip computing anything for that TIN.
                        MetVueLogger.log(getClass().getName(), logSource, Level.INFO, "Skipping hyetograph processing for time period "
                                + metaData.getImageBegTime() + " through " + metaData.getImageEndTime() + ". "
                                + "All hyetograph ordinates already exist.");
                        messages.add("Skipping hyetograph processing for time period "
                                + metaData.getImageBegTime() + " through " + metaData.getImageEndTime() + ". "
                                + "All hyetograph ordinates already exist.");
                    }
                }
            } else {
                TinReadOptions op = TINFactory.getTinReadOptions(logSource, zUnits, true, true, readConstraints);
                grid = TINFactory.readTINObject(op, (ITINIdentifier) tin, grid, null, cancelled);
            }
        }
        // Matching units are rewritten to the requested string, so stored units keep the caller's
        // spelling rather than an alias.
        if (grid != null && grid.getGridZUnits().equals(Units.getBestMatch(zUnits))) {
            // If the grid z units match what was requested, change to the requested string rather than (potentially) units that are aliases.
            grid.getTINMetaData().setZUnits(zUnits);
            grid.setGridZUnits(zUnits);
        }
        if (tinOperation != null) {
            tinOperation.apply(grid);
        }
        return grid;
    }

    /**
     * Processes a single TIN to build hyetographs described by the vector readers.
     * @param tin The tin containing the values
     * @return Any error messages that arose from the processing. This list will be empty if no errors occurred.
     */
    public List<String> runWithTin(ITINGrid tin) {
        List<String> messages = new ArrayList<>();
        try {
            if (pointCache == null && coordinateConversion != null) {
                pointCache = new FIFOCache<>(Math.max(100000, ((int) Math.sqrt(tin.getTinPoints().size())) * 4));
            }
            Date startDate = tin.getTINMetaData().getImageBegTime();
            Date endDate = tin.getTINMetaData().getImageEndTime();
            // With fewer than two boundary dates there is no complete pair, so every TIN is
            // processed.
            boolean performTIN = timeBoundaries.size() <= 1 ? true : false;
            for (int i = 0; i < timeBoundaries.size() - 1; i += 2) {
                if (startDate.getTime() <= timeBoundaries.get(i + 1).getTime()
                        && endDate.getTime() >= timeBoundaries.get(i).getTime()) {
                    performTIN = true;
                    break;
                }
            }
            if (!performTIN) {
                MetVueLogger.log(getClass().getName(), logSource, Level.INFO, "Skipping hyetograph processing for time period "
                        + startDate + " through " + endDate + ". "
                        + "All hyetograph ordinates already exist.");
                return messages;
            }
            // The per-image path is taken only for discrete providers with more than one
            // sub-interval image. Otherwise the TIN is computed as one period.
            if (tin instanceof IDiscreteImageProvider && (tin.getTINMetaData() instanceof IDiscreteMetaDataProvider) && ((IDiscreteMetaDataProvider) tin.getTINMetaData()).getDiscreteImageCount() > 1) {
                IDiscreteImageProvider diProvider = (IDiscreteImageProvider) tin;
                IDiscreteMetaDataProvider dimdProvider = (IDiscreteMetaDataProvider) tin.getTINMetaData();
                int discreteImageCount = dimdProvider.getDiscreteImageCount();
                double[] currentValues = null;
                List<PolygonOverlapContainer> lastList = null;
                computationEvent.setEventName(taskName);
                computationEvent.setMaxIndex(discreteImageCount);
                computationEvent.setCurrentIndex(0);
                sendStatusEvent(computationEvent);
                ITINGrid discreteImage = null;
                for (int i = 0; i < discreteImageCount; i++) {
                    computationEvent.setProgressMessageToDisplay("Processing sub-interval TIN " + (i + 1) + " of " + discreteImageCount);
                    computationEvent.setCurrentIndex(i);
                    sendStatusEvent(computationEvent);
                    Date startTimeOfImage = dimdProvider.getStartTimeOfImage(i);
                    Date endTimeOfImage = dimdProvider.getEndTimeOfImage(i);
                    // Check to see if processing needs to be performed for the current discrete grid
                    performTIN = timeBoundaries.size() <= 1;
                    for (int j = 0; j < timeBoundaries.size() - 1; j += 2) {
                        if (startTimeOfImage.getTime() <= timeBoundaries.get(j + 1).getTime()
                                && endTimeOfImage.getTime() >= timeBoundaries.get(j).getTime()) {
                            performTIN = true;
                            break;
                        }
                    }
                    if (!performTIN) {
                        continue;
                    }
                    // Reuse the previous geometry if the values used to create the areal average did not change between grids.
                    double[] tempValues = diProvider.getImageValueArray(i);
                    // When an image's value array equals the last computed one, the previous
                    // geometry results are copied with this image's dates rather than recomputed.
                    // lastList is only replaced on a real computation, so a run of identical
                    // images all copy from it.
                    if (currentValues != null && lastList != null && Arrays.equals(tempValues, currentValues)) {
                        List<PolygonOverlapContainer> newList = new ArrayList<>();
                        for (PolygonOverlapContainer val : lastList) {
                            PolygonOverlapContainer toAdd = new PolygonOverlapContainer(val);
                            toAdd.setStartDate(startTimeOfImage);
                            toAdd.setEndDate(endTimeOfImage);
                            addPolygonToHyetograph(toAdd, startTimeOfImage, endTimeOfImage);
                        }
                        continue;
                    }
                    currentValues = tempValues;
                    // Get the desired image
                    ITINGrid currentDiscreteImage = discreteImage;
                    // The previous discrete image is passed in. If a different object comes back,
                    // the cached points belong to another image and are cleared.
                    discreteImage = diProvider.getDiscreteImage(i, discreteImage);
                    if (pointCache != null && (currentDiscreteImage != discreteImage)) {
                        pointCache.clear();
                    }
                    ITINGrid.GridType gridType = discreteImage.getTINMetaData().getGridType();
                    COMPUTATIONMETHOD comp = COMPUTATIONMETHOD.TINSurface;
                    // Grid cell averaging applies only to the gridded types listed. All other TINs
                    // use the TIN surface.
                    if (gridCellAvgForGriddedData
                            && (gridType == ITINGrid.GridType.RegularGrid
                            || gridType == ITINGrid.GridType.RegularXYGrid
                            || gridType == ITINGrid.GridType.IrregularGrid)) {
                        // We have a regular grid, so use grid cell avg method if applicable.
                        comp = COMPUTATIONMETHOD.GridCellAvg;
                    }
                    List<PolygonOverlapContainer> comps = basinComps.getPolygonGeometry(vectorReaders, discreteImage, comp, coordinateConversion, tinSpanFlag, pointCache, logSource);
                    for (PolygonOverlapContainer comp2 : comps) {
                        addPolygonToHyetograph(comp2, startTimeOfImage, endTimeOfImage);
                    }
                    lastList = comps;
                }
            } else {
                ITINGrid.GridType gridType = tin.getTINMetaData().getGridType();
                COMPUTATIONMETHOD comp = COMPUTATIONMETHOD.TINSurface;
                if (gridCellAvgForGriddedData
                        && (gridType == ITINGrid.GridType.RegularGrid
                        || gridType == ITINGrid.GridType.RegularXYGrid
                        || gridType == ITINGrid.GridType.IrregularGrid)) {
                    // We have a regular grid, so use grid cell avg method if applicable.
                    comp = COMPUTATIONMETHOD.GridCellAvg;
                }
                List<PolygonOverlapContainer> comps = basinComps.getPolygonGeometry(vectorReaders, tin, comp, coordinateConversion, tinSpanFlag, pointCache, logSource, mapPanel);
                for (PolygonOverlapContainer comp2 : comps) {
                    addPolygonToHyetograph(comp2, tin.getTINMetaData().getImageBegTime(), tin.getTINMetaData().getImageEndTime());
                }
            }
        } catch (Exception ex) {
            // Log the error
            MetVueLogger.log(getClass().getName(), logSource, Level.SEVERE, "Error in hyetograph creation", ex);
            messages.add(ex.getMessage());
        }
        return messages;
    }

    private void addPolygonToHyetograph(PolygonOverlapContainer comp, Date startDate, Date endDate) {
        // Results missing metadata or either geometry part are skipped, and no ordinate is added
        // for them.
        if (comp.getPolygonMetaData() == null || comp.getTinPolyUnionGeometryData() == null || comp.getRawPolygonGeometryData() == null) {
            return;
        }
        String key = hyetographKey(comp);
        IHyetographContainer hyety = null;
        double depth = comp.getTinPolyUnionGeometryData().getAvgZ();
        if (saveType == ITimeSeriesSaveOptions.HyetographSaveType.DepthFromTotalArea) {
            // The average depth is scaled by the covered fraction of the polygon. For example,
            // avgZ 2.0 over a union area of 30 with a raw area of 40 gives 1.5.
            depth = depth * (comp.getTinPolyUnionGeometryData().getArea() / comp.getRawPolygonGeometryData().getArea());
        }
        boolean keyExists = hyetographMap.containsKey(key);
        // The first result for a key fixes its position in hyetographOrder. The raw avgZ starts at
        // this result's depth.
        if (!keyExists) {
            hyety = new HyetographData(comp);
            hyetographOrder.add(key);
            hyetographMap.put(key, hyety);
            hyety.getRawPolygonGeometryData().setAvgZ(depth);
        } else {
            hyety = hyetographMap.get(key);
            // The union area differs between tins, so it no longer has a single meaningful value.
            if (hyety.getTinPolyUnionGeometryData().getArea() != comp.getTinPolyUnionGeometryData().getArea()) {
                hyety.getTinPolyUnionGeometryData().setArea(Double.NaN);
            }
            // The avgZ fields accumulate a running sum over all TINs, not an average. The union
            // sum uses unscaled avgZ, while the raw sum uses the depth chosen by saveType.
            hyety.getTinPolyUnionGeometryData().setAvgZ(hyety.getTinPolyUnionGeometryData().getAvgZ() + comp.getTinPolyUnionGeometryData().getAvgZ());
            hyety.getRawPolygonGeometryData().setAvgZ(hyety.getRawPolygonGeometryData().getAvgZ() + depth);
            // The stored range only widens. A null on either side is replaced by this result's
            // date, which may itself be null.
            if (hyety.getStartDate() == null || comp.getStartDate() == null || hyety.getStartDate().getTime() > comp.getStartDate().getTime()) {
                hyety.setStartDate(comp.getStartDate());
            }
            if (hyety.getEndDate() == null || comp.getEndDate() == null || hyety.getEndDate().getTime() < comp.getEndDate().getTime()) {
                hyety.setEndDate(comp.getEndDate());
            }
        }
        hyety.setOutputDataType(DssDataType.INVAL);
        // Each call adds one ordinate per polygon per TIN or sub-interval image.
        hyety.addValue(new ValueDateRange(depth, startDate, endDate));
    }

    private String hyetographKey(PolygonOverlapContainer comp) {
        // Results for the same map and object id from different TINs share a key, so they merge
        // into one hyetograph.
        return comp.getMapIdentifier().toString() + "|" + Integer.toString(comp.getMapObjectId());
    }

    public int getHyetographCount() {
        return hyetographMap.size();
    }

    /**
     * Indexes follow the order in which each key was first seen. An out-of-range index returns
     * null.
     */
    public IHyetographContainer getHyetographContainer(int index) {
        if (index < 0 || index >= hyetographOrder.size()) {
            return null;
        }
        return hyetographMap.get(hyetographOrder.get(index));
    }

    public List<IHyetographContainer> getOrderedHyetographContainerList() {
        List<IHyetographContainer> comps = new ArrayList<>();
        for (String key : hyetographOrder) {
            comps.add(hyetographMap.get(key));
        }
        return comps;
    }

    /**
     * The live map is returned, and extendHyetographs adds values through its containers.
     */
    public Map<String, IHyetographContainer> getHyetographs() {
        return hyetographMap;
    }

    public void addStatusEventListener(IStatusChangeListener changeListener) {
        // Removing first keeps a listener from being registered twice.
        removeStatusEventListener(changeListener);
        statusListeners.add(changeListener);
    }

    public void removeStatusEventListener(IStatusChangeListener changeListener) {
        statusListeners.remove(changeListener);
    }

    /**
     * Sends a status change event to all listeners
     *
     * @param event The event to send
     * @return Whether or not at least one of the listeners requested a cancel
     */
    public boolean sendStatusEvent(ICancellableEvent event) {
        // Delivery stops at the first listener that cancels, so later listeners do not receive the
        // event.
        for (IStatusChangeListener el : statusListeners) {
            el.StatusChanged(event);
            if (event.isCancelled()) {
                return true;
            }
        }
        return false;
    }
}
