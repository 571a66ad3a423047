/*
 * Stores a TIN whose points sit in a row-major layout of columnCount by rowCount, where storage
 * index = row * columnCount + column. It uses that layout to build neighbor lists, triangles, the
 * hull extent, edge lists, index conversions and a coarser search grid directly, without the
 * general routines. Whenever the metadata marks the grid UnGridded, most of these overrides hand
 * the work to TinGridBase, and colRowToIdx and idxToColRow report no location; a null metadata
 * counts as gridded in those checks. The dimensions must be set before points are supplied,
 * because computeMesh and triangulate index the list by them. Edits change the grid type: moves, z
 * changes and added points make it IrregularGrid, and a merge makes it UnGridded, which sends
 * later calls down the base paths.
 */
package hec.metvue.base.tin.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.Crc64;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <b>The grid class to be Used when the coordinates are an integral grid
 * coordinate system (each point has an integral location in an (x,y) grid)</b>
 */
public class TRNGrid extends TinGridBase implements ITRNGrid {

    /**
     * Number of points per row. Together with rowCount it fixes the row-major layout, so the point
     * list is expected to hold exactly columnCount * rowCount entries.
     */
    private int columnCount = 0;
    /**
     * Number of rows in the layout. It stays zero until a constructor, the dimensioned
     * setTinPoints, setTINMetaData or clone supplies it, and the gridded computeMesh path does
     * nothing while either count is zero.
     */
    private int rowCount = 0;

    public TRNGrid() {
    }

    /**
     * Points go to the base constructor first and the dimensions are assigned afterwards. No
     * neighbors or triangles are built here; the gridded triangulate computes missing neighbors
     * itself, as getSparseSearchGrid relies on.
     */
    public TRNGrid(List<ITINPoint> pointsInGridLayout, int columns, int rows) {
        super(pointsInGridLayout);
        columnCount = columns;
        rowCount = rows;
    }

    /**
     * For gridded layouts the lon/lat extent comes only from the first and last row and the first
     * and last column, while the z range scans every point. A 4 by 3 grid, for example, makes 14
     * include calls on the boundary, with each corner included twice. UnGridded metadata hands the
     * whole job to the base class.
     */
    @Override
    public void computeHullExtent(boolean tinIsChanged, boolean recomputeOnlyZ) {
        if (getTINMetaData() != null && getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            super.computeHullExtent(tinIsChanged, recomputeOnlyZ);
            return;
        }
        // With no points, both ranges are reset to the empty state (min above max) and the extent
        // is marked stale, so a later call that has points rebuilds it.
        if (_tinPoints == null) {
            _hullExtentIsStale = true;
            _zRange.setMin(Double.POSITIVE_INFINITY);
            _zRange.setMax(Double.NEGATIVE_INFINITY);
            _hullExtentLL.min().setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
            _hullExtentLL.max().setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
            return;
        }
        // Cached results are reused only when the extent is fresh, the caller reports no change
        // and the z range holds real numbers. A range still at its infinite starting values, as
        // left when every z was NaN, forces a rescan on each call.
        if (!_hullExtentIsStale &&
                !tinIsChanged &&
                Double.isFinite(_zRange.getMin()) &&
                Double.isFinite(_zRange.getMax())) {
            return;
        }
        // The z range is always rebuilt from scratch below, so it starts from the empty state.
        _zRange.setMin(Double.POSITIVE_INFINITY);
        _zRange.setMax(Double.NEGATIVE_INFINITY);
        // The lon/lat extent is rebuilt only when the caller allows it and it is stale or the TIN
        // changed; a z-only request keeps the previous extent.
        if (!recomputeOnlyZ && (_hullExtentIsStale || tinIsChanged)) {
            _hullExtentLL.min().setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
            _hullExtentLL.max().setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
            ITINPoint p;
            int idx;
            // Top and bottom rows. colRowToIdx maps column colNum of row 0 and of row rowCount - 1
            // to storage indexes; column 2 of a 4-column, 3-row grid gives 2 and 10.
            for (int colNum = 0; colNum < getNumberOfColumns(); colNum++) {
                idx = colRowToIdx(colNum, 0);       // first row
                p = getTinPoints().get(idx);
                double t = p.getLon();
                _hullExtentLL.include(p);
                idx = colRowToIdx(colNum, getNumberOfRows() - 1);       // last
                // row
                p = getTinPoints().get(idx);
                t = p.getLon();
                _hullExtentLL.include(p);
            }
            // Left and right columns, which revisit the corners already covered by the row loop.
            for (int rowNum = 0; rowNum < getNumberOfRows(); rowNum++) {
                idx = colRowToIdx(0, rowNum);       // first column
                p = getTinPoints().get(idx);
                double t = p.getLon();
                _hullExtentLL.include(p);
                idx = colRowToIdx(getNumberOfColumns() - 1, rowNum);       // last
                // column
                p = getTinPoints().get(idx);
                t = p.getLon();
                _hullExtentLL.include(p);
            }
        }

        // regardless, we do need to include the z value!
        for (int idx = 0; idx < getTinPoints().size(); idx++) {
            double z = getTinPointZForPoint(idx);
            if (Double.isNaN(z)) {
                continue;
            }
            _zRange.include(z);
        }
        // An empty point list, or a stale extent that a z-only pass left as it was, stays flagged
        // stale, so the next call recomputes it.
        if (_tinPoints.size() > 0 && !(recomputeOnlyZ && _hullExtentIsStale)) {
            _hullExtentIsStale = false;
        }
    }

    /**
     * Only delegates. columnCount and rowCount are not touched by the transform.
     */
    @Override
    public void applySpatialTransform(TinTransformer transformer,
            AffineTransform t, boolean convertPointsAsNeeded,
            ICoordinateConversion projToLatLonConversion) {
        super.applySpatialTransform(transformer, t, convertPointsAsNeeded,
                projToLatLonConversion);
    }

    /**
     * An edit that moves points or changes their z values turns the grid into
     * an irregular grid, unless the edit was rolled back.
     *
     * @param transformer
     * @param transaction
     * @param status
     */
    @Override
    public void postTransactionExecute(TinTransformer transformer, EditTransaction transaction,
            TinEditor.TransactionExecutionType status) {
        // Only the three listed actions can change the grid type here; every other action passes
        // straight to the base handling.
        switch (transaction.getAction()) {
            case AddPoints:
            case SetPointsZValues:
            case MovePoint:
                // The grid type is updated before the base handling and checkGridRecompute run, so
                // both see the irregular type. A rollback keeps the type that was there before, and
                // a grid that points were added to stays UnGridded.
                if (status != TinEditor.TransactionExecutionType.rollback && getTINMetaData().getGridType() != ITINGrid.GridType.UnGridded) {
                    getTINMetaData().setGridType(ITINGrid.GridType.IrregularGrid);
                }
                break;
            default:
                break;
        }
        super.postTransactionExecute(transformer, transaction, status);
        checkGridRecompute(transformer, transaction, status);
    }

    /**
     * When no target is given and the metadata is TRN metadata, the copy is built from cloned
     * metadata and this grid's per-point state is written onto it. The base clone then completes
     * it, and contigs and triangles are built afterwards if still missing. The metadata path is
     * skipped when memory is to be saved and the grid is not a RegularXYGrid, which leaves the
     * copy entirely to the base class.
     */
    @Override
    public ITINGrid clone(ITINGrid result, int tag,
            boolean availZ_used_as_boolean, boolean computeMesh_used_as_boolean, boolean beConservativeWrtMem, ICoordinateConversion llToProjConverter) throws Exception {
        if (result == null
                && getTINMetaData() != null
                && getTINMetaData() instanceof ITRNMetaData
                && !(getTINMetaData().getGridType() != ITINGrid.GridType.RegularXYGrid && beConservativeWrtMem)) {
            // The metadata is brought up to date from this grid and then cloned, so the copy is
            // created from a separate metadata object, not from this grid's own.
            getTINMetaData().updateMetaDataFromGrid(this);
            ITINGrid copyGrid = ((ITRNMetaData) getTINMetaData().clone()).createTINGridFromMetaData(availZ_used_as_boolean, computeMesh_used_as_boolean, null, tag, null);
            assert (copyGrid.getTinPoints().size() == getTinPoints().size()) : "size mismatch between new and old grids";
            // Points are paired by storage index, which relies on both grids having the same size
            // as asserted above. Z and point status are copied for every point.
            for (int count = 0; count < getTinPoints().size(); count++) {
                // must copy z explicitly
                copyGrid.getTinPoints().get(count).setZ(getTinPoints().get(count).getZ());
                if (getTINMetaData().getGridType() != ITINGrid.GridType.RegularXYGrid) {
                    // lon/lats are copied as well for grids that are not regular
                    copyGrid.getTinPoints().get(count).setLonLat(getTinPoints().get(count).getLon(), getTinPoints().get(count).getLat());
                }
                copyGrid.getTinPoints().get(count).setPointStatus(getTinPoints().get(count).getPointStatus());
            }
            result = copyGrid;
        }
        // The base clone receives either the metadata-built copy or the caller's result, depending
        // on the condition above.
        result = super.clone(result, tag,
                availZ_used_as_boolean, computeMesh_used_as_boolean, beConservativeWrtMem, llToProjConverter);
        // The availZ flag requests neighbor lists and the computeMesh flag requests triangles.
        // Each is built only when its flag asks for it and the clone lacks it.
        if (!result.areContigsMade() && availZ_used_as_boolean) {
            result.makeContigs(llToProjConverter, null);
        }
        if (!result.areTrianglesMade() && computeMesh_used_as_boolean) {
            result.triangulate(false, llToProjConverter, null);
        }

        // The dimensions are written straight into the fields when the result is a TRNGrid; other
        // result types keep their own.
        if (result instanceof TRNGrid) {
            ((TRNGrid) result).columnCount = columnCount;
            ((TRNGrid) result).rowCount = rowCount;
        }
        return result;
    }

    @Override
    public int mergeGrid(List<ITINPoint> additionalPoints,
            ICoordinateConversion llToProjConverter) throws Exception {
        // Points added make the grid UnGridded, before the base class's merge makes its hull and mesh.
        // From then on the layout-based paths in this class defer to the base class.
        if (!additionalPoints.isEmpty()) {
            getTINMetaData().setGridType(ITINGrid.GridType.UnGridded);
        }
        int ret = super.mergeGrid(additionalPoints, llToProjConverter);
        // A nonzero result from the base merge also leaves the grid UnGridded, even when the added
        // list was empty.
        if (ret != 0) {
            getTINMetaData().setGridType(ITINGrid.GridType.UnGridded);
        }
        return ret;
    }


    /* build grid and mesh; up to caller to set columnCount
     * and rowCount beforehand
     *
     * @see #triangulate()
     */
    @Override
    public void setTinPoints(List<ITINPoint> tinPoints,
            boolean availZ_used_as_boolean, boolean computeMesh_used_as_boolean) throws Exception {

        // The base class stores the points first. columnCount and rowCount must already match the
        // list, because computeMesh and triangulate below index it as columnCount * rowCount
        // points.
        super.setTinPoints(tinPoints, availZ_used_as_boolean, computeMesh_used_as_boolean);
        // The converter comes from the metadata when there is one, otherwise GeographicCC, and is
        // only passed on to computeMesh and triangulate.
        ICoordinateConversion llToProjConverter = (metaData == null) ? GeographicCC : metaData.getStorageToLLConverter();
        // Lists of three or fewer points get no neighbors or triangles here.
        if (tinPoints.size() <= 3) {
            return;
        }
        // The availZ flag triggers the neighbor computation. Triangles follow only when they are
        // requested and not already made.
        if (availZ_used_as_boolean) {
            computeMesh(llToProjConverter, null);
        }
        if (!areTrianglesMade() && computeMesh_used_as_boolean) {
            triangulate(false, llToProjConverter, null);
        }
    }

    @Override
    public void setTINMetaData(ITINMetaData tinMetaData) throws Exception {
        // The argument is cast to ITRNMetaData, so any other metadata type throws
        // ClassCastException. The dimensions are read from it before the base class stores it.
        ITRNMetaData trnMetaData = (ITRNMetaData) tinMetaData;
        columnCount = trnMetaData.getNumberOfColumns();
        rowCount = trnMetaData.getNumberOfRows();
        super.setTINMetaData(tinMetaData);
    }

    /**
     * use this method to set both the grid points and the mesh
     * info--recommended during creation
     *
     * @param pointsInGridLayout points in "array order" in grid layout
     * @param columns number of columns in tin grid
     * @param rows number of rows in tin grid
     * @param availZ_used_as_boolean used here as a boolean; the mesh is
     * computed if this is true
     * @param computeMesh_used_as_boolean used here as a boolean; the grid is
     * triangulated if this is true
     * @param llToProjConverter
     * @throws Exception
     */
    @Override
    public void setTinPoints(List<ITINPoint> pointsInGridLayout,
            int columns, int rows, boolean availZ_used_as_boolean, boolean computeMesh_used_as_boolean, ICoordinateConversion llToProjConverter) throws Exception {
        // The dimensions are set before the three-argument overload runs, because its neighbor and
        // triangle steps read them.
        this.columnCount = columns;
        this.rowCount = rows;
        setTinPoints(pointsInGridLayout, availZ_used_as_boolean, computeMesh_used_as_boolean);
    }

    /**
     * computes contiguous points, meaning all points in grid are populated with
     * neighbors. Does the boundary first, then interior points.
     * Interior points have 6 contiguous points. b/c nature of rectilinear grids
     *
     * @param llToProjConverter
     * @param abortFlag
     * @throws Exception
     */
    @Override
    public void computeMesh(ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception {
        // Null or gridded metadata uses the layout; UnGridded goes to the base class. Each point
        // is linked to its left, right, upper and lower neighbors and along one diagonal per cell,
        // from (c, r) to (c + 1, r + 1). This matches the shared edge of the two triangles that
        // triangulate builds, so interior points end up with six neighbors.
        if (getTINMetaData() == null || getTINMetaData().getGridType() != ITINGrid.GridType.UnGridded) {
            if (columnCount != 0 && rowCount != 0) {
                // Set the expected capacity of _contigs list in each TinPoint
                // corners
                _tinPoints.get(0).setContigArrayInitialSize(3); // nw corner
                _tinPoints.get(columnCount - 1).setContigArrayInitialSize(2); // ne corner
                _tinPoints.get((rowCount - 1) * columnCount).setContigArrayInitialSize(2); // sw corner
                _tinPoints.get(rowCount * columnCount - 1).setContigArrayInitialSize(3); // se corner
                // edges: top, bottom
                for (int i = 1; i < columnCount - 1; ++i) {
                    _tinPoints.get(i).setContigArrayInitialSize(4);
                }
                for (int i = (rowCount - 1) * columnCount + 1; i < rowCount * columnCount - 1; ++i) {
                    _tinPoints.get(i).setContigArrayInitialSize(4);
                }
                // edges: left and right
                for (int i = columnCount; i < (rowCount - 1) * columnCount; i += columnCount) {
                    _tinPoints.get(i).setContigArrayInitialSize(4);
                }
                for (int i = columnCount * 2 - 1; i < rowCount * columnCount - 1; i += columnCount) {
                    _tinPoints.get(i).setContigArrayInitialSize(4);
                }
                // interior
                for (int j = 1; j < rowCount - 1; ++j) {
                    for (int i = 1; i < columnCount - 1; ++i) {
                        int idx = j * columnCount + i;
                        _tinPoints.get(idx).setContigArrayInitialSize(6);
                    }
                }
                // corners
                int absPoint;
                // A point that is not a mesh member gets no links, and links are added here only
                // between two mesh members. isContiguous keeps a pair from being added twice when
                // it is reached again from its other end.
                absPoint = 0; // nw corner
                if (!(_tinPoints.get(absPoint).isMeshMember())) {
                    // not filled in abort
                } else {
                    if ((_tinPoints.get(absPoint + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + 1);
                    }
                    if ((_tinPoints.get(absPoint + columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount);
                    }
                    if ((_tinPoints.get(absPoint + columnCount + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount + 1);
                    }
                }
                absPoint = columnCount - 1; // ne corner
                if (!(_tinPoints.get(absPoint).isMeshMember())) {
                } else {
                    if ((_tinPoints.get(absPoint - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - 1);
                    }
                    if ((_tinPoints.get(absPoint + columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount);
                    }
                }
                absPoint = (rowCount - 1) * columnCount; // sw corner
                if (!(_tinPoints.get(absPoint).isMeshMember())) {
                } else {
                    if ((_tinPoints.get(absPoint - columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount);
                    }
                    if ((_tinPoints.get(absPoint + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + 1);
                    }
                }
                absPoint = rowCount * columnCount - 1; // se corner
                if (!(_tinPoints.get(absPoint).isMeshMember())) {
                } else {
                    if ((_tinPoints.get(absPoint - columnCount - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount - 1);
                    }
                    if ((_tinPoints.get(absPoint - columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount);
                    }
                    if ((_tinPoints.get(absPoint - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - 1);
                    }
                }
                // edges
                for (int i = 1; i < columnCount - 1; ++i) {
                    absPoint = i;   // top edge
                    if (!(_tinPoints.get(absPoint).isMeshMember())) {
                        continue;
                    }
                    if ((_tinPoints.get(absPoint + columnCount + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount + 1);
                    }
                    if ((_tinPoints.get(absPoint + columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount);
                    }
                    if ((_tinPoints.get(absPoint - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - 1);
                    }
                    if ((_tinPoints.get(absPoint + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + 1);
                    }
                }
                // A bottom-edge point links up-left, up, left and right; in a 4 by 3 grid, point 9
                // links to 4, 5, 8 and 10.
                for (int i = (rowCount - 1) * columnCount + 1; i < rowCount * columnCount - 1; ++i) {
                    absPoint = i;   // bottom edge
                    if (!(_tinPoints.get(absPoint).isMeshMember())) {
                        continue;
                    }
                    if ((_tinPoints.get(absPoint - columnCount - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount - 1);
                    }
                    if ((_tinPoints.get(absPoint - columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount);
                    }
                    if ((_tinPoints.get(absPoint - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - 1);
                    }
                    if ((_tinPoints.get(absPoint + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + 1);
                    }
                }
                // A left-edge point links up, right, down and down-right. The loop steps by
                // columnCount through rows 1 to rowCount - 2, so the corners are left to the code
                // above.
                for (int i = columnCount; i < (rowCount - 1) * columnCount; i += columnCount) {
                    absPoint = i;   // left edge
                    if (!(_tinPoints.get(absPoint).isMeshMember())) {
                        continue;
                    }
                    if ((_tinPoints.get(absPoint - columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount);
                    }
                    if ((_tinPoints.get(absPoint + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + 1);
                    }
                    if ((_tinPoints.get(absPoint + columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount);
                    }
                    if ((_tinPoints.get(absPoint + columnCount + 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount + 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount + 1);
                    }
                }
                // The right edge starts at the last column of row 1, index 2 * columnCount - 1.
                // Each point links down, left, up and up-left.
                for (int i = columnCount * 2 - 1; i < rowCount * columnCount - 1; i += columnCount) {
                    absPoint = i;   // right edge
                    if (!(_tinPoints.get(absPoint).isMeshMember())) {
                        continue;
                    }
                    if ((_tinPoints.get(absPoint + columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint + columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint + columnCount);
                    }
                    if ((_tinPoints.get(absPoint - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - 1);
                    }
                    if ((_tinPoints.get(absPoint - columnCount).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount);
                    }
                    if ((_tinPoints.get(absPoint - columnCount - 1).isMeshMember())
                            && !(TINPoint.isContiguous(_tinPoints, absPoint, absPoint - columnCount - 1))) {
                        TINPoint.contigAdd(_tinPoints, absPoint, absPoint - columnCount - 1);
                    }
                }

                // interior points
                for (int j = 1; j < rowCount - 1; ++j) {
                    for (int i = 1; i < columnCount - 1; ++i) {
                        int idx = j * columnCount + i;
                        if (!(_tinPoints.get(idx).isMeshMember())) {
                            continue;
                        }
                        if ((_tinPoints.get(idx - columnCount).isMeshMember())
                                && !(TINPoint.isContiguous(_tinPoints, idx, idx - columnCount))) {
                            TINPoint.contigAdd(_tinPoints, idx, idx - columnCount);
                        }

                        if ((_tinPoints.get(idx - columnCount - 1).isMeshMember())
                                && !(TINPoint.isContiguous(_tinPoints, idx, idx - columnCount - 1))) {
                            TINPoint.contigAdd(_tinPoints, idx, idx - columnCount - 1);
                        }

                        if ((_tinPoints.get(idx + columnCount).isMeshMember())
                                && !(TINPoint.isContiguous(_tinPoints, idx, idx + columnCount))) {
                            TINPoint.contigAdd(_tinPoints, idx, idx + columnCount);
                        }
                        if ((_tinPoints.get(idx + columnCount + 1).isMeshMember())
                                && !(TINPoint.isContiguous(_tinPoints, idx, idx + columnCount + 1))) {
                            TINPoint.contigAdd(_tinPoints, idx, idx + columnCount + 1);
                        }
                        if ((_tinPoints.get(idx - 1).isMeshMember())
                                && !(TINPoint.isContiguous(_tinPoints, idx, idx - 1))) {
                            TINPoint.contigAdd(_tinPoints, idx, idx - 1);
                        }
                        if ((_tinPoints.get(idx + 1).isMeshMember())
                                && !(TINPoint.isContiguous(_tinPoints, idx, idx + 1))) {
                            TINPoint.contigAdd(_tinPoints, idx, idx + 1);
                        }
                    }
                }
                // This flag is set only after every loop has finished. triangulate reads it to
                // decide whether to compute neighbors first.
                _areContigsMade = true;
            }
        } else {
            super.computeMesh(llToProjConverter, abortFlag);
        }
    }

    /**
     * Gridded layouts are split into two triangles per cell, with vertex indexes and adjacency
     * computed directly; UnGridded metadata uses the base triangulation.
     */
    @Override
    public void triangulate(boolean beConservativeWrtMem, ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception {
        if (getTINMetaData() != null && getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            super.triangulate(beConservativeWrtMem, llToProjConverter, abortFlag);
        } else {
            // Missing neighbors are built first by calling setTinPoints with the availZ flag set,
            // which runs computeMesh when there are more than three points.
            if (!_areContigsMade) {
                setTinPoints(_tinPoints, true, false);
            }

            int triCounter = 0;
            int gridCounter = 0;
            // Old triangles are discarded and every new one is created up front, so adjacency
            // indexes that point ahead, such as triCounter + 3, refer to existing entries. The
            // count is 2 * (rowCount - 1) * (columnCount - 1), which is 8 for a 3 by 3 grid.
            _triangles.clear();
            if (_triangles instanceof ArrayList<?>) {
                ((ArrayList<?>) _triangles).ensureCapacity((rowCount - 1) * (columnCount - 1) * 2);
            }
            for (int i = 0; i < (rowCount - 1) * (columnCount - 1) * 2; ++i) {
                Triangle t = new Triangle();
                _triangles.add(t);
            }

            // CAUTION: grid counter is not simply a function of triangle
            // counter! they are off by factor of 2,
            // as we account for 2 triangles per grid space
            for (int rowNum = 0; rowNum < (rowCount - 1); ++rowNum) {
                for (int colNum = 0; colNum < columnCount - 1; ++colNum) {
                    gridCounter = rowNum * columnCount + colNum;
                    _triangles.get(triCounter).setVertexIndex(Triangle.TRIANGLEVERTEX.PointA, gridCounter);
                    _triangles.get(triCounter).setVertexIndex(Triangle.TRIANGLEVERTEX.PointB, gridCounter + 1);
                    _triangles.get(triCounter).setVertexIndex(Triangle.TRIANGLEVERTEX.PointC, gridCounter + 1 + columnCount);
                    // if not on first row
                    if (rowNum != 0) {
                        _triangles.get(triCounter).setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideAB, triCounter + 1 - (columnCount - 1) * 2);
                    }
                    // Side BC is the right edge, shared with the odd triangle of the next cell
                    // three entries ahead. It is not set in the last column.
                    if (colNum != columnCount - 1 - 1) {
                        _triangles.get(triCounter).setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideBC, triCounter + 3);
                    }
                    // Side CA is the diagonal, shared with the odd triangle of the same cell.
                    _triangles.get(triCounter).setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideCA, triCounter + 1);
                    ++triCounter;
                    // In the odd triangle, AB is the diagonal, BC is the bottom edge shared with
                    // the even triangle of the cell below, and CA is the left edge shared with the
                    // even triangle of the previous cell. In a 3 by 3 grid, cell (1, 0) gives
                    // triangles 2 = (1, 2, 5) and 3 = (1, 5, 4), and triangle 3 links to 6 = (4,
                    // 5, 8) below and to 0 = (0, 1, 4) on the left.
                    _triangles.get(triCounter).setVertexIndex(Triangle.TRIANGLEVERTEX.PointA, gridCounter);
                    _triangles.get(triCounter).setVertexIndex(Triangle.TRIANGLEVERTEX.PointB, gridCounter + 1 + columnCount);
                    _triangles.get(triCounter).setVertexIndex(Triangle.TRIANGLEVERTEX.PointC, gridCounter + columnCount);
                    _triangles.get(triCounter).setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideAB, triCounter - 1);
                    if (rowNum != (rowCount - 2)) {
                        _triangles.get(triCounter).setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideBC, triCounter - 1 + (columnCount - 1) * 2);
                    }
                    if (colNum != 0) {
                        _triangles.get(triCounter).setAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideCA, triCounter - 3);
                    }
                    ++triCounter;
                }
            }
            _areTrianglesMade = true;
        }
    }

    /**
     * For gridded layouts the result is the smallest neighbor spacing, in lon/lat units, found
     * along the grid's boundary, times the requested epsilon; a spacing of 0.01 and an epsilon of
     * 0.5 give 0.005. A NaN or zero epsilon returns 0.
     */
    @Override
    public double getRelativizedEpsilonForTin(double desiredResolutionEpsilon) {
        if (getTINMetaData() != null
                && getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            return super.getRelativizedEpsilonForTin(desiredResolutionEpsilon);
        }
        if (Double.isNaN(desiredResolutionEpsilon) || desiredResolutionEpsilon == 0) {
            return 0;
        }
        // The spacing is computed once and cached in _minContigDistInLatLon, where NaN means not
        // yet computed. The same pass stores the middle point's lon and lat in _avgLon and
        // _avgLat.
        if (Double.isNaN(_minContigDistInLatLon)) {
            // Squared distances are compared, and only the minimum is square-rooted. If no
            // boundary point yields a neighbor, the square root of Double.MAX_VALUE becomes the
            // cached spacing.
            double minEuclidSq = Double.MAX_VALUE;
            // find min contig distance in lat/lon space
            // go through edges: top, bottom, left and right
            int[] rows = {0, getNumberOfRows() - 1};
            int[] cols = {0, getNumberOfColumns() - 1};
            // Only boundary points are measured, using the neighbor lists from getContigs(false);
            // a point with a null list is skipped.
            for (int i = 0; i < rows.length; ++i) {
                for (int colNum = 0; colNum < getNumberOfColumns(); ++colNum) {
                    int idx = colRowToIdx(colNum, rows[i]);
                    ITINPoint p = getTinPoints().get(idx);
                    List<Integer> contigs = p.getContigs(false);
                    if (contigs != null) {
                        for (int j = 0; j < contigs.size(); ++j) {
                            int otherIdx = contigs.get(j);
                            if (otherIdx >= colNum) {
                                ITINPoint q = _tinPoints.get(otherIdx);
                                double alternativeDistSq = ((q.getLon()) - (p.getLon())) * ((q.getLon()) - (p.getLon()))
                                        + ((q.getLat()) - (p.getLat())) * ((q.getLat()) - (p.getLat()));
                                if (minEuclidSq > alternativeDistSq) {
                                    minEuclidSq = alternativeDistSq;
                                }
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < cols.length; ++i) {
                for (int rowNum = 0; rowNum < getNumberOfRows(); ++rowNum) {
                    int idx = colRowToIdx(cols[i], rowNum);
                    ITINPoint p = getTinPoints().get(idx);
                    List<Integer> contigs = p.getContigs(false);
                    if (contigs != null) {
                        for (int j = 0; j < contigs.size(); ++j) {
                            int otherIdx = contigs.get(j);
                            if (otherIdx >= rowNum) {
                                ITINPoint q = _tinPoints.get(otherIdx);
                                double alternativeDistSq = ((q.getLon()) - (p.getLon())) * ((q.getLon()) - (p.getLon()))
                                        + ((q.getLat()) - (p.getLat())) * ((q.getLat()) - (p.getLat()));
                                if (minEuclidSq > alternativeDistSq) {
                                    minEuclidSq = alternativeDistSq;
                                }
                            }
                        }

                    }
                }
            }
            _minContigDistInLatLon = Math.sqrt(minEuclidSq);
            // center point of the grid
            int idx = colRowToIdx(getNumberOfColumns() / 2, getNumberOfRows() / 2);
            ITINPoint p = getTinPoints().get(idx);
            _avgLon = p.getLon();
            _avgLat = p.getLat();
        }
        return _minContigDistInLatLon * desiredResolutionEpsilon;
    }


    /**
     * In a gridded layout a point is never removed, only given the new status, so every storage
     * index and the row-major mapping stay valid. UnGridded grids use the base deletion.
     */
    @Override
    public void deletePoint(int storageIdx, ITINPoint.POINTSTATUS pointStatus, boolean beConservativeWrtMem, ICoordinateConversion llToProjConverter) throws Exception {
        if (getTINMetaData() != null
                && getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            super.deletePoint(storageIdx, pointStatus, beConservativeWrtMem, llToProjConverter);
        } else {
            _tinPoints.get(storageIdx).setPointStatus(pointStatus);
        }
    }

    /**
     * For every grid type this only sets the point Active, without touching neighbors or
     * triangles. It returns false when the point was already Active and true otherwise.
     */
    @Override
    public boolean undeletePoint(int storageIdx, boolean beConservativeWrtMem,
            ICoordinateConversion llToProjConverter) throws Exception { // just reinstate
        ITINPoint p = _tinPoints.get(storageIdx);
        if (p.getPointStatus() == ITINPoint.POINTSTATUS.Active) {
            return false;
        }
        p.setPointStatus(ITINPoint.POINTSTATUS.Active);
        return true;
    }

    @Override
    public int getNumberOfColumns() {
        return columnCount;
    }

    @Override
    public int getNumberOfRows() {
        return rowCount;
    }

    /**
     * return val < 0 indicates not a valid grid loc
     * @param colNum
     * @param rowNum
     * @return
     */
    @Override
    public int colRowToIdx(int colNum, int rowNum) {
        // UnGridded grids have no layout, so every coordinate maps to -1.
        if (getTINMetaData() != null
                && getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            return -1;
        }
        assert (_tinPoints.size() == (columnCount) * (rowCount)) : "data out of synch";
        int idx = -1;
        // Out-of-range coordinates return -1; otherwise the row-major index is returned, so column
        // 2, row 1 of a 4-column grid gives 6.
        if (colNum < 0 || colNum > columnCount - 1 || rowNum < 0 || rowNum > rowCount - 1) {
            // not on the grid
        } else {
            idx = (rowNum * columnCount + colNum);
        }
        return idx;
    }

    /**
     * Returns null for UnGridded grids and for indexes outside 0 to columnCount * rowCount - 1.
     * Otherwise it fills the given Point, or a new one when null, with x as the column and y as
     * the row.
     */
    @Override
    public Point idxToColRow(int idx, Point p) {
        if (getTINMetaData() != null
                && getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            return null;
        }
        assert (_tinPoints.size() == (columnCount) * (rowCount)) : "data out of synch";
        if (idx < 0 || idx > (columnCount) * (rowCount) - 1) {
            return null;
        } else {
            if (p == null) {
                p = new Point();
            }
            // The row comes from integer division and the column from the remainder, so index 6
            // with 4 columns gives row 1, column 2.
            p.y = idx / columnCount;
            // modulus returns remainder
            p.x = (idx - p.y * columnCount) % columnCount;
            return p;
        }
    }

    /**
     * generate a new sparse grid from self, stepping by the square root of the
     * column and row counts, and recursively attach coarser levels to it
     *
     * @param level filled in to TRNGrids
     * @param tagsTempStackToAvoidInfinitLoop cleared before recursing
     * @return the sparse grid, or null if the grid is too small
     */
    @Override
    protected TinGridBase getSparseSearchGrid(int level, Set<Integer> tagsTempStackToAvoidInfinitLoop) throws Exception {
        // Grids with fewer than 32 triangles end the recursion. The check runs on the grid being
        // thinned, so a 5 by 5 grid (32 triangles) is still thinned, to 3 by 3, whose 8 triangles
        // stop the chain.
        if (_triangles.size() < 32) {
            return null;
        }
        // The steps are the integer square roots of the dimensions, so each level keeps about the
        // square root of the points along each axis. A 100 by 100 grid gives step 10 and an 11 by
        // 11 grid, which in turn gives 5 by 5.
        int stepSizeX = (int) Math.sqrt(columnCount);
        int stepSizeY = (int) Math.sqrt(rowCount);
        if (stepSizeX < 1 || stepSizeY < 1) {
            return null;
        }
        int newRows = 0, newCols = 0;
        List<ITINPoint> sparsePoints = new ArrayList<ITINPoint>(stepSizeX * stepSizeY);
        // the loop bounds make sure the last row and column are covered
        for (int i = 0; i < rowCount + stepSizeY - 1; i += stepSizeY) {
            ++newRows;
            if (!(i <= rowCount - 1)) {
                i = rowCount - 1;
            }
            newCols = 0;
            for (int j = 0; j < columnCount + stepSizeX - 1; j += stepSizeX) {
                ++newCols;
                if (!(j <= columnCount - 1)) {
                    j = columnCount - 1;
                }
                int idx = colRowToIdx(j, i);
                // Each kept point is a copy whose tag holds its storage index in this finer grid.
                ITINPoint pcopy = _tinPoints.get(idx).clone();
                pcopy.setTag(idx);
                sparsePoints.add(pcopy);
            }
        }

        // The coarse grid gets only points and dimensions; triangulate, using unprojected lon/lat,
        // builds its neighbors first because none exist yet.
        TRNGrid partialGrid = new TRNGrid(sparsePoints, newCols, newRows);
        // sparse grids use unprojected lon/lats
        partialGrid.triangulate(false, GeographicCC, null);
        if (partialGrid.getTriangles().size() < 1) {
            // we didn't find anything, abort and don't recurse
            return null;
        }
        // The level is recorded before recursing, and the shared tag set is cleared before each
        // deeper call. The next coarser level is attached with setSparseTinGrid, and this level is
        // returned.
        partialGrid._sparseGridLevel = level;
        tagsTempStackToAvoidInfinitLoop.clear();
        partialGrid.setSparseTinGrid(partialGrid.getSparseSearchGrid(level + 1, tagsTempStackToAvoidInfinitLoop));
        return partialGrid;
    }

    /**
     * Lists boundary point indexes in the order top row, left column, right column, bottom row,
     * with the corners only in the row parts; a 3 by 3 grid gives 0, 1, 2, 3, 5, 6, 7, 8. The
     * capacity is only an initial size.
     */
    @Override
    public List<Integer> getEdgeCellIndexes() {
        if (getTINMetaData() != null
                && getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            return super.getEdgeCellIndexes();
        }
        List<Integer> idxs = new ArrayList<Integer>(columnCount - 1 + (rowCount - 1));
        int idx;
        for (int j = 0; j < columnCount; ++j) {
            idxs.add(j);                // top row
        }
        for (int j = columnCount; j < (columnCount) * (rowCount - 1); j += columnCount) {
            idxs.add(j);    // left col
        }
        for (int j = 2 * columnCount - 1; j < (columnCount) * (rowCount - 1); j += columnCount) {
            idxs.add(j);    // right col
        }
        idx = (columnCount) * (rowCount - 1); // bot row
        for (int j = 0; j < columnCount; ++j) {
            idxs.add(idx + j);
        }
        return idxs;
    }

    /**
     * Reports no invalid indexes for any grid type without examining the points, and the quick
     * check below likewise always passes.
     */
    @Override
    public List<Integer> validateGrid(ICoordinateConversion llToProjConverter) {
        return new ArrayList<Integer>();
    }

    @Override
    public boolean validateGridQuickCheck(ICoordinateConversion llToProjConverter) {
        return true;
    }

    /**
     * Chains CRC-64 over the metadata's column and row offsets, the dimensions and the x and y
     * increments, so the result depends on grid geometry only, not on z values or point status. It
     * is computed once and cached in _tinGridChecksum, where null means not yet computed, and the
     * metadata must be ITRNMetaData.
     */
    @Override
    public long getTinChecksum() {
        if (_tinGridChecksum == null) {
            long ck = 0;
            ck = Crc64.getCrc64(ck,
                    ((ITRNMetaData) getTINMetaData()).getColumnOffset());
            ck = Crc64.getCrc64(ck,
                    ((ITRNMetaData) getTINMetaData()).getRowOffset());
            ck = Crc64.getCrc64(ck,
                    getNumberOfColumns());
            ck = Crc64.getCrc64(ck,
                    getNumberOfRows());
            ck = Crc64.getCrc64(ck,
                    ((ITRNMetaData) getTINMetaData()).getXIncrement());
            ck = Crc64.getCrc64(ck,
                    ((ITRNMetaData) getTINMetaData()).getYIncrement());
            _tinGridChecksum = ck;
        }
        return _tinGridChecksum;
    }
}
