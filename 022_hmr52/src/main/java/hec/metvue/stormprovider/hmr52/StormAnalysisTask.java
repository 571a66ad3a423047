package hec.metvue.stormprovider.hmr52;

import hec.metvue.base.tin.primitives.TinGrid;
import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.util.conversion.AngleConversions;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.geom.Point2D;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runnable implementation which requests computation points from the
 * controller and, for each point, searches the storm angles for the one
 * which produces the maximum total storm depth, using either an explicit or
 * an optimal storm size. The results of each point are handed back to the
 * controller. The task ends when the controller has no more points or the
 * computation is cancelled.
 */
public class StormAnalysisTask implements Runnable
{
    
    private final IStormController controller;
    /**
     * Not final: the curves passed in can be replaced for each computation point inside run.
     */
    private TreeMap<Long, TreeMap<Double, Double>> dadCurves;
    private final StormAnalysisInput params;
    private final ICoordinateConversion conversion;
    private final CountDownLatch done;
    private double optimalAngle;
    private final Logger logger;
    private final AtomicBoolean cancelled;
    private static int instanceCount = 0;

    
    /**
     * Constructor
     * @param done the latch to tell us when computation is complete
     * @param dadCurves any D-A-D curves which may have already been computed for the storm center location,
     * or if null, compute a new set using current algorithm options
     * @param optimalAngle the optimal storm angle azimuth
     * @param conversion the coordinate conversion in use
     * @param stormAnalysisInput the storm search parameters to use
     * @param controller the entity which manages task submission and consumes results
     * @param logger the object for logging trivially sized status updates, or if null 
     * a new logger will be created
     * @param cancelled the atomic boolean which can be consulted for task cancellation
     */
    public StormAnalysisTask( CountDownLatch done, 
                              TreeMap<Long, TreeMap<Double, Double>> dadCurves, 
                              double optimalAngle, ICoordinateConversion conversion, 
                              StormAnalysisInput stormAnalysisInput, 
                              IStormController controller,
                              Logger logger, 
                              AtomicBoolean cancelled )
    {
        this.done = done;
        this.dadCurves = dadCurves;
        this.optimalAngle = AngleConversions.AzimuthToCC( optimalAngle );
        this.conversion = conversion;
        this.params = stormAnalysisInput;
        this.controller = controller;
        this.logger = (logger == null? Logger.getLogger(this.getClass().getName() ): logger );
        this.cancelled = cancelled;
    }
    
    
    @Override
    public void run()
    {
        try 
        {
            ComputationPoint parent = null;
            StormAnalyzer analyzer = null;
            BasinComps basinComps = new BasinComps();
            // Checked before the analyzer and storm grid are built, so a task that is already
            // cancelled does no setup work.
            if ( cancelled.get() )
                return;
            
            analyzer = new StormAnalyzer( params.getLogSourceId(), params.getShapefile(), null, true, 
                                          conversion, false, true );

        
            // get a storm TIN grid for Z values
            TinGrid stormGrid = analyzer.createStormTinGrid( 72, false, 
                                                            analyzer.getCachedShapefileGeometry().getCentroid().getLatLon(conversion) );  
            // The storm grid is built once per task and reused for every point and angle through
            // resetTxn.
            TinEditor txnGrid = new TinEditor( stormGrid );

            
            
            
            // Requesting a new child pattern to process
            while ( ( parent = controller.getComputationPoint( parent, logger ) )!= null )
            {
                if ( cancelled.get() )
                    break;
                
                
                // get the optimal angle here
                IXYPoint approxPoint = parent.centerPoint;


                // Curves and optimal angle are recomputed at every point when positioned at the
                // storm center. Otherwise the supplied ones are reused, and are computed once only
                // if none were given.
                if ( params.getDadCurveOption() == StormAnalysisOptions.PositionOption.stormCenterPosition || dadCurves == null)
                {

                    // not done yet, need to compute it for the center point, to get the updated optimal angle
                    ILatLonPoint latLon = approxPoint.getLatLon(conversion);
                    dadCurves = analyzer.computeRawDADCurvesForPoint( latLon );
                    logger.log(Level.INFO, "D-A-D curve location, optimal angle location, 1 to 6 hour hyetograph ratio: " + approxPoint.toString() );
                    logger.log(Level.INFO, "Raw D-A-D curves: " + dadCurves.toString() );

                    dadCurves = analyzer.smoothRawDADCurves( dadCurves, true );

                    logger.log( Level.INFO, "Smoothed D-A-D curves: " + dadCurves.toString() );
                    
                    // optimalAngle is held in CC form and converted back to azimuth wherever the
                    // analyzer needs it.
                    optimalAngle = AngleConversions.AzimuthToCC( analyzer.getOptimalStormAngleAzimuthForLocation( latLon ) );
                    logger.log( Level.INFO, "Optimal storm angle: " + AngleConversions.CCToAzimuth( optimalAngle ) );
                }


                double maxDepthForParameter = Double.NaN;
                double optimalCCAngleForParameter = Double.NaN;
                double maxDepthStormSizeForParameter = Double.NaN;

                // loop the parameters, maintaining state on storm angle which produces max total depth
                Point2D.Double startPoint = new Point2D.Double( parent.centerPoint.getX(), parent.centerPoint.getY() );

                // Candidate azimuths are startAngleAzimuth + i*angleIncrement. For example, start
                // 0, increment 15 and count 4 give 0, 15, 30, 45. A count of 0 reports NaN
                // results.
                for ( int i = 0; i < parent.angleCount; i++ )
                {
                    // Returning here reports nothing for the current parent. The finally block
                    // still counts down the latch.
                    if ( cancelled.get() )
                        return;
                    
                    double candidateTwist = AngleConversions.AzimuthToCC( parent.startAngleAzimuth + i*parent.angleIncrement );


                    // compute storm size

                    // reset the TIN grid
                    double optimalStormArea = Double.NaN;
                    // The grid is reset before each angle so positioning always starts from the
                    // unmoved storm grid.
                    txnGrid.resetTxn( stormGrid );
                    StormAnalyzer.positionStormOnGrid( startPoint, candidateTwist, txnGrid, conversion );
                    if ( params.getStormSizeOption() == StormAnalysisOptions.PositionOption.explicit )
                        optimalStormArea =  params.getStormSizeArea();
                    else
                        optimalStormArea = analyzer.getOptimalStormAreaForBasinFileAndTINLocation( 
                                                                dadCurves,
                                                                stormGrid, AngleConversions.CCToAzimuth( optimalAngle ), 
                                                                AngleConversions.CCToAzimuth( candidateTwist ), params.getStormSizeTimeIntervalsToUse(), 
                                                                params.isStormSizeForceEntireCurve(), false, null, null, basinComps, null);

                    if ( cancelled.get() )
                        return;
                    
                    // The scaling multiplies by 640 and divides by 12. For example, a computed
                    // volume of 1.5 becomes 1.5*640/12 = 80.
                    double totalStormDepthIn = analyzer.computeStormVolume( 
                                            analyzer.interpolateDadCurvesForArea( dadCurves, optimalStormArea, false ), 
                                            optimalStormArea, 
                                            analyzer.computeStormReduction( 
                                                AngleConversions.CCToAzimuth( optimalAngle ), 
                                                AngleConversions.CCToAzimuth( candidateTwist ), 
                                                optimalStormArea ), 
                                            stormGrid, basinComps,
                                            params.getStormSizeTimeIntervalsToUse(),
                                            null, null) * 640.0 / 12.0;

                    // check if we have a new optimal candidate
                    if ( Double.isNaN(maxDepthForParameter) || maxDepthForParameter < totalStormDepthIn)
                    {
                        // we have a new optimal candidate/
                        maxDepthForParameter = totalStormDepthIn;
                        optimalCCAngleForParameter = candidateTwist;
                        maxDepthStormSizeForParameter = optimalStormArea;
                    }
                }

                // persist the optimized storm angle for the required output products into the entity
                controller.setComputationPointResults(parent, AngleConversions.CCToAzimuth( optimalCCAngleForParameter), 
                        maxDepthForParameter, maxDepthStormSizeForParameter, logger);
            }
        } 
        catch ( Exception e1 ) 
        {
            // Any failure ends this task's loop, logged at INFO. The point in progress gets no
            // result.
            Logger.getLogger(this.getClass().getName()).log(Level.INFO, e1.getMessage(), e1);
        }
        finally
        {
            // Counted down exactly once per run, including on an early return or an exception.
            done.countDown();
        }
    }
}
