/*
 * Records a point status change for undo and redo. The constructor snapshots the point's current
 * status as the old one. Redo and undo set the new or the old status through apply, which
 * recomputes the hull extent only when the caller asks and the editor has a grid.
 */
package hec.metvue.util.edit;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINPoint;

/**
 * A change of one point's status, keeping the status it had when the edit was made.
 */
class PointStatusEdit {
    final TinTransformer editor;
    final ITINPoint point;
    final ITINPoint.POINTSTATUS newStatus;
    final ITINPoint.POINTSTATUS oldStatus;

    /** The last argument is unused. */
    PointStatusEdit(TinTransformer editor, ITINPoint point, ITINPoint.POINTSTATUS newStatus, Object unused) {
        this.editor = editor;
        this.point = point;
        this.newStatus = newStatus;
        // Read here, so the edit must be built before the point's status is changed, or old and
        // new will match.
        this.oldStatus = point.getPointStatus();
    }

    static void redo(PointStatusEdit edit, ICoordinateConversion conversion, boolean doComputeAndSetHull) {
        apply(edit, edit.newStatus, doComputeAndSetHull);
    }

    static void undo(PointStatusEdit edit, ICoordinateConversion conversion, boolean doComputeAndSetHull) {
        apply(edit, edit.oldStatus, doComputeAndSetHull);
    }

    private static void apply(PointStatusEdit edit, ITINPoint.POINTSTATUS status, boolean doComputeAndSetHull) {
        edit.point.setPointStatus(status);
        // A null grid skips the recompute instead of failing.
        if (doComputeAndSetHull && edit.editor.getTinGrid() != null) {
            edit.editor.getTinGrid().computeHullExtent(true, false);
        }
    }
}
