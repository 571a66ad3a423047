/*
 * Builds a TIN from ellipse metadata as a centre point ringed by concentric ellipses, links those
 * rings into a mesh, and keeps the metadata in step as the grid is edited. The constructor stores
 * the metadata and creates the points: the centre first, then each ellipse in turn. While doing so
 * it records where each ellipse starts in the point list and each point's angle. computeMesh
 * relies on those two lookups to join each ring to itself and to the next ring out, and falls back
 * to the base mesh when the grid is ungridded, the centre is deleted or the links cross.
 * postTransactionExecute turns committed or rolled-back edits into metadata changes, or marks the
 * grid ungridded when individual points change.
 */
package hec.metvue.base.tin.primitives;

import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaData;
import hec.metvue.base.tin.util.EllipseFactory;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinGridAdjuster;
import hec.metvue.util.primitives.EllipsePoint;
import hec.metvue.util.primitives.TINPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;


/**
 * Class for constructing and managing elliptical grids.
 */
public class EllipticalGrid extends TinGridBase {

    /** The ellipse start indices. */
    private final List<Integer> ellipseStartIndices = new ArrayList<>();

    /** The point angles. */
    private final Map<Integer, Double> pointAngles = new HashMap<>();

    /** The ellipse points. */
    private final List<List<EllipsePoint>> ellipsePoints = new ArrayList<>();

    /** The constructing. */
    private boolean constructing = false;

    /** The triangulating. */
    private boolean triangulating = false;

    /**
     * Instantiates a new elliptical grid.
     *
     * @param metaData the meta data
     * @throws Exception the exception
     */
    @SuppressWarnings("UnusedAssignment")
    public EllipticalGrid(ITinEllipseMetaData metaData) throws Exception {
        // The flag is raised before anything else, so any call to postTransactionExecute made
        // while the grid is being built returns at once and the rotation, scaling and translation
        // taken from the metadata are not written back into it. The finally block clears the flag
        // even when construction throws.
        try {
            constructing = true;
            // The base setter is called directly because this class's override also pushes ellipse
            // values onto existing points by tag and rejects any tag it cannot match, and no
            // points exist before createGridFromMetaData runs.
            super.setTINMetaData(metaData);
            this.setGridZUnits(metaData.getZUnits());
            createGridFromMetaData();
            // Triangulation must follow point creation, since it works on the points and lookups
            // that createGridFromMetaData has just filled.
            this.triangulate(false, this.metaData.getStorageToLLConverter(), null);
        } finally {
            constructing = false;
        }
    }

    @Override
    public ITinEllipseMetaData getTINMetaData(){
        // The cast holds because setTINMetaData in this class rejects any other metadata type, and
        // the constructor only accepts ellipse metadata.
        return (ITinEllipseMetaData) super.getTINMetaData();
    }
    
    /**
     * Creates the grid from meta data.
     */
    @SuppressWarnings("ThrowableResultIgnored")
    protected void createGridFromMetaData() throws Exception {
        // All three lookups are cleared first, so rebuilding from the same metadata replaces the
        // previous layout instead of appending to it.
        List<ITINPoint> gridPoints = new ArrayList<>();

        int ellipseIndex = 0;
        ellipseStartIndices.clear();
        pointAngles.clear();
        ellipsePoints.clear();

        ITINPoint point = new TINPoint();

        // The centre is created at the storage origin (0,0) and converted to lat/lon. It takes the
        // value and tag of ellipse 0, so it shares them with the first ring.
        getTINMetaData().getStorageToLLConverter().XYToLL(0d, 0d, point);
        point.setZ(this.getTINMetaData().getEllipseValues()[ellipseIndex]);
        point.setTag(this.getTINMetaData().getEllipseTags()[ellipseIndex]);

        gridPoints.add(point);
        pointAngles.put(gridPoints.size() - 1, 0d);
        // Entry 0 marks the centre, and each ellipse adds its own start below, so entry i+1 is the
        // start of ellipse i. For example, ellipses of 8 and 12 points give [0, 1, 9] over 21
        // points.
        ellipseStartIndices.add(0);

        int[] pointsPerEllipse = new int[this.getTINMetaData().getEllipseCount()];
        //create the rest of the ellipses and points
        for (ellipseIndex = 0; ellipseIndex < this.getTINMetaData().getEllipseCount(); ellipseIndex++) {
            List<EllipsePoint> res;
            //next ellipse
            ellipseStartIndices.add(gridPoints.size());

            // A positive per-ellipse count in the metadata fixes the number of points. Otherwise
            // the factory works the count out from the minimum point count and the minimum and
            // maximum spacing along the ellipse.
            if (this.getTINMetaData().getPointsPerEllipse() != null && this.getTINMetaData().getPointsPerEllipse()[ellipseIndex] > 0) {
                res = EllipseFactory.ellipseFromArea(this.getTINMetaData().getEllipseArea()[ellipseIndex], this.getTINMetaData().getAxisRatio(), this.getTINMetaData().getPointsPerEllipse()[ellipseIndex]);
            } else {
                res = EllipseFactory.ellipseFromArea(this.getTINMetaData().getEllipseArea()[ellipseIndex], this.getTINMetaData().getAxisRatio(), this.getTINMetaData().getMinimumPointsPerEllipse(), this.getTINMetaData().getMinimumPointsPerEllipse(), this.getTINMetaData().getMinDistanceBewteenPointsOnEllipse(), this.getTINMetaData().getMaxDistanceBewteenPointsOnEllipse());
            }
            ellipsePoints.add(res);
            // The counts actually produced are written back to the metadata after the loop, so a
            // later rebuild from the same metadata uses fixed counts and yields the same point
            // layout.
            pointsPerEllipse[ellipseIndex] = res.size();

            for (int pointIndex = 0; pointIndex < res.size(); pointIndex++) {
                point = new TINPoint();
                // Each ellipse point is converted to lat/lon through the storage converter. Its
                // angle is stored under the point's index in the whole list, which is the key
                // computeMesh later looks it up by.
                res.get(pointIndex).getLatLon(this.getTINMetaData().getStorageToLLConverter(), point);
                point.setZ(this.getTINMetaData().getEllipseValues()[ellipseIndex]);
                point.setTag(this.getTINMetaData().getEllipseTags()[ellipseIndex]);
                gridPoints.add(point);
                pointAngles.put(gridPoints.size() - 1, res.get(pointIndex).getAngle());
            }
        }
        this.getTINMetaData().setPointsPerEllipse(pointsPerEllipse);

        //todo do we need to compute contiguities?
        super.setTinPoints(gridPoints, false, false);
        TinTransformer tinTxer = new TinEditor(this);

        // The centre is at index 0 and still at the storage origin, so rotating and scaling about
        // it leave it in place. The translation is done last and moves it to the stored centre
        // point.
        int startIndex = 0;//center point
        if (this.getTINMetaData().getMajorAxisRotationCC() != 0) {
            IXYPoint centerpt = gridPoints.get(startIndex).getXY(this.getTINMetaData().getStorageToLLConverter());
            tinTxer.rotateTinOnXYPlane(centerpt.getX(), centerpt.getY(), this.getTINMetaData().getMajorAxisRotationCC(), TinEditor.RotationUnits.degrees, this.getTINMetaData().getStorageToLLConverter());
        }

        if (this.getTINMetaData().getXScaling() != 1.0 || this.getTINMetaData().getYScaling() != 1.0) {
            IXYPoint centerpt = gridPoints.get(startIndex).getXY(this.getTINMetaData().getStorageToLLConverter());
            tinTxer.scaleTinOnXYPlane(centerpt.getX(), centerpt.getY(), this.getTINMetaData().getXScaling(), this.getTINMetaData().getYScaling(), this.getTINMetaData().getStorageToLLConverter());
        }

        // This step is skipped when both offsets are zero, because the centre is already at the
        // origin.
        if (this.getTINMetaData().getCenterpointInStorageUnits().getX() != 0 || this.getTINMetaData().getCenterpointInStorageUnits().getY() != 0) {
            tinTxer.translateTinOnXYPlane(this.getTINMetaData().getCenterpointInStorageUnits().getX(), this.getTINMetaData().getCenterpointInStorageUnits().getY(), this.getTINMetaData().getStorageToLLConverter());
        }

    }

    @Override
    public ITINGrid clone(ITINGrid targetTin, int numberOfBands, boolean areValuesDuplicated, boolean triangulate, boolean skipEdits, ICoordinateConversion fromConverter) throws Exception {
        // With no target and a grid that is still elliptical, the metadata is first refreshed from
        // this grid, then cloned, and a fresh grid is built from the clone. The new grid must
        // match this one point for point in count and tag, and the Z values are then copied across
        // so edited values carry over.
        if (targetTin == null && getTINMetaData() != null && getTINMetaData() instanceof ITinEllipseMetaData && getTINMetaData().getGridType() == ITINGrid.GridType.EllipticalGrid) {
            getTINMetaData().updateMetaDataFromGrid(this);
            ITinEllipseMetaData newMeta = (ITinEllipseMetaData) ((ITINMetaData) getTINMetaData()).clone();
            ITINGrid newGrid = newMeta.createTINGrid();
            if (newGrid.getTinPoints().size() != this.getTinPoints().size()) {
                throw new Exception("Error creating new elliptical grid copy. Point count does not match.");
            }
            for (int x = 0; x < getTinPoints().size(); x++) {
                if (newGrid.getTinPoints().get(x).getTag() != getTinPoints().get(x).getTag()) {
                    throw new Exception("Error creating new elliptical grid copy. Point tags do not match.");
                }
                newGrid.getTinPoints().get(x).setZ(getTinPoints().get(x).getZ());
            }
            return newGrid;
        }

        // This is the general path. A supplied target is filled in place; otherwise a plain
        // TinGridBase is made, so this result is never an EllipticalGrid. Triangulation happens
        // only when asked for.
        ITINGrid nuGrid = targetTin == null ? (new TinGridBase()) : targetTin;
        List<ITINPoint> points = super.duplicatePointsForNewGrid(areValuesDuplicated, fromConverter);

        try {
            nuGrid.setTinPoints(points, false, false);
            if (triangulate) {
                nuGrid.triangulate(false, fromConverter, null);
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }
        // The copy gets a plain TinMetaDataImpl and never ellipse metadata, together with this
        // grid's Z units. The metadata is then updated from the new grid's own points.
        ITINMetaData nuMeta = new TinMetaDataImpl();
        nuMeta.copyMetaData(this.getTINMetaData());
        nuGrid.setTINMetaData(nuMeta);
        nuGrid.setGridZUnits(this.getGridZUnits());
        nuGrid.getTINMetaData().setZUnits(nuGrid.getGridZUnits());
        nuGrid.getTINMetaData().updateMetaDataFromGrid(nuGrid);

        return nuGrid;
    }

    @Override
    public int mergeGrid(List<ITINPoint> points, ICoordinateConversion fromConverter) throws Exception {
        int val = super.mergeGrid(points, fromConverter);
        // Any nonzero result from the base merge marks the grid ungridded. From then on
        // computeMesh uses the base mesh, because the ellipse start indices and angles no longer
        // describe the point list.
        if (val != 0) {
            this.getTINMetaData().setGridType(GridType.UnGridded);
        }
        return val;
    }

    /**
     * Post transaction execute
     *
     * @param transformer The transformer used to perform the transaction
     * @param txn The transaction that was executed.
     * @param executionType The execution type we are committing or rolling back.
     */
    @Override
    public void postTransactionExecute(TinTransformer transformer, EditTransaction txn, TinEditor.TransactionExecutionType executionType) {
        try {
            // This is skipped while the constructor is running; see the constructor's flag.
            if (constructing) {
                return; //no post execute methods needed b/c transaction hasn't been applied at this point.
            }
            // The base handling always runs first. The switch then brings this class's ellipse
            // metadata in line with the executed or rolled-back action.
            super.postTransactionExecute(transformer, txn, executionType);
            switch (txn.getAction()) {
                //updating/changing raw points is not allowed here.
                case MovePoint:
                case AddPoints:
                case DeletePoints: case ChangePointStatus: case CalibrateImage:
                case ScalePointsZValues: case ScalePointsZValuesWithZero: case AddConstantZValueToPoints:
                case SetPointsZValues: {
                    // Committing a point-level edit makes the grid ungridded. Rolling one back on
                    // a grid that was elliptical before the edit rebuilds the elliptical mesh and
                    // triangulation, and any exception from that rebuild is not propagated.
                    if (executionType != TinEditor.TransactionExecutionType.rollback) {
                        getTINMetaData().setGridType(GridType.UnGridded);
                    } else if (txn.getGridTypeBeforeEditOperation() == GridType.EllipticalGrid) {
                        //what to do here ???
                        try {
                            computeMesh(this.metaData.getStorageToLLConverter(), null);
                            this.triangulate(false, this.metaData.getStorageToLLConverter(), null);
                        } catch (Exception ex) {
                        }
                    }
                    break;
                }
                case RotateTinOnXYPlane:
                case ScaleTinOnXYPlane:
                case TranslateTinOnXYPlane: {
                    // As used here, entry 0 is a rotation in radians, entry 1 a scale factor, and
                    // entries 2 and 3 an X and Y shift. Only the parts that differ from no change
                    // are applied.
                    double[] metaUpdates = TinEditor.getRotationScalingTranslationConstantsForTxn(txn);

                    if (metaUpdates[0] != 0d) {
                        //a rollback applies the opposite rotation
                        double rotDeg = metaUpdates[0] * 180d / Math.PI;
                        if (executionType == TinEditor.TransactionExecutionType.rollback) {
                            rotDeg = -rotDeg;
                        }
                        double rot = rotDeg + this.getTINMetaData().getMajorAxisRotationCC();
                        while (rot < 0) {
                            rot += 360;
                        }
                        getTINMetaData().setMajorAxisRotationCC(rot % 360);
                    }

                    if (metaUpdates[1] != 1d) {
                        // A rollback divides by the factor instead of multiplying. For example, a
                        // factor of 2 takes an X scaling of 1.5 to 3, and rolling back takes it to
                        // 1.5 again. The same factor goes to both axes.
                        double factor = executionType == TinEditor.TransactionExecutionType.rollback ? 1d / metaUpdates[1] : metaUpdates[1];
                        double sc = factor * this.getTINMetaData().getXScaling();
                        this.getTINMetaData().setXScaling(sc);
                        sc = factor * this.getTINMetaData().getYScaling();
                        this.getTINMetaData().setYScaling(sc);
                    }

                    if (metaUpdates[2] != 0d || metaUpdates[3] != 0d) {
                        // The centre is read back from point 0 of the edited grid instead of
                        // adding the shift to the old centre, so commits and rollbacks are handled
                        // alike.
                        IXYPoint updated = transformer.getTinGrid().getTinPoints().get(0).getXY(this.getTINMetaData().getStorageToLLConverter());
                        this.getTINMetaData().setCenterpointInStorageUnits(updated);
                    }
                    break;
                }
                case AddConstantZValueToTin: {
                    // The action object must be a Double. A rollback negates it, so a delta of 2.5
                    // moves ellipse values 10 and 20 to 12.5 and 22.5, and its rollback moves them
                    // back. Each entry of the array returned by getEllipseValues is changed.
                    double delta = (Double) txn.getActionObject();
                    if (executionType == TinEditor.TransactionExecutionType.rollback) {
                        delta = delta * -1d;
                    }
                    double arr[] = this.getTINMetaData().getEllipseValues();
                    try {
                        for (int x = 0; x < arr.length; x++) {
                            arr[x] = arr[x] + delta;
                        }
                    } catch (Exception ex) {
                        throw wrapException(ex);
                    }
                    break;
                }
                case ScaleTinZValues: {
                    double delta = (Double) txn.getActionObject();
                    // A zero factor leaves the values alone, which also keeps a rollback from
                    // computing 1/0.
                    if (delta == 0d) {
                        break;
                    }
                    if (executionType == TinEditor.TransactionExecutionType.rollback) {
                        // A rollback divides by the factor. For example, scaling by 4 turns 5 into
                        // 20, and the rollback multiplies by 0.25.
                        delta = 1d / delta;
                    }
                    double arr[] = this.getTINMetaData().getEllipseValues();
                    try {
                        for (int x = 0; x < arr.length; x++) {
                            arr[x] = arr[x] * delta;
                        }
                    } catch (Exception ex) {
                        throw wrapException(ex);
                    }
                    break;
                }
            }
            // This runs after every action, including those the switch does not list.
            checkGridRecompute(transformer, txn, executionType);
        } catch (Throwable thrown) {
            // The caught throwable is rethrown as it is, checked exceptions included, even though
            // this override declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the tin points.
     *
     * @param points the new tin points
     * @param computeModelIntegrals the compute model integrals
     * @param computeContigs the compute contigs
     * @throws java.lang.Exception the exception
     */
    @Override
    public void setTinPoints(List<ITINPoint> points, boolean computeModelIntegrals, boolean computeContigs) throws Exception {
        // Points of this grid come only from its metadata. The class itself calls the base setter
        // in createGridFromMetaData.
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the tin meta data.
     *
     * @param metaData the new tin meta data
     * @throws java.lang.Exception the exception
     */
    @Override
    @SuppressWarnings("ThrowableResultIgnored")
    public void setTINMetaData(ITINMetaData metaData) throws Exception {
        // Only ellipse metadata is accepted. The cast and ellipse accessors below depend on it.
        if (!(metaData instanceof ITinEllipseMetaData)) {
            throw new Exception("metadata type mismatch.");
        }
        super.setTINMetaData((ITinEllipseMetaData) metaData);
        // This maps each ellipse tag to its value. If a tag repeats, the later entry wins.
        Map<Integer, Double> hm = new HashMap<>();
        for (int x = 0; x < this.getTINMetaData().getEllipseValues().length; x++) {
            hm.put(this.getTINMetaData().getEllipseTags()[x], this.getTINMetaData().getEllipseValues()[x]);
        }
        // Each point takes the value of its tag. For example, tags [1, 2] with values [5, 7] give
        // 5 to the centre and the first ring. A point whose tag is absent throws after the
        // metadata has been replaced and earlier points updated.
        for (ITINPoint tp : this.getTinPoints()) {
            Double val = hm.get(tp.getTag());
            if (val == null) {
                throw new Exception("Metadata type mismatch with grid 'tag' objects'.");
            }
            tp.setZ(val);
        }
    }

    /**
     * Gets the ellipse.
     *
     * @param index the index
     * @return the ellipse
     */
    public List<EllipsePoint> getEllipse(int index) {
        // An index outside the stored ellipses gives null. Index 0 is the first ellipse, not the
        // centre, and the list returned is the stored one itself.
        if (index < 0 || index >= ellipsePoints.size()) {
            return null;
        }
        return ellipsePoints.get(index);
    }

    /*
     method to sort tin contigs using elliptical meta information
     */
    /**
     * Compute mesh.
     *
     * @param fromConverter the from converter
     * @param cancelFlag the cancel flag
     * @throws java.lang.Exception the exception
     */
    @Override
    public void computeMesh(ICoordinateConversion fromConverter, AtomicBoolean cancelFlag) throws Exception {
        // Ungridded grids have no usable ring layout, so the base mesh is used.
        if (getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded) {
            super.computeMesh(fromConverter, cancelFlag);
            return;
        }
        //nullify contigs
        for (ITINPoint point : getTinPoints()) {
            point.contigClear();
        }
        try {
            this._triangles.clear();
            // Both lookups are filled only by createGridFromMetaData, and every step below indexes
            // into them.
            if (ellipseStartIndices.isEmpty() || pointAngles.isEmpty()) {
                throw new Exception("The band indexes and/or the point angles have been cleared!");
            }

            //create the mapping for ellipse contigs
            Map<Integer, Integer> backward = new HashMap<>();
            Map<Integer, Integer> forward = new HashMap<>();

            //lookup for point's midpoint angle
            TreeMap<Double, Integer> midPointAngles = new TreeMap<>();

            //lookup for angles 
            TreeMap<Double, Integer> contigAngles = new TreeMap<>();

            //add center point contigs
            if (ellipseStartIndices.size() < 2) {
                throw new Exception("Invalid elliptical definition");
            }
            // Exactly one point, the centre, must come before the first ellipse.
            if (ellipseStartIndices.get(1) - ellipseStartIndices.get(0) != 1) {
                throw new Exception("Invalid elliptical definition. No centerpoint defined");
            }

            // Without a live centre the rings cannot be fanned from it, so the base mesh is used
            // instead.
            if (_tinPoints.get(0).isDeleted()) {
                super.computeMesh(fromConverter, cancelFlag);
                return;
            }

            //set 0 (center) contigs
            int firstBandEnd = ellipseStartIndices.size() > 2 ? ellipseStartIndices.get(2) : _tinPoints.size();
            for (int x = ellipseStartIndices.get(1); x < firstBandEnd; x++) {
                // The centre joins every live point of the first ellipse, from index
                // ellipseStartIndices[1] up to but not including ellipseStartIndices[2] (the end
                // of the list when there is one ellipse).
                if (_tinPoints.get(x).isDeleted()) {
                    continue;
                }
                TINPoint.contigAdd(_tinPoints, 0, x);
            }
            //start at the second band
            for (int inx = 1; inx < ellipseStartIndices.size(); inx++) {
                int startIndex = ellipseStartIndices.get(inx);
                int endIndex;
                // The last ring runs to the end of the point list. Any other ring ends just before
                // the next ring starts.
                if (inx + 1 == ellipseStartIndices.size()) {
                    endIndex = _tinPoints.size() - 1;
                } else {
                    endIndex = ellipseStartIndices.get(inx + 1) - 1;
                }
                //clear the lookups of the previous band
                midPointAngles.clear();
                contigAngles.clear();
                forward.clear();
                backward.clear();

                int first_index = -1;
                int last_index = -1;

                //go the length of the current band
                for (int pointInx = startIndex; pointInx <= endIndex; pointInx++) {
                    if (_tinPoints.get(pointInx).isDeleted()) {
                        continue;
                    }
                    double ang = pointAngles.get(pointInx);
                    // Each angle is also stored 360 degrees lower and higher, so floor and ceiling
                    // lookups near 0 or 360 wrap onto the other side of the ring.
                    contigAngles.put(ang, pointInx);
                    contigAngles.put(ang - 360d, pointInx);
                    contigAngles.put(ang + 360d, pointInx);
                    //don't care about the first point, only the second
                    if (first_index < 0) {
                        first_index = pointInx;
                        last_index = pointInx;
                    } else {
                        // The angle is raised until it is not below the previous one. For example,
                        // going from 350 to 10 gives 370 and a midpoint of 360; the reduced pair
                        // -10 and 10 then adds a midpoint of 0 as well, so the segment can be
                        // found from either side of zero.
                        double lang = pointAngles.get(last_index);
                        while (ang < lang) {
                            //adjust for negative numbers
                            ang += 360d;
                        }
                        //add a midpoint angle between the previous and this one. Retrieved using '.floorEntry(angle)' where angle is a point in the middle of segment
                        midPointAngles.put((lang + ang) / 2d, pointInx);
                        while (ang >= 360d) {
                            //keep the angles positive so this will work.
                            ang -= 360d;
                            lang -= 360d;
                        }
                        midPointAngles.put((lang + ang) / 2d, pointInx);
                        //now make the sweep contig between point a and b in this sweep
                        TINPoint.contigAdd(_tinPoints, last_index, pointInx);
                        last_index = pointInx;
                    }
                }

                //make the last sweep artificial between the start and the end                                                    
                if (first_index != last_index) {
                    double lang = pointAngles.get(last_index);
                    double ang = pointAngles.get(first_index);
                    while (ang < lang) {
                        //adjust for negative numbers
                        ang = ang + 360d;
                    }
                    midPointAngles.put((lang + ang) / 2d, first_index);

                    while (ang >= 360d) {
                        //keep the angles positive so this will work.
                        ang = ang - 360d;
                        lang = lang - 360d;
                    }
                    midPointAngles.put((lang + ang) / 2d, first_index);
                    //now make the sweep contig between point a and b in this sweep
                    TINPoint.contigAdd(_tinPoints, first_index, last_index);
                }

                //the outermost band has no higher band to connect to
                if (inx == ellipseStartIndices.size() - 1) {
                    break;
                }

                // These are the bounds of the next ring outward, worked out the same way as the
                // current ring's bounds.
                int startIndexHigher = ellipseStartIndices.get(inx + 1);
                int endIndexHigher;
                if (inx + 2 == ellipseStartIndices.size()) {
                    endIndexHigher = _tinPoints.size() - 1;
                } else {
                    endIndexHigher = ellipseStartIndices.get(inx + 2) - 1;
                }

                for (int pointInx = startIndexHigher; pointInx <= endIndexHigher; pointInx++) {
                    //try the backwards and forwards
                    if (_tinPoints.get(pointInx).isDeleted()) {
                        continue;
                    }
                    // Each outer point joins the inner point that ends the segment holding its
                    // angle. For example, with inner points at 0, 90, 180 and 270, an outer point
                    // at 100 finds midpoint 45 and joins 90, while one at 10 finds -45 and joins
                    // 0.
                    double lang = pointAngles.get(pointInx);
                    int val = midPointAngles.floorEntry(lang).getValue();
                    TINPoint.contigAdd(_tinPoints, val, pointInx);

                    // For each inner point, backward keeps the linked outer point with the
                    // smallest angle and forward keeps the one with the largest.
                    Integer cval = backward.get(val);
                    if (cval == null || pointAngles.get(cval) > pointAngles.get(pointInx)) {
                        backward.put(val, pointInx);
                    }

                    cval = forward.get(val);
                    if (cval == null || pointAngles.get(cval) < pointAngles.get(pointInx)) {
                        forward.put(val, pointInx);
                    }
                }

                //integrate the contiguities for this band
                for (int pointInx = startIndex; pointInx <= endIndex; pointInx++) {
                    if (_tinPoints.get(pointInx).isDeleted()) {
                        continue;
                    }
                    int baseInx;
                    IXYPoint basePt = _tinPoints.get(pointInx).getXY(fromConverter);
                    //backward contigs
                    Integer backwardContig = backward.get(pointInx);
                    // With no outer link of its own, the point walks back through the ring to the
                    // nearest inner point that has a forward link and joins that outer point.
                    // Subtracting 1e-6 keeps the point from finding its own angle.
                    if (backwardContig == null) {
                        //mx from the previous angle and front
                        double lang = pointAngles.get(pointInx);
                        do {
                            baseInx = contigAngles.floorEntry(lang - .000001d).getValue();
                            lang = pointAngles.get(baseInx);
                        } while (forward.get(baseInx) == null);
                        TINPoint.contigAdd(_tinPoints, pointInx, forward.get(baseInx));
                    } else {
                        //determine the being closer to the last contig vs the front
                        double lang = pointAngles.get(pointInx);
                        while (true) {
                            baseInx = contigAngles.floorEntry(lang - .000001d).getValue();
                            lang = pointAngles.get(baseInx);
                            if (forward.get(baseInx) == null) {
                                continue;
                            }
                            if (TINPoint.isContiguous(_tinPoints, pointInx, forward.get(baseInx))) {
                                break;
                            }
                            if (TINPoint.isContiguous(_tinPoints, baseInx, backwardContig)) {
                                break;
                            }
                            IXYPoint frontA = _tinPoints.get(backwardContig).getXY(fromConverter);
                            IXYPoint frontB = _tinPoints.get(baseInx).getXY(fromConverter);
                            IXYPoint backA = _tinPoints.get(forward.get(baseInx)).getXY(fromConverter);

                            //pt to back distance
                            double d_front = (basePt.getX() - backA.getX()) * (basePt.getX() - backA.getX()) + (basePt.getY() - backA.getY()) * (basePt.getY() - backA.getY());
                            double d_back = (frontB.getX() - frontA.getX()) * (frontB.getX() - frontA.getX()) + (frontB.getY() - frontA.getY()) * (frontB.getY() - frontA.getY());

                            if (d_front < d_back) {
                                //point contiguous to back one
                                TINPoint.contigAdd(_tinPoints, pointInx, forward.get(baseInx));
                                backward.put(pointInx, forward.get(baseInx));
                                break;
                            } else {
                                //front one contiguous to this back one 
                                TINPoint.contigAdd(_tinPoints, baseInx, backwardContig);
                                forward.put(baseInx, backwardContig);
                                break;
                            }
                        }
                    }

                    //forward contigs
                    Integer forwardContig = forward.get(pointInx);
                    // The forward side mirrors the backward side: ceiling lookups walk ahead
                    // around the ring, and backward links on the next inner point are used.
                    if (forwardContig == null) {
                        //mx from the previous angle and front
                        double lang = pointAngles.get(pointInx);
                        do {
                            baseInx = contigAngles.ceilingEntry(lang + .000001d).getValue();
                            lang = pointAngles.get(baseInx);
                        } while (backward.get(baseInx) == null);
                        TINPoint.contigAdd(_tinPoints, pointInx, backward.get(baseInx));
                    } else {
                        //determine the being closer to the last contig vs the front
                        double lang = pointAngles.get(pointInx);
                        while (true) {
                            baseInx = contigAngles.ceilingEntry(lang + .000001d).getValue();
                            lang = pointAngles.get(baseInx);
                            if (backward.get(baseInx) == null) {
                                continue;
                            }
                            if (TINPoint.isContiguous(_tinPoints, pointInx, backward.get(baseInx))) {
                                break;
                            }
                            if (TINPoint.isContiguous(_tinPoints, baseInx, forwardContig)) {
                                break;
                            }
                            IXYPoint backA = _tinPoints.get(forwardContig).getXY(fromConverter);
                            IXYPoint backB = _tinPoints.get(baseInx).getXY(fromConverter);
                            IXYPoint frontA = _tinPoints.get(backward.get(baseInx)).getXY(fromConverter);
                            //pt to front distance
                            double d_back = (basePt.getX() - frontA.getX()) * (basePt.getX() - frontA.getX()) + (basePt.getY() - frontA.getY()) * (basePt.getY() - frontA.getY());
                            double d_front = (backA.getX() - backB.getX()) * (backA.getX() - backB.getX()) + (backA.getY() - backB.getY()) * (backA.getY() - backB.getY());

                            if (d_back < d_front) {
                                //point contiguous to front one
                                TINPoint.contigAdd(_tinPoints, pointInx, backward.get(baseInx));
                                forward.put(pointInx, backward.get(baseInx));
                                break;
                            } else {
                                //back one contiguous to this front one 
                                TINPoint.contigAdd(_tinPoints, baseInx, forwardContig);
                                backward.put(baseInx, forwardContig);
                                break;
                            }
                        }
                    }
                }
            }
            // If the quick check finds crossing links, every link is cleared and the mesh is
            // rebuilt as an ungridded TIN. The made flag below is set in either case.
            if (!validateGridQuickCheck(fromConverter)) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Dataset has contiguity crossings. Triangulating as an ungridded TIN...");
                //clear the contiguities and recompute as ungridded
                for (ITINPoint point : _tinPoints) {
                    point.contigClear();
                }
                super.computeMesh(fromConverter, cancelFlag);
            }
            _areContigsMade = true;
        } catch (Exception ex) {
            throw wrapException(ex);
        }
    }

    /**
     * Triangulate.
     *
     * @param useExistingEdges the use existing edges
     * @param fromConverter the from converter
     * @param cancelFlag the cancel flag
     * @throws java.lang.Exception the exception
     */
    @Override
    public void triangulate(boolean useExistingEdges, ICoordinateConversion fromConverter, AtomicBoolean cancelFlag) throws Exception {
        // Base triangulation always runs. The flag only makes a nested call, if adjustTinGrid
        // leads back here, skip the adjustment step.
        super.triangulate(useExistingEdges, fromConverter, cancelFlag);
        if (triangulating) {
            return;
        }
        try {
            triangulating = true;
            if (getTINMetaData() == null) {
                return;
            }
            
            // Only ungridded grids are passed to the adjuster. Grids that are still elliptical
            // keep their ring mesh unchanged.
            if (getTINMetaData().getGridType() == GridType.UnGridded) {
                TinGridAdjuster.adjustTinGrid(this, fromConverter, true, true, true);
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        } finally {
            triangulating = false;
        }
    }

    private static Exception wrapException(Exception ex) {
        // The exception is returned unchanged, so throw wrapException(ex) rethrows the original.
        return ex;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes the cast to T, so a checked throwable passes through without being
        // declared. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
