package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.primitives.MinMaxBox;

/**
 * Represents the state of a search in progress, initialized by the creator
 */
public class PatternSearchState 
{
    /**
     * Only owner is fixed. The search fields are public and are set and updated directly by
     * whoever drives the search.
     */
    final StormAnalysisInput owner;
    
    public MinMaxBox searchBox;
    public int stepCount;
    public int startIndex;
    public double areaMin;
    public double areaStep;
    public double volumeMin = 0d;
    public double volumeMax;
    public double stormSizeMax;
    public int depth = 0;
    
    
    public PatternSearchState( StormAnalysisInput owner )
    {
        this.owner = owner;
    }
    
    
    
    
}
