/*
 * Stores a named list of pattern values with a changed flag, and derives resampled patterns and
 * position rankings from them. getSmoothedPattern resamples the values onto another number of
 * ordinals while keeping their total, and its three-argument form then reverses and rotates that
 * result. The static convertPatternToOrdinalOrder overloads box arrays into lists and rank
 * positions by value. The String[] constructor reads the same name-then-values layout that
 * toString writes.
 */
package hec.metvue.util.temporaltransformation;

import hec.metvue.util.interfaces.pattern.IPatternDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultPatternDefinition implements IPatternDefinition
{

    protected String _patternName = "unknown";
    protected boolean _isChanged = false;
    protected List<Double> _pattern = new ArrayList<>();

    public DefaultPatternDefinition()
    {
    }

    /**
     * Keeps the caller's list itself, not a copy, and marks the definition changed; the
     * no-argument and String[] constructors leave the flag false.
     */
    public DefaultPatternDefinition(String name, List<Double> pattern)
    {
        _patternName = name;
        _pattern = pattern;
        _isChanged = true;
    }

    /**
     * Copies the source's values into this object's own list, so later edits to either list don't
     * reach the other.
     */
    public DefaultPatternDefinition(DefaultPatternDefinition clone)
    {
        _patternName = clone._patternName;
        _isChanged = true;
        _pattern.addAll(clone._pattern);
    }

    // this read a line in the following format name, value, value, value...
    public DefaultPatternDefinition(String[] line) throws Exception
    {
        _patternName = line[0];
        for (int i = 1; i < line.length; i++)
        {
            try
            {
                _pattern.add(Double.parseDouble(line[i]));
            }
            catch (NumberFormatException e)
            {
                // Tokens that don't parse as doubles are logged at FINEST and skipped, so the
                // pattern can be shorter than line.length - 1.
                Logger.getLogger(getClass().getName()).log(Level.FINEST, e.getMessage(), e);
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(_patternName).append(",");
        for (Double v : _pattern)
        {
            sb.append(v).append(",");
        }
        return sb.toString();
    }

    @Override
    public String getPatternName()
    {
        return _patternName;
    }

    public void setPatternName(String name)
    {
        // Only a differing name marks the definition changed; an equal name leaves the flag as it
        // was.
        if (!_patternName.equals(name))
        {
            setChanged(true);
        }
        _patternName = name;
    }

    @Override
    public boolean isChanged()
    {
        return _isChanged;
    }

    @Override
    public void setChanged(boolean isChanged)
    {
        _isChanged = isChanged;
    }

    @Override
    public IPatternDefinition clone(String name)
    {
        DefaultPatternDefinition clone = new DefaultPatternDefinition(this);
        clone._patternName = name;
        return clone;
    }

    @Override
    public int getOrdinalCount()
    {
        return _pattern.size();
    }

    @Override
    public void setPattern(List<Double> pattern)
    {
        // Compares list identity, so passing back the list from getPattern, even after editing it,
        // does not set the changed flag.
        if (_pattern != pattern)
        {
            _pattern = pattern;
            _isChanged = true;
        }
    }

    @Override
    public List<Double> getPattern()
    {
        return _pattern;
    }

    @Override
    public List<Double> getSmoothedPattern(int ordinalCount)
    {
        if (ordinalCount == _pattern.size())
        {
            return new ArrayList<>(_pattern);
        }
        // cumPattern[j] is the sum of the first j values, so smoothing works on a running total
        // whose last entry is the overall sum.
        double[] cumPattern = new double[_pattern.size() + 1];
        cumPattern[0] = 0;
        for (int j = 1; j < cumPattern.length; j++)
        {
            cumPattern[j] = cumPattern[j - 1] + _pattern.get(j - 1);
        }
        List<Double> result = new ArrayList<>();
        for (int i = 0; i < ordinalCount; i++)
        {
            // interpolate the cumulative pattern at the end of this ordinal
            double f = (double) (cumPattern.length - 1) * (double) (i + 1) / (double) ordinalCount;
            int index1 = (int) Math.round(Math.floor(f));
            int index2 = (int) Math.round(Math.ceil(f));
            // Linear interpolation between neighbouring running totals; when f is whole both
            // indexes match. For [1,2,3] at 2 ordinals, cumPattern is [0,1,3,6], f is 1.5 then 3,
            // giving totals 2 and 6.
            double value = cumPattern[index1] * (1 - (f - index1)) + cumPattern[index2] * (f - index1);
            result.add(value);
        }
        // Differences the running totals from the end backwards, so each subtraction uses a
        // still-unchanged earlier total: [2,6] becomes [2,4], keeping the sum 6. An empty pattern
        // gives all zeros.
        for (int i = result.size() - 1; i > 0; i--)
        {
            result.set(i, result.get(i) - result.get(i - 1));
        }
        return result;
    }

    public static int[] convertPatternToOrdinalOrder(double[] pattern, int ordinalCount, boolean absoluteValue) throws Exception
    {
        try
        {
            List<Double> intList = new ArrayList<>();
            for (double i : pattern)
            {
                intList.add(i);
            }
            return convertPatternToOrdinalOrder(intList, ordinalCount, absoluteValue);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public static int[] convertPatternToOrdinalOrder(int[] pattern, int ordinalCount, boolean absoluteValue) throws Exception
    {
        try
        {
            List<Integer> intList = new ArrayList<>();
            for (int i : pattern)
            {
                intList.add(i);
            }
            return convertPatternToOrdinalOrder(intList, ordinalCount, absoluteValue);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public static int[] convertPatternToOrdinalOrder(List<? extends Number> pattern, int ordinalCount, boolean absoluteValue) throws Exception
    {
        try
        {
            TreeMap<Number, Integer> sortedPattern = new TreeMap<>();
            // Each ordinal takes a distinct position, so at least ordinalCount values are needed.
            if (ordinalCount > pattern.size())
            {
                throw new Exception("Cannot create an ordinal order for the requested number of ordinals. Pattern is too small.");
            }

            for (int i = 0; i < pattern.size(); i++)
            {
                // Values are TreeMap keys, so a repeated value would overwrite a position;
                // duplicates are rejected instead.
                if (sortedPattern.containsKey(pattern.get(i)))
                {
                    throw new Exception("Cannot create order for a pattern with non-unique values.");
                }
                sortedPattern.put(pattern.get(i), i);
            }

            int[] result = new int[ordinalCount];
            int count = 0;
            Set<Map.Entry<Number, Integer>> entrySet;
            // True ranks positions by ascending value, false by descending. For [5,1,3] with two
            // ordinals, true gives [1,2] and false gives [0,2].
            if (absoluteValue)
            {
                entrySet = sortedPattern.entrySet();
            }
            else
            {
                entrySet = sortedPattern.descendingMap().entrySet();
            }
            for (Map.Entry e : entrySet)
            {
                result[count++] = (Integer) e.getValue();
                if (count == ordinalCount)
                {
                    break;
                }
            }
            return result;
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    @Override
    public List<Double> getSmoothedPattern(int startPoint, boolean reverseDirection, int ordinalCount)
    {
        List<Double> result = getSmoothedPattern(ordinalCount);
        if (reverseDirection)
        {
            Collections.reverse(result);
        }
        // Rotates left by startPoint: [a,b,c,d] with startPoint 1 becomes [b,c,d,a]. Outside 0 to
        // ordinalCount the rotation is skipped with a warning, and the smoothed, possibly reversed
        // list is still returned.
        if (startPoint <= ordinalCount && startPoint >= 0)
        {
            for (int i = 0; i < startPoint; i++)
            {
                Double nextVal = result.get(0);
                result.remove(0);
                result.add(nextVal);
            }
        }
        else
        {
            Logger.getLogger(DefaultPatternDefinition.class.getName()).log(Level.WARNING,
                                                                     "Unable to change starting point of pattern: " + getPatternName() + ". Ratio must be between 0 and 1.");
        }

        return result;
    }

}
