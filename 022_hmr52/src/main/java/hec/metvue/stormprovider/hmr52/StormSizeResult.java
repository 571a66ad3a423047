package hec.metvue.stormprovider.hmr52;

import hec.metvue.stormprovider.hmr52.io.TinEllipseMetaDataHMR52;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds a storm area and its volume, plus an optional per-isohyet precip map and an angle ratio.
 */
public class StormSizeResult
{
    
    private double areaSqMi;
    private Map<TinEllipseMetaDataHMR52.Isohyet, Double> totalPrecipResults;
    private double angleReductionRatio;
    private double stormVolume;
    
    
    public StormSizeResult( double areaSqMi, Map<TinEllipseMetaDataHMR52.Isohyet, Double> totalPrecipResults,
                            double angleReductionRatio, double stormVolume )
    {
        this.areaSqMi = areaSqMi;
        this.totalPrecipResults = totalPrecipResults;
        this.angleReductionRatio = angleReductionRatio;
        this.stormVolume = stormVolume;
    }
    
    
    public StormSizeResult( double areaSqMi, double stormVolume )
    {
        // Leaves the precip map null and the angle ratio NaN.
        this( areaSqMi, null, Double.NaN, stormVolume );
    }
    

    
    
    
    /**
     * Given a map with keys of area and StormSizeResult values, returns a 
     * TreeMap of area vs depth (Storm Size Result getStormVolume) curve for evaluation by interpolation engine
     * @param calcParamSetStormSizeResultValue the hashmap from which to convert
     * @return the equivalent area - depth curve
     */
    public static SortedMap<Double, Double> getAreaDepthCurve( Map<? extends Number, ? extends StormSizeResult> calcParamSetStormSizeResultValue )
    {
        // Sorted ascending by area.
        SortedMap<Double, Double> curve = new TreeMap<>();
        for ( Map.Entry<? extends Number, ? extends StormSizeResult> entry : calcParamSetStormSizeResultValue.entrySet() )
        {
            // Input keys are ignored and each result's own area is used. When two results share an
            // area, the one iterated later overwrites the other.
            curve.put( entry.getValue().getAreaSqMi(), entry.getValue().getStormVolume() );
        }
        
        return curve;
    }
    
    
    /**
     * Given a TreeMap with keys of area and double values representing the underlying storm volume/total precip result, returns a 
     * TreeMap of area vs StormSizeResult for evaluation by optimization engine
     * @param calcParamSetStormSizeResultValue the "raw" result of the parameter set storm size optimization
     * @return the area - depth curve
     */
    public static TreeMap<Double, StormSizeResult> getStormSizeOptimizationResults( Map<? extends Number, ? extends Number> calcParamSetStormSizeResultValue )
    {
        TreeMap<Double, StormSizeResult> curve = new TreeMap<>();
        for ( Map.Entry<? extends Number, ? extends Number> entry : calcParamSetStormSizeResultValue.entrySet() )
        {
            // The key is used as both the map key and the area. For example, {10 -> 2.5} becomes
            // 10.0 -> (area 10.0, volume 2.5). Keys with equal double values collapse into one
            // entry.
            curve.put( entry.getKey().doubleValue(), new StormSizeResult(entry.getKey().doubleValue(), entry.getValue().doubleValue() ) );
        }
        
        return curve;
    }
    

    /**
     * Get the storm size area in square miles
     * @return the areaSqMi
     */
    public double getAreaSqMi()
    {
        return areaSqMi;
    }

    /**
     * Set the storm size area in square miles
     * @param areaSqMi the areaSqMi to set
     */
    public void setAreaSqMi( double areaSqMi )
    {
        this.areaSqMi = areaSqMi;
    }

    /**
     * Get the underlying results map from the depth / duration / storm area (D-A-D) summary curve, tens of feet
     * @return the totalPrecipResults
     */
    public Map<TinEllipseMetaDataHMR52.Isohyet, Double> getTotalPrecipResults()
    {
        return totalPrecipResults;
    }

    /**
     * Set the underlying results map from the depth / duration / storm area (D-A-D) summary curve, tens of feet
     * @param totalPrecipResults the totalPrecipResults to set
     */
    public void setTotalPrecipResults(Map<TinEllipseMetaDataHMR52.Isohyet, Double> totalPrecipResults)
    {
        this.totalPrecipResults = totalPrecipResults;
    }

    /**
     * Gets the 1-6 hour hyetograph ratio angle which the total precip results
     * were generated at
     * @return the angleReductionRatio
     */
    public double getAngleReductionRatio()
    {
        return angleReductionRatio;
    }

    /**
     * Sets the 1-6 hour hyetograph ratio angle which the total precip results
     * were generated at
     * @param angleReductionRatio the angleReductionRatio to set
     */
    public void setAngleReductionRatio( double angleReductionRatio )
    {
        this.angleReductionRatio = angleReductionRatio;
    }

    /**
     * Get the storm volume for this area, in feet of precip (depth times area)
     * @return the stormVolume, feet of precip (depth times area)
     */
    public double getStormVolume()
    {
        return stormVolume;
    }

    /**
     * Set the storm volume for this area, in feet of precip (depth times area)
     * @param stormVolume the stormVolume to set, feet of precipt, depth times area
     */
    public void setStormVolume( double stormVolume )
    {
        this.stormVolume = stormVolume;
    }
    
    
}
