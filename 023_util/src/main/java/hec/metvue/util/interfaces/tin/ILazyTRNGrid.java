package hec.metvue.util.interfaces.tin;

import hec.metvue.util.primitives.Triangle;

import java.util.List;

/**
 * A gridded TIN whose points and triangles are made when read. The volatile lists hand out one
 * object per thread, refilled on each read, for passes that only look at each element once.
 */
public interface ILazyTRNGrid extends ITRNGrid {

    List<Triangle> getVolatileTriangles();

    List<ITINPoint> getVolatileTinPoints();
}
