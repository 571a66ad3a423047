/*
 * Entry point for the geometry of a polygon average. It rejects coordinate systems that are not
 * equal-area, fills in defaults, and falls back from grid-cell averaging to the TIN surface when
 * the data is not gridded. It then hands the work to TinSurfaceBasinAverage or
 * RegularGridBasinAverage. Both share this calculator's intersection cache, so repeated polygons
 * on an unchanged surface skip the intersection step.
 */
package hec.metvue.base.tin.spatialUtil.basinAverage;

import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BasinAverageCalculator {

	private static final Logger logger = Logger.getLogger(BasinAverageCalculator.class.getName());

	/**
	 * Replaced by the flag passed to each call.
	 */
	private AtomicBoolean cancelFlag = new AtomicBoolean(false);

	/**
	 * Lives as long as the calculator and is shared by both averaging paths.
	 */
	private PolygonIntersectionCache cache = new PolygonIntersectionCache();

	/**
	 * Returns the given container, or a new one when it is null, filled with the union and raw
	 * polygon geometry; a null method means TINSurface.
	 */
	public PolygonOverlapContainer getPolygonGeometry(GeoreferencedPolygon<ILatLonPoint> inputPolygon,
											   Long datahash,
											   ITINGrid tin,
											   BasinComps.COMPUTATIONMETHOD compMethod,
											   PolygonOverlapContainer polygonGeometryData,
							 				   ICoordinateConversion geographic,
											   Map<Integer, IXYPoint> flattenedDomain,
											   IMapPanel tinMapPanel,
											   AtomicBoolean cancelFlag) throws Exception {

		try {
			this.cancelFlag = cancelFlag;

			//only the albers equal area coordinate space is allowed
			ICoordinateConversion geographic1 = geographic;
			// Checked before any other work, so a wrong coordinate system fails fast.
			if (!geographic1.isEqualArea()) {
				throw new Exception("Coordinate system for basin average " +
						"must be an AlbersEqualArea coordinate system or a derivative of it");
			}

		} catch (Exception e) {
			throw asException(e);
		}

		if (polygonGeometryData == null) {
			polygonGeometryData = new PolygonOverlapContainer();
		}

		if (compMethod == null) {
			compMethod = BasinComps.COMPUTATIONMETHOD.TINSurface;
		}

		ITINGrid.GridType gridType = tin.getTINMetaData().getGridType();

		try {
			// GridCellAvg is kept only for RegularXYGrid, RegularGrid and IrregularGrid; any other
			// grid type switches to TINSurface with a warning.
			if (compMethod == BasinComps.COMPUTATIONMETHOD.GridCellAvg
					&& gridType != ITINGrid.GridType.RegularXYGrid
					&& gridType != ITINGrid.GridType.RegularGrid
					&& gridType != ITINGrid.GridType.IrregularGrid) {
				logger.log(Level.WARNING, "Basin Average Computation Method was set to use Grid Cell Average but data is not gridded. " +
						"Reverting to using TIN Surface for computations.");
				compMethod = BasinComps.COMPUTATIONMETHOD.TINSurface;
			}
		} catch (Exception e) {
			throw asException(e);
		}


		try {
			// The TIN surface path accepts any ITINGrid.
			if (compMethod == BasinComps.COMPUTATIONMETHOD.TINSurface) {
				TinSurfaceBasinAverage basinAverage = new TinSurfaceBasinAverage(cache, cancelFlag);
				return basinAverage.computePolygonGeometry(inputPolygon, datahash, tin, polygonGeometryData, geographic, flattenedDomain, tinMapPanel);
			}
		} catch (Exception e) {
			throw asException(e);
		}

		// Every method other than TINSurface needs an ITRNGrid; GridCellAvg on a RegularGrid whose
		// object is not an ITRNGrid still throws here.
		if (!(tin instanceof ITRNGrid)) {
			throw new Exception("Cannot use computation method of " + compMethod.toString() + " for non-gridded data");
		}

		RegularGridBasinAverage basinAverage = new RegularGridBasinAverage(cache, cancelFlag);
		return basinAverage.computePolygonGeometry(inputPolygon, datahash, (ITRNGrid) tin, polygonGeometryData, geographic, flattenedDomain, tinMapPanel);
	}


	private void reset() {

	}

	private void release() {

	}

	/**
	 * Returns its argument unchanged, so the original exception propagates.
	 */
	private static Exception asException(Exception e) {
		return e;
	}
}
