package com.ixnebex.model;

/**
 * Holds values over a range; a value slider over it covers at least that range.
 */
public interface ValuesHolder
{
	/** @return the first value, or RMAConst.UNDEF_INT for none */
	int getStartValue();

	/** @return the last value, or RMAConst.UNDEF_INT for none */
	int getEndValue();
}
