/*
 * Holds a chart value and its quality code. Equality and the hash both compare the value and the
 * quality, nulls included, so two pairs match only when both fields match.
 */
package hec.gfx2d.swing.charts.bar;

import java.util.Objects;

/** A value and its quality code. */
public class ValueQualityPair
{
	private final Double _value;
	/**
	 * Can be changed through setQuality, and a change alters the pair's equality and hash.
	 */
	private Integer _quality;

	public ValueQualityPair(Double value, Integer quality)
	{
		_value = value;
		_quality = quality;
	}

	public Double getValue()
	{
		return _value;
	}

	public Integer getQuality()
	{
		return _quality;
	}

	public void setQuality(Integer quality)
	{
		_quality = quality;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ValueQualityPair && Objects.equals(_value, ((ValueQualityPair) o)._value)
				&& Objects.equals(_quality, ((ValueQualityPair) o)._quality);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_value, _quality);
	}
}
