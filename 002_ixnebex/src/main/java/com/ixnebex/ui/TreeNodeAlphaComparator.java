package com.ixnebex.ui;

/**
 * Orders tree nodes by their text: the AlphabeticComparator of the map folder under the name the
 * sortable containers use.
 */
public class TreeNodeAlphaComparator extends AlphabeticComparator
{
}
