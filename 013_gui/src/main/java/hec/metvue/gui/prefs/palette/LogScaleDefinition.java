/*
 * Produces logarithmic palette levels, with one pass per power of ten between bounds taken from
 * the data or from fixed settings. It reuses the linear definition's fields, but reads the
 * interval as levels per decade and requires positive bounds.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition.AttributeType;

import java.util.ArrayList;

public class LogScaleDefinition extends LinearScaleDefinition
{
    public static final String DEFAULTSCALEDEFINITION = "logarithmic, SmoothInterpolationMode, *, *, 10";


    public LogScaleDefinition()
    {
            // Both setters mark the definition changed, since these values differ from the
            // inherited 0 and 1.
            this.setDefinedMin(.001);
            this.setDefinedInterval(10);
    }

    public LogScaleDefinition(String scaleName)
    {
        this();
        setScaleName(scaleName);
    }

    public LogScaleDefinition(LogScaleDefinition lls)
    {
        super(lls);
        setDefinedMin(lls.getDefinedMin());
    }

    public LogScaleDefinition(String scaleName, String[] attributes) throws Exception
    {
        super(scaleName,attributes);

        // A '*' min leaves the inherited 0, which becomes 0.001 before the positivity check; a '*'
        // max keeps the inherited 100.
        if (attributes[2].indexOf('*') >= 0)
        {
            if (this.getDefinedMin() == 0) this.setDefinedMin(.001);
        }

        if (this.getDefinedMin()<=0 || this.getDefinedMax()<=0)
            throw  new Exception("Error. Log scale does not support negative min/max values.");

    }


    /**
     * Example with minValue 0, maxValue 500, 10 levels and all auto: dataMin is 0.001 and the
     * exponents run from -3 to 3. The shrink step moves the low exponent to 0, so delta is 3, and
     * 3 levels become 4. Each decade gives 1, 2.5, 5 and 7.5 times its power, and the result ends
     * with 1000.
     */
    @Override
    public double[] getScale(double minValue, double maxValue, int maxLevelstoReturn)
    {
        int maxLevels = maxLevelstoReturn > 0 ? maxLevelstoReturn : 10;

        boolean useAutoComputeLowValue = false;
        double dataMin = this.getDefinedMin();
        // Without auto min, the defined min is used. With auto min, a positive minValue is used
        // directly, while a nonpositive one becomes 0.001 and enables the shrink step.
        if (this.isAutoComputeMin() || minValue <= 0)
        {
            if (this.isAutoComputeMin() && minValue <= 0)
            {
                useAutoComputeLowValue = true;
                dataMin = .001;
            }
            else if (minValue <= 0)
                dataMin = this.getDefinedMin();
            else
                dataMin = minValue;
        }

        double dataMax = this.isAutoComputeMax() ? maxValue : this.getDefinedMax();
        if (dataMax < dataMin) dataMax = dataMin;

        int exLowerBound =   (int) Math.floor(Math.log10(dataMin));
        int exUpperBound =   (int) Math.ceil(Math.log10(dataMax));

        //ExUpperBound should be exLowerLimit+1 minimum
        if (exLowerBound==exUpperBound) exUpperBound+=1;

        // Keeps two decades below the top when dataMax lies above 0.7 of its decade in log terms
        // or on an exact power of ten, and three otherwise.
        if (useAutoComputeLowValue) //shrink scale to fill more space
        {
            double logVal = Math.log10(dataMax);
            double mod = logVal-Math.floor(logVal);
            if (mod>.7 || mod==0){
                exLowerBound = exUpperBound - 2;
            }else
            {
                exLowerBound = exUpperBound - 3;
            }
        }

        int delta = exUpperBound -exLowerBound;

        if( delta == 0 )
        {
            return new double[] { 0, 1 };
        }

        // Find number of levels in a single log cycle
        int levels = !isAutoComputeInterval() && (int) getDefinedInterval() > 0 ? (int)getDefinedInterval() : (int) Math.floor(maxLevels / delta);
        if( levels < 1 ){
            levels = 1;
        }

         // Reduce levels to at most 10, remembering the removed powers of ten
        int logCycleMultiplier = 0;
        // Counts above 10 are cut to their leading digit and scaled back afterwards. 3 becomes 4,
        // and 6 to 9 become 10, so 35 ends as 40.
        while (levels > 10){
            levels /= 10;
            ++logCycleMultiplier;
        }
        if (levels > 2 && levels < 4)
            levels = 4;
        else if (levels > 5 && levels < 10)
            levels = 10;
        for (int logCycleMultiplierIndex = 0; logCycleMultiplierIndex < logCycleMultiplier; logCycleMultiplierIndex++)
        {
            levels *= 10;
        }

         ArrayList<Double> levelList = new ArrayList<Double>();

        // One pass per log cycle
        for( int logCycleIndex = exLowerBound; logCycleIndex < exUpperBound; logCycleIndex++ )
        {
            double lowerLevel = Math.pow(10, logCycleIndex);
            double upperLevel = Math.pow(10, logCycleIndex + 1);
            double interval = upperLevel / levels;
            double comp = interval / 2.0;
            // Round value to six decimal places relative to the cycle's lower level
            double rint = lowerLevel * 1000000.0;
            // Rounds to a multiple of lowerLevel / 1e6 to clear floating error from Math.pow and
            // from interval * i.
            double rval = Math.rint(rint/lowerLevel)* lowerLevel/1000000.0;

            levelList.add(rval);
            double value = rval;
            // Values at or below the decade's start are not added. The loop stops half a step
            // short of the next power, which is added by the next pass or the final line.
            for( int i = 1; value < upperLevel - comp; i++ )
            {
                if (value<=lowerLevel)
                {
                    value = interval * i;
                    continue;
                }

                rint = value *1000000.0;
                rval = Math.rint(rint/lowerLevel) * lowerLevel/1000000.0;
                levelList.add(rval);
                value = interval * i;
            }
        }

         levelList.add(Math.pow( 10, exUpperBound));

         double[] levels2 = new double[levelList.size()];

         for (int index = 0; index< levels2.length; index++)
         {
             levels2[index] = levelList.get(index) ;
         }

         return levels2;
    }

    @Override
    public AttributeType getScaleType()
    {
        return AttributeType.Logarithmic;
    }

    @Override
    public IScaleDefinition clone(String targetScaleName)
    {
        LogScaleDefinition copy = new LogScaleDefinition(this);
        copy.setScaleName(targetScaleName);
        return copy;
    }
}
