/*
 * Extends a TIN grid with a list of indexes of extrapolated points; the list starts empty and
 * callers fill it through the live list the getter returns.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.ArrayList;
import java.util.List;

public class ExtrapolatedPointList extends TinGridBase {
	private final List<Integer> extrapolatedIndexes = new ArrayList<>();

	public ExtrapolatedPointList() {
		super();
	}

	public ExtrapolatedPointList(List<ITINPoint> theList) {
		super(theList);
	}

	public List<Integer> getExtrapolatedPointIndexes() {
		return extrapolatedIndexes;
	}

}
