/*
 * Keeps an ordered list of HecDouble elements whose precision follows the array's: new elements
 * take it, and setPrecision pushes a new value to all of them. Writing past the end grows the list
 * with undefined elements. resize can insert or remove at any index, which shifts the indices of
 * later elements. element() hands out the live element, not a copy.
 */
package hec.heclib.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A growable array of HecDouble sharing one display precision.
 */
public class HecDoubleArray implements Serializable
{
	private final List<HecDouble> _values = new ArrayList<>();
	private int _precision = -1;

	public HecDoubleArray()
	{
	}

	public void set(double[] values)
	{
		_values.clear();
		for (double v : values) _values.add(newElement(v));
	}

	/** Sets the element at the index to the value (and its precision, when it has one). */
	public void set(int index, HecDouble value)
	{
		set(index, value.value());
		// The call above grows the list if needed and stores the value. This line copies the value
		// again and also takes the other element's precision when it has one.
		_values.get(index).set(value);
	}

	public void set(int index, double value)
	{
		while (_values.size() <= index) _values.add(newElement(HecDouble.UNDEFINED_DOUBLE));
		// Writing index 3 of an empty array gives 4 elements, with elements 0 to 2 undefined.
		_values.get(index).set(value);
	}

	private HecDouble newElement(double value)
	{
		HecDouble d = new HecDouble(value);
		d.setPrecision(_precision);
		return d;
	}

	/** The element itself; changing it changes the array. */
	public HecDouble element(int index)
	{
		return _values.get(index);
	}

	public int numberElements()
	{
		return _values.size();
	}

	/** The index of the last defined value, or -1. */
	public int lastDefined()
	{
		for (int i = _values.size() - 1; i >= 0; i--) {
			if (_values.get(i).isDefined()) return i;
		}
		return -1;
	}

	public double[] getDoubleArray()
	{
		double[] d = new double[_values.size()];
		// Undefined elements come out as HecDouble.UNDEFINED_DOUBLE.
		for (int i = 0; i < d.length; i++) d[i] = _values.get(i).value();
		return d;
	}

	public int precision()
	{
		return _precision;
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
		for (HecDouble d : _values) d.setPrecision(precision);
	}

	/** The fewest decimals (up to 6) that show every defined value exactly. */
	public int estimatePrecision()
	{
		int precision = 0;
		for (HecDouble d : _values) {
			if (!d.isDefined()) continue;
			double v = Math.abs(d.value());
			// The loop below scales the value by 10^p until it lies within a relative 1e-6 of a
			// whole number. 2.5 stops at p = 1 (25), 0.125 at p = 3, and 1/3 reaches the cap of 6.
			int p = 0;
			while (p < 6 && Math.abs(v * Math.pow(10, p) - Math.rint(v * Math.pow(10, p))) > 1e-6 * Math.max(1, v * Math.pow(10, p))) p++;
			precision = Math.max(precision, p);
		}
		return precision;
	}

	/** Cuts or grows the array at its end; new values are undefined. */
	public void resize(int size)
	{
		// Passing the current size as the index makes growth append at the end and shrinking
		// remove the last element each time. By contrast, resize(5, 1) turns [a, b, c] into [a, u,
		// u, b, c], and resize(1, 1) removes b and then c.
		resize(size, _values.size());
	}

	/** Grows the array by inserting undefined values at an index, or shrinks it by removing values there. */
	public void resize(int size, int at)
	{
		while (_values.size() < size) _values.add(Math.min(at, _values.size()), newElement(HecDouble.UNDEFINED_DOUBLE));
		while (_values.size() > size) _values.remove(Math.min(at, _values.size() - 1));
	}
}
