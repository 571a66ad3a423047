package hec.metvue.gui.prefs.patterns;

import hec.metvue.util.interfaces.pattern.IPatternDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Interval Ordinal Distribution
 */
public class PatternDefinition implements IPatternDefinition {

	protected String _patternName = "unknown";
    protected boolean _isChanged = false;

    protected List<Double> _pattern = new ArrayList<>();

	public PatternDefinition() { }

	/**
	 * Keeps the caller's list itself rather than a copy, and marks the pattern as changed.
	 */
	public PatternDefinition(String name, List<Double> pattern)
    {
		this._patternName = name;
		this._pattern = pattern;
        this._isChanged = true;
	}

	/**
	 * Copies the values into this object's own list, so later edits to either pattern don't affect
	 * the other.
	 */
	public PatternDefinition(PatternDefinition p)
    {
		this._patternName = p._patternName;
        this._isChanged = true;
		for(Double dd : p._pattern)
        {
            this._pattern.add(dd);
        }

	}

	public PatternDefinition(String[] line) throws Exception
    {
		// line[0] is the name and the rest are values. Tokens that don't parse are skipped, so the
		// ordinal count can be less than line.length - 1.
		this._patternName = line[0];
		for(int i = 1; i < line.length; i++)
        {
			try {
                this._pattern.add(Double.parseDouble(line[i]));
            } catch(NumberFormatException ex) {
                Logger.getLogger(this.getClass().getName()).log(Level.FINEST, ex.getMessage(), ex);
            }
		}
	}

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // Every value gets a trailing comma, e.g. "A,0.5,0.5,".
        sb.append(_patternName).append(",");
        for(Double val : _pattern)
        {
            sb.append(val).append(",");
        }

        return sb.toString();
    }

	@Override
	public String getPatternName()
    {
		return _patternName;
	}

	public void setPatternName(String patternName)
    {
		if(!_patternName.equals(patternName)) {
			setChanged(true);
		}

		this._patternName = patternName;
	}


    @Override
    public boolean isChanged()
    {
        return _isChanged;
    }

    @Override
    public void setChanged(boolean bChanged)
    {
        this._isChanged = bChanged;
    }

	@Override
	public IPatternDefinition clone(String newName)
    {
		PatternDefinition clone = new PatternDefinition(this);
		clone._patternName = newName;
		return clone;
	}

    /**
     * Returns the number of ordinals in the pattern.
     * @return
     */
    @Override
    public int getOrdinalCount()
    {
        return this._pattern.size();
    }

    /**
     * Set the pattern.
     * @param intervalOrdinalDistribution
     */
    @Override
    public void setPattern(List<Double> intervalOrdinalDistribution)
    {
        // This is a reference comparison, so editing the same list in place does not flag the
        // pattern as changed.
        if(this._pattern != intervalOrdinalDistribution)
        {
            this._pattern = intervalOrdinalDistribution;
            this._isChanged = true;
        }
    }

    /**
     * Returns the pattern.
     * @return
     */
    @Override
    public List<Double> getPattern()
    {
        return this._pattern;
    }

    /**
     * Return a smoothed Pattern with the passed in number of ordinals. If the
     * pattern has the target number of ordinals then the pattern with be cloned.
     * @param intervalCount
     * @return
     */
    public List<Double> getSmoothedPattern(int intervalCount)
    {
        // Same number of ordinals: return a copy
        if(intervalCount == this._pattern.size())
        {
            return new ArrayList<>(this._pattern);
        }

        // Running totals with a leading zero, e.g. [0.2, 0.3, 0.5] gives [0, 0.2, 0.5, 1.0].
        double[] culmativePattern = new double[this._pattern.size() + 1];
        culmativePattern[0] = 0.0d;
        for(int i = 1; i < culmativePattern.length; i++)
        {
            culmativePattern[i] = culmativePattern[i - 1] + this._pattern.get(i - 1);
        }

        List<Double> dnPattern = new ArrayList<>();

        // Now create a smoothed, culmative pattern
        for(int i = 0; i < intervalCount; i++)
        {
            // Position on the cumulative curve for the end of output interval i. For example, 3
            // ordinals smoothed to 2: i=0 gives 1.5, which interpolates to 0.2*0.5 + 0.5*0.5 =
            // 0.35, and i=1 gives 3, which is 1.0.
            double dIndex = ((double) (culmativePattern.length - 1) * (i + 1)) / intervalCount;

            int iLowerIndex = (int) Math.round(Math.floor(dIndex));
            int iUpperIndex = (int) Math.round(Math.ceil(dIndex));
            double delta = dIndex - iLowerIndex;

            dnPattern.add((culmativePattern[iLowerIndex] * (1 - delta)) + (culmativePattern[iUpperIndex] * delta));
        }

        // Now deculmative the smoothed pattern
        for(int i=dnPattern.size()-1; i > 0; i--)
        {
            dnPattern.set(i, dnPattern.get(i) - dnPattern.get(i - 1));
        }

        return dnPattern;
    }

    /**
     * Convert a double pattern into a pattern for ordinal ordering using the
     * pattern value as a key in an ascending order.
     * @param dnPattern
     * @param ordinalCount
     * @param bAlternating
     * @return
     * @throws Exception
     */
    public static int[] convertPatternToOrdinalOrder(double[] dnPattern, int ordinalCount, boolean bAlternating) throws Exception
    {
        List<Number> pattern = new ArrayList<>();

        for(double dn: dnPattern)
        {
            pattern.add(dn);
        }

        return convertPatternToOrdinalOrder(pattern, ordinalCount, bAlternating);
    }

    /**
     * Convert an integer pattern into a pattern for ordinal ordering using the
     * pattern value as a key in an ascending order.
     * @param iPattern
     * @param ordinalCount
     * @param bAlternating
     * @return
     * @throws Exception
     */
    public static int[] convertPatternToOrdinalOrder(int[] iPattern, int ordinalCount, boolean bAlternating) throws Exception
    {
        List<Number> pattern = new ArrayList<>();

        for(int i: iPattern)
        {
            pattern.add(i);
        }

        return convertPatternToOrdinalOrder(pattern, ordinalCount, bAlternating);
    }

    public static int[] convertPatternToOrdinalOrder(List<? extends Number> pattern, int ordinalCount, boolean bAlternating) throws Exception
    {
        // Sorted by value. All keys must compare with each other, and each overload fills the list
        // with a single Number type.
        TreeMap<Number, Integer> inputMap = new TreeMap<>();

        try {
            // Test for sizes
            if(ordinalCount > pattern.size())
            {
                throw new Exception("Cannot create an ordinal order for the requested number of ordinals. Pattern is too small.");
            }

            for(int i = 0; i < pattern.size(); i++)
            {
                // Test for unique
                if(inputMap.containsKey(pattern.get(i)))
                {
                    throw new Exception("Cannot create order for a pattern with non-unique values.");
                }

                inputMap.put(pattern.get(i), i);
            }

            // Init order array
            int[] ordinalOrder = new int[ordinalCount];

            /* Flip through the map returning a list of indices */
            int idx = 0;

            // true gives ascending order (smallest value first), false gives descending. For
            // example, [5, 1, 3] with ordinalCount 2 and false gives [0, 2].
            for(Map.Entry<Number, Integer> entry : (bAlternating ? inputMap.entrySet() : inputMap.descendingMap().entrySet()))
            {
                ordinalOrder[idx++] = entry.getValue();

                if(idx == ordinalCount)
                {
                    break;
                }
            }

            return ordinalOrder;
       } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns the smoothed pattern, optionally reversed and rotated by the given number of ordinals.
     * @param iPeakOrdinal
     * @param isAlternating
     * @param ordinalCount
     * @return
     */
    @Override
    public List<Double> getSmoothedPattern(int iPeakOrdinal, boolean isAlternating, int ordinalCount)
    {
        // This list is always a new one, so reversing and rotating below never touch _pattern.
        List<Double> pattern = getSmoothedPattern(ordinalCount);

        if(isAlternating)
        {
            Collections.reverse(pattern);
        }

        // An iPeakOrdinal equal to ordinalCount is accepted and rotates a full turn, leaving the
        // order unchanged.
        if(iPeakOrdinal > ordinalCount || iPeakOrdinal < 0)
        {
            Logger.getLogger(PatternDefinition.class.getName()).log(Level.WARNING, "Unable to change starting point of pattern: "
                                                                                    + getPatternName() + ". Ratio must be between 0 and 1.");
            return pattern;
        }

        // Rotates left by iPeakOrdinal, e.g. [a, b, c] with 1 becomes [b, c, a].
        for(int i = 0; i < iPeakOrdinal; i++)
        {
            Double d = pattern.get(0);
            pattern.remove(0);
            pattern.add(d);
        }

        return pattern;
    }

}
