/*
 * Builds the level values for a linear palette scale, either from fixed min, max and interval
 * settings or from values computed around the data range. The parsing constructor and toString
 * read and write the same fields, with "*" marking an auto-computed value. getScale does most of
 * the work: it picks a rounded top and step from the data range and places the low and high bounds
 * on multiples of that step. Any fixed min, max or interval then overrides the computed one before
 * the array is filled.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition.AttributeType;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LinearScaleDefinition extends ScaleDefinitionBase
{
    /**
     * Holds five comma-separated fields, in the positions the parsing constructor reads; the last
     * three are "*", so min, max and interval are all auto-computed.
     */
    public static final String DEFAULTSCALEDEFINITION = "linear, UseTopPaletteLevelForExceedance, *, *, *";

    /**
     * These fixed values are used by getScale only when the matching autoCompute flag is false.
     */
    private double definedMin = 0.0;
    private double definedMax = 100.0;
    private double definedInterval = 1;

    private boolean autoComputeMin = false;
    private boolean autoComputeMax = false;
    private boolean autoComputeInterval = false;


    public LinearScaleDefinition()
    {
        super();
    }

    public LinearScaleDefinition(String scaleName)
    {
        super(scaleName);
    }

    public LinearScaleDefinition(LinearScaleDefinition ls)
    {
        super(ls);

        this.definedMax = ls.getDefinedMax();
        this.definedMin = ls.getDefinedMin();
        this.definedInterval = ls.getDefinedInterval();

        this.autoComputeMin = ls.isAutoComputeMin();
        this.autoComputeMax = ls.isAutoComputeMax();
        this.autoComputeInterval = ls.isAutoComputeInterval();
    }

    /**
     * Expects at least five fields. Index 1 goes to the base class, and indexes 2 to 4 give min,
     * max and interval. A field containing '*' turns on auto-compute for that value; any other
     * field must parse as a double, or NumberFormatException is thrown.
     */
    public LinearScaleDefinition(String scaleName, String[] attributes) throws Exception
    {

        super(scaleName, attributes[1]);

        if (attributes.length >= 5)
        {
            if (attributes[2].indexOf('*') >= 0)
            {
                this.autoComputeMin = true;
            }
            else
            {
                this.definedMin = (Double.parseDouble(attributes[2]));
            }
            if (attributes[3].indexOf('*') >= 0)
            {
                this.autoComputeMax = true;
            }
            else
            {
                this.definedMax = (Double.parseDouble(attributes[3]));
            }

            if (attributes[4].indexOf('*') >= 0)
            {
                this.autoComputeInterval = true;
            }
            else
            {
                this.definedInterval = (Double.parseDouble(attributes[4]));
            }

        }
        else
            {
            throw new Exception(AttributeType.Linear.toString() + " scale definitions must contain the scale type, whether to recycle the color palette, the min, max, and increment");
        }
    }



    /**
     * Returns ascending levels from lo upward in steps of interval. Example with minValue 0,
     * maxValue 47, 10 levels and all fields auto: top becomes 50 and interval becomes 5. lo
     * becomes 5 because minValue is 0, and hi is 50, so the result is 5, 10, ..., 50. Degenerate
     * input skips this and returns two values.
     */
    @Override
    public double[] getScale(double minValue, double maxValue, int maxLevelstoReturn)
    {
        Logger logger = Logger.getLogger(this.getClass().getName());
        // Tracing is on only when this class's logger has its own level set to FINEST or finer.
        boolean traceMode = logger.getLevel() != null && logger.getLevel().intValue() <= Level.FINEST.intValue();
        if (traceMode) MetVueLogger.log(LinearScaleDefinition.class.getName(), new LogSourceIdentifier("Scale", this.getScaleName()),Level.FINEST, "minValue: " + minValue + " maxValue: " + maxValue + " maxLevelsToReturn: " + maxLevelstoReturn);
        double[] arr = null;
        double scaleMin = minValue;
        double top,interval,range;

        if( !(minValue >= maxValue) && maxLevelstoReturn > 0 && !(Math.abs( maxValue - minValue ) < 1e-7) )
        {
            range = maxValue - minValue;
            int maxLevels = (maxLevelstoReturn > 0) ? maxLevelstoReturn : 10;

            if ( (range * maxLevels) < .001) { range = .001/maxLevels;}
            if ( range < 1e-7 ){ range = 1e-7;}
            // Get range and make some easy to read number for scale top
            top = 1.d;
            interval = range/maxLevels;
            double ex = 1;

            // Grows top by the current power of ten, at most nine steps per decade, until it
            // reaches the range: 47 gives 1..10, then 20..50. It then steps back in tenths of top
            // while the surplus exceeds interval times (maxLevels + 1).
            if ( range > 0 )
            {
                while( (range - top) > 0)
                {
                    for( int i = 0; i < 9 && (range - top) > 0; i++ )
                    {
                        top += ex;
                    }
                    ex *= 10.d;
                }
                ex = top / 10.d;
                while( ((top - range) > (interval * (maxLevels + 1L))) && ex > 0)
                {
                    for( int i = 0; i < 9 && ((top - range) > (interval *(maxLevels + 1))); i++ )
                    {
                        top -= ex;
                    }
                    ex /= 10.d;
                }
            }
            // Rounds the step up on a 1-to-10 mantissa and counts the decimal shifts in iLog: 0.23
            // becomes 2.3 with iLog 1, then 3, then 0.3.
            interval = top / maxLevels;
            int iLog = 0;
            while (interval < 1.0d){
                interval *= 10;
                iLog += 1;
            }
            while (interval > 10.0d) {
                interval /= 10;
                iLog -= 1;
            }
            interval = Math.ceil(interval);

            // back to actual scale
            if (iLog > 0) for (int ii = 0; ii < iLog; ii ++) interval/=10.d;
            else for (int ii = iLog; ii < 0; ii ++) interval*=10.d;

            // A fixed interval replaces the computed one, but iLog still comes from the computed
            // step and drives the rounding below.
            if(!isAutoComputeInterval()){
                interval = this.getDefinedInterval();
            }
            // lo is pulled down to the interval multiple at or below minValue. When minValue is
            // exactly 0 it is pushed up one step, so the levels start at the first step.
            double lo = interval < top ? interval : top;

            if ( lo > minValue )
                lo = Math.floor(minValue / interval) * interval;
            if (lo<=minValue && minValue == 0)
                lo += interval;
            double hi = lo + (maxLevels - 1) * interval;
            if (traceMode) logger.log(Level.FINEST, "Loc A " + hi + " " + lo + " "+maxLevels + " " + interval);
            if (interval > 0 && hi < maxValue) {
                hi = Math.ceil(maxValue / interval) * interval;
            }
            // x minus (x mod interval) rounds hi/maxValue down to a multiple of interval. That
            // amount is subtracted only when it is positive and hi minus one step still exceeds
            // it; in the example it is 0.
            double doDiff = hi / maxValue;
            double dMod = hi / maxValue % interval;
            double leftOver = doDiff - dMod;
            if (traceMode) logger.log(Level.FINEST, "Loc B " + leftOver + " " + hi + " " + lo + " "+maxLevels + " " + interval);
            if (leftOver > 0 && (hi-interval)>leftOver)
                hi -= leftOver;
            if (traceMode) logger.log(Level.FINEST, "Loc C " + leftOver + " " + hi + " " + lo + " "+maxLevels + " " + interval);

            // Together with the next loop, this leaves hi at or above maxValue and at most one
            // interval above it.
            while ( interval > 0 && (hi-interval)>maxValue){
                hi -= interval;
            }
            if (traceMode) logger.log(Level.FINEST, "Loc D " + leftOver + " " + hi + " " + lo + " "+maxLevels + " " + interval);
            while ( interval > 0 && hi < maxValue)
                hi += interval;
            if (traceMode) logger.log(Level.FINEST, "Loc E " + leftOver + " " + hi + " " + lo + " "+maxLevels + " " + interval);
            if (!isAutoComputeMin()) lo = this.getDefinedMin();
            if (traceMode) logger.log(Level.FINEST, "Loc E " + leftOver + " " + hi + " " + lo + " "+maxLevels + " " + interval);
            if (!isAutoComputeMax()) hi = this.getDefinedMax();
            // If a fixed max falls below lo, hi is set one step above lo, which yields two levels.
            if (hi < lo) hi = lo + interval;
            if ((hi - lo) / interval > 100000) throw new IllegalArgumentException("Linear scale has an interval of "+interval+" with min/max range of "+lo+"/"+hi+" which exceeeds the maximum allowable levels of 100,000");

            // The step count is rounded up, so if hi - lo is not a multiple of interval, the last
            // value passes hi by less than one step.
            arr = new double[(int) Math.ceil((hi - lo) / interval) + 1];
            arr[0] = lo;

            // When iLog is positive, each value is rounded to iLog + 1 decimals to remove addition
            // drift: with iLog 1, 0.30000000000000004 becomes 0.3.
            double multiplier = Math.pow(10,iLog);

            for( int i = 1; i < arr.length; i++ )
            {
                arr[i] = arr[i - 1] + interval;
                if (multiplier>1) arr[i] = Math.round(arr[i]*multiplier*10)/multiplier/10.d;

            }
        }
        else
        {
            // set scale range

            if (!autoComputeMin && minValue < definedMin)
                scaleMin = definedMin;
            // In the fallback, a fixed min applies only if minValue is below it, and a fixed max
            // replaces maxValue. A max not above the min becomes min + 1.
            double scaleMax = !autoComputeMax ? definedMax : maxValue;
            if (scaleMax <= scaleMin){
                scaleMax = scaleMin + 1;
            }

            arr = new double[] {scaleMin, scaleMax};
        }

        return arr;
    }

    @Override
    public AttributeType getScaleType()
    {
        return AttributeType.Linear;
    }

    @Override
    public IScaleDefinition clone(String targetScaleName)
    {
        LinearScaleDefinition ls = new LinearScaleDefinition(this);
        ls.setScaleName(targetScaleName);
        return ls;
    }


    public double getDefinedMin() {
        return definedMin;
    }

    public void setDefinedMin(double definedMin) {
        // Each setter flags a change only when the value differs, so assigning the same value
        // leaves the changed state alone.
        if (this.definedMin != definedMin) this.setChanged(true);
        this.definedMin = definedMin;
    }

    public double getDefinedMax() {
        return definedMax;
    }

    public void setDefinedMax(double definedMax) {
        if (this.definedMax != definedMax) this.setChanged(true);
        this.definedMax = definedMax;
    }

    public double getDefinedInterval() {
        return definedInterval;
    }

    public void setDefinedInterval(double definedInterval) {
        if (this.definedInterval != definedInterval) this.setChanged(true);
        this.definedInterval = definedInterval;
    }

    public boolean isAutoComputeMin() {
        return autoComputeMin;
    }

    public void setAutoComputeMin(boolean autoComputeMin) {
        if (this.autoComputeMin != autoComputeMin) this.setChanged(true);
        this.autoComputeMin = autoComputeMin;
    }

    public boolean isAutoComputeMax() {
        return autoComputeMax;
    }

    public void setAutoComputeMax(boolean autoComputeMax) {
        if (this.autoComputeMax != autoComputeMax) this.setChanged(true);
        this.autoComputeMax = autoComputeMax;
    }

    public boolean isAutoComputeInterval() {
        return autoComputeInterval;
    }

    public void setAutoComputeInterval(boolean autoComputeInterval) {
        if (this.autoComputeInterval != autoComputeInterval) this.setChanged(true);
        this.autoComputeInterval = autoComputeInterval;
    }

    @Override
    public String toString()
    {
        // Writes fields in the order the parser reads them, with "*" for auto values. Every field,
        // including the last, is followed by a comma, and no spaces are added.
        StringBuilder builder = new StringBuilder();
        builder.append(this.getScaleType().toString()).append(",");
        builder.append(this.getPaletteLevelExceedanceRule().toString()).append(",");
        if (autoComputeMin)
        {
            builder.append("*").append(",");
        }
        else
        {
            builder.append(this.getDefinedMin()).append(",");
        }

        if (autoComputeMax)
        {
            builder.append("*").append(",");
        }
        else
        {
            builder.append(this.getDefinedMax()).append(",");
        }

        if (autoComputeInterval)
        {
            builder.append("*").append(",");
        }
        else
        {
            builder.append(this.getDefinedInterval()).append(",");
        }

        return builder.toString();

    }
}
