/*
 * Compares any two objects by their String.valueOf text. Both flags start false, so the default
 * order is A to Z, ignoring case.
 */
package com.ixnebex.ui;

import java.util.Comparator;

/** Orders tree nodes by their text, A to Z or Z to A, with or without regard to case. */
class AlphabeticComparator implements Comparator<Object>
{
	private boolean _reverse;
	private boolean _caseSensitive;

	void setReverseSort(boolean reverse)
	{
		_reverse = reverse;
	}

	void setCaseSensitive(boolean caseSensitive)
	{
		_caseSensitive = caseSensitive;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		// A null node compares as the text "null" rather than throwing.
		String s1 = String.valueOf(o1);
		String s2 = String.valueOf(o2);
		int c = _caseSensitive ? s1.compareTo(s2) : s1.compareToIgnoreCase(s2);
		return _reverse ? -c : c;
	}
}
