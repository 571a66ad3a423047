/*
 * Defines the view of a TIN editor that grids and their viewers use: the grid being edited, the
 * transaction stack with its insert position, and the XY-plane transforms. Transactions before the
 * insert position are the applied ones, and rollforward redoes the next.
 */
package hec.metvue.util.edit;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;

import java.util.List;

/**
 * What a grid and its viewers see of the editor that changes it: its grid, its stack of edits and
 * the spatial edits they may ask for.
 */
public interface TinTransformer {

    /**
     * May be null; PointMoveEdit and PointStatusEdit check for that before recomputing the hull.
     */
    ITINGrid getTinGrid();

    /** The transactions before the insert position: spatial ones, additions and deletions, or both. */
    List<EditTransaction> getEditTxns(boolean spatialEdits, boolean addAndDelEdits);

    /** Replaces the stack with copies of the transactions, none applied. */
    void setEditTxns(List<EditTransaction> transactions);

    boolean setTxnInsertPosition(int insertPosition);

    /** Redoes the next transaction; returns the new insert position. */
    int rollforward(boolean doComputeAndSetHull);

    void rotateTinOnXYPlane(double pivotX, double pivotY, double rotationAngle, TinEditor.RotationUnits unitType,
            ICoordinateConversion displayCoordinateConverter);

    void scaleTinOnXYPlane(double pivotX, double pivotY, double xScaleFactor, double yScaleFactor,
            ICoordinateConversion displayCoordinateConverter);

    void translateTinOnXYPlane(double xTranslation, double yTranslation, ICoordinateConversion displayCoordinateConverter);
}
