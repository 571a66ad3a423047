/*
 * A raw Vector whose get and elementAt cast their result to DataReference. It adds helpers that
 * apply a time window or water-year start to every element, and that find an element by nominal
 * pathname.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * The records chosen in the browser: DataReference elements in the order selected.
 */
public class DataReferenceSet extends Vector {

	@Override
	public synchronized DataReference get(int index) {
		// An element of any other type throws ClassCastException here.
		return (DataReference) super.get(index);
	}

	@Override
	public synchronized DataReference elementAt(int index) {
		return (DataReference) super.elementAt(index);
	}

	/** Gives every reference the time window. */
	public void setTimeWindow(HecTime start, HecTime end) {
		for (int i = 0; i < size(); i++) {
			get(i).setTimeWindow(start, end);
		}
	}

	/** Gives every reference the start date of the water year. */
	public void setWaterYear(String waterYearStart) {
		for (int i = 0; i < size(); i++) {
			get(i).setWaterYear(waterYearStart);
		}
	}

	/** The index of the reference whose nominal pathname is the string, or -1. */
	public int indexOfString(String pathname) {
		// A linear scan; when two references share a nominal pathname, the first one wins.
		for (int i = 0; i < size(); i++) {
			if (get(i).getNominalPathname().equals(pathname)) {
				return i;
			}
		}
		return -1;
	}

	public boolean containsString(String pathname) {
		return indexOfString(pathname) >= 0;
	}
}
