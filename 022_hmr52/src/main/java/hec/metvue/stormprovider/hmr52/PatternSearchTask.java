/*
 * search runs on the thread that calls run. Each round it fills the pending queue and the pattern
 * map under this object's lock. It then starts up to four StormAnalysisTask threads that pull
 * points through getComputationPoint and report through setComputationPointResults, and it waits
 * on a latch given to every task before moving to the derived centre. Cancelling, by cancelTask or
 * by a listener cancelling a progress event, makes getComputationPoint return null. Results from
 * all rounds collect in results and are copied, sorted, into finalResults at the end.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.storms.common.CachedShapefileGeometry;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ProgressEvent;

import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The storm-centre search of the pattern run: starting at the basin centroid with a spacing of a
 * quarter of the basin's extent, each round computes the place and its eight neighbours inside
 * the extent (each at the options' angles, on parallel StormAnalysisTasks), moves to the best and
 * halves the spacing, for the options' number of rounds. The results are the places computed,
 * the largest storm volume first.
 */
public class PatternSearchTask implements Runnable, ITaskCancel, IStormController
{
    private final StormAnalysisInput options;
    private final ICoordinateConversion conversion;
    private final Logger log;
    /**
     * The same flag object is passed to every StormAnalysisTask.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * A copy-on-write list lets listeners be added while an event is being sent.
     */
    private final List<IStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Filled by search and drained by the task threads, both under this object's lock.
     */
    private final Deque<ComputationPoint> pending = new ArrayDeque<>();
    /**
     * Matched by ComputationPoint identity; entries are never removed, so the map grows with every
     * round.
     */
    private final Map<ComputationPoint, IBinarySearchPattern> patterns = new HashMap<>();
    /**
     * Holds every non-NaN result from every round, in the order the tasks report them.
     */
    private final List<PatternResult> results = new ArrayList<>();
    private final List<PatternResult> finalResults = new ArrayList<>();

    public PatternSearchTask(StormAnalysisInput options, ICoordinateConversion conversion, Logger log)
    {
        this.options = options;
        this.conversion = conversion;
        this.log = log == null ? Logger.getLogger(getClass().getName()) : log;
    }

    @Override
    public void run()
    {
        try
        {
            search();
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "HMR52 pattern search failed: " + ex.getMessage(), ex);
        }
    }

    private void search() throws Exception
    {
        StormAnalyzer analyzer = new StormAnalyzer(options.getLogSourceId(), options.getShapefile(), null, true, conversion, false, true);
        CachedShapefileGeometry basin = analyzer.getCachedShapefileGeometry();
        Rectangle2D extent = options.getShapefile().getMapExtentsXY(conversion);
        PatternSearchState state = new PatternSearchState(options);
        state.searchBox = new MinMaxBox(extent);
        // At least one round runs, even when the options ask for zero or fewer.
        state.stepCount = Math.max(1, options.getPatternSearchSteps());

        // D-A-D curves and the preferred angle of a fixed place are computed once; at the storm centre each task computes them
        TreeMap<Long, TreeMap<Double, Double>> dadCurves = null;
        double optimalAngleAzimuth = Double.NaN;
        StormAnalysisOptions.PositionOption dadOption = options.getDadCurveOption();
        if (dadOption != StormAnalysisOptions.PositionOption.stormCenterPosition)
        {
            // The explicit option passes the options' longitude first, then the latitude; every
            // other option uses the basin centroid converted to latitude and longitude.
            ILatLonPoint dadPlace = dadOption == StormAnalysisOptions.PositionOption.explicit
                    ? new LatLonPoint(options.getDadCurveOptionLongitude(), options.getDadCurveOptionLatitude())
                    : basin.getCentroid().getLatLon(conversion);
            // userOverride takes the curves from the options, basinAverage computes them over the
            // whole shapefile, and any other option computes them at the place; all of them are
            // then smoothed.
            TreeMap<Long, TreeMap<Double, Double>> raw = dadOption == StormAnalysisOptions.PositionOption.userOverride
                    ? options.getDADCurveOverride()
                    : dadOption == StormAnalysisOptions.PositionOption.basinAverage ? analyzer.computeRawDADCurvesForShapefile()
                    : analyzer.computeRawDADCurvesForPoint(dadPlace);
            dadCurves = analyzer.smoothRawDADCurves(raw, true);
            // Even for userOverride and basinAverage, the angle comes from the place, which is the
            // centroid for those options.
            optimalAngleAzimuth = analyzer.getOptimalStormAngleAzimuthForLocation(dadPlace);
        }

        IXYPoint centroid = basin.getCentroid();
        // Example: a 40 by 20 extent gives starting spacings of 10 and 5.
        IBinarySearchPattern place = new StormCenterPattern(state.searchBox, 0, new XYPoint(centroid.getX(), centroid.getY()),
                extent.getWidth() / 4, extent.getHeight() / 4);
        // Between one and four threads: 2 processors give 2, and 16 give 4.
        int threads = Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors()));
        // The cancel flag is checked only between rounds; a round already under way ends only when
        // its latch is released.
        for (state.depth = 0; state.depth < state.stepCount && !cancelled.get(); state.depth++)
        {
            ProgressEvent progress = new ProgressEvent();
            // Percentage of rounds done by integer division: with 5 rounds, depth 2 reports
            // 100*2/5 = 40.
            progress.setCurrentIndex(100 * state.depth / state.stepCount);
            progress.setProgressMessageToDisplay("Searching storm centres and angles: round " + (state.depth + 1) + " of " + state.stepCount);
            // A listener that cancels the event sets the flag and ends the search before this
            // round's points are queued.
            if (sendStatusEvent(progress))
            {
                break;
            }
            List<IBinarySearchPattern> round = new ArrayList<>();
            // A NaN volume marks a place not yet computed, so the place itself is queued only
            // then; a place whose volume is known is not computed again.
            if (Double.isNaN(place.getVolume()))
            {
                round.add(place);
            }
            // Loops until getNextComputationPoint returns null, so every neighbour is queued
            // exactly once.
            for (IBinarySearchPattern child = place.getNextComputationPoint(); child != null; child = place.getNextComputationPoint())
            {
                round.add(child);
            }
            // The queue and the map are complete before any task thread starts, so no task sees a
            // half-filled round.
            synchronized (this)
            {
                for (IBinarySearchPattern p : round)
                {
                    // Every point gets the same angle start, increment and count from the options.
                    ComputationPoint point = new ComputationPoint(p.getCenterPoint(), options.getPatternAngleStart(),
                            options.getPatternAngleIncrement(), options.getPatternAngleCount());
                    pending.add(point);
                    patterns.put(point, p);
                }
            }
            // The latch is given to each task, and await blocks this thread until it reaches zero.
            CountDownLatch done = new CountDownLatch(threads);
            for (int t = 0; t < threads; t++)
            {
                // New threads are started every round; each gets the fixed-place curves and angle
                // (or null and NaN), this controller and the shared cancel flag.
                new Thread(new StormAnalysisTask(done, dadCurves, optimalAngleAzimuth, conversion, options, this, log, cancelled),
                        "HMR52 search " + t).start();
            }
            done.await();
            place = place.getDerivedCenterpoint();
            log.log(Level.INFO, "Search round " + (state.depth + 1) + ": " + place.toString(conversion));
        }
        // Under the lock, so getFinalResults never sees the list half sorted.
        synchronized (this)
        {
            finalResults.clear();
            finalResults.addAll(results);
            finalResults.sort(Comparator.comparingDouble((PatternResult r) -> r.volume).reversed());
        }
    }

    /** The places computed, the largest volume first (empty when cancelled before any). */
    public synchronized List<PatternResult> getFinalResults()
    {
        // Returns a copy, so callers cannot change the stored results.
        return new ArrayList<>(finalResults);
    }

    @Override
    public synchronized ComputationPoint getComputationPoint(ComputationPoint previous, Logger logger)
    {
        // Once cancelled, this returns null even when points are still queued; previous is not
        // used.
        return cancelled.get() ? null : pending.poll();
    }

    @Override
    public synchronized void setComputationPointResults(ComputationPoint point, double angleAzimuth, double volume, double stormSize,
            Logger logger)
    {
        // A NaN volume is dropped: the pattern keeps its NaN volume and no result is recorded.
        if (Double.isNaN(volume))
        {
            return;
        }
        // The lookup is by identity, so point must be an object this task queued.
        patterns.get(point).setAngleAzimuthVolumeStormSize(angleAzimuth, volume, stormSize);
        results.add(new PatternResult(point.centerPoint.getLatLon(conversion), angleAzimuth, stormSize, volume));
    }

    @Override
    public void cancelTask(boolean cancel)
    {
        // cancelTask(false) clears the flag again.
        cancelled.set(cancel);
    }

    @Override
    public boolean isTaskCancelled()
    {
        return cancelled.get();
    }

    @Override
    public boolean sendStatusEvent(ICancellableEvent event)
    {
        // Stops at the first listener that cancels the event, so later listeners do not see it;
        // with no listeners it returns false.
        for (IStatusChangeListener listener : listeners)
        {
            listener.StatusChanged(event);
            if (event.isCancelled())
            {
                cancelled.set(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void addStatusEventListener(IStatusChangeListener listener)
    {
        // Removing first keeps each listener registered only once; adding it again moves it to the
        // end of the list.
        listeners.remove(listener);
        listeners.add(listener);
    }
}
