/*
 * Records a point move so it can be replayed either way. The constructor captures the point's
 * current lon/lat as the old position. Redo and undo both go through apply, which sets the
 * position and, when asked and the editor has a grid, recomputes that grid's hull extent.
 */
package hec.metvue.util.edit;

import hec.metvue.util.interfaces.tin.ITINPoint;

/**
 * A move of one point to a new longitude (x) and latitude (y), keeping where it was.
 */
class PointMoveEdit {
    final TinTransformer editor;
    final ITINPoint point;
    final double newX;
    final double newY;
    final double oldX;
    final double oldY;

    /** The last argument is unused. */
    PointMoveEdit(TinTransformer editor, ITINPoint point, double newX, double newY, Object unused) {
        this.editor = editor;
        this.point = point;
        this.newX = newX;
        this.newY = newY;
        // Read at construction, so the edit must be built before the point is moved, or old and
        // new positions will be the same.
        this.oldX = point.getLon();
        this.oldY = point.getLat();
    }

    static void redo(PointMoveEdit edit, boolean doComputeAndSetHull) {
        apply(edit, edit.newX, edit.newY, doComputeAndSetHull);
    }

    static void undo(PointMoveEdit edit, boolean doComputeAndSetHull) {
        apply(edit, edit.oldX, edit.oldY, doComputeAndSetHull);
    }

    private static void apply(PointMoveEdit edit, double x, double y, boolean doComputeAndSetHull) {
        edit.point.setLonLat(x, y);
        if (doComputeAndSetHull && edit.editor.getTinGrid() != null) {
            edit.editor.getTinGrid().computeHullExtent(true, false);
        }
    }
}
