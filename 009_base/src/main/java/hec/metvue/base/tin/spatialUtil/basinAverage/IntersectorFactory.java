/*
 * Chooses an intersector by the grid's runtime type: an ITRNGrid gets
 * RegularGridIntersectingPolygon, and any other ITINGrid gets TinIntersectingPolygon, with raw
 * casts bridging the generic type.
 */
package hec.metvue.base.tin.spatialUtil.basinAverage;

import hec.metvue.util.geometry.IntersectingPolygon;
import hec.metvue.util.geometry.RegularGridIntersectingPolygon;
import hec.metvue.util.geometry.TinIntersectingPolygon;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNGrid;

public class IntersectorFactory {
	public static <T extends ITINGrid> IntersectingPolygon<T> getIntersector(T tin){
		if(tin instanceof ITRNGrid){
			return (IntersectingPolygon) new RegularGridIntersectingPolygon();
		} else {
			return (IntersectingPolygon) new TinIntersectingPolygon();
		}
	}

}
