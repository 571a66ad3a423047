/*
 * Holds the z value and status that a calibration records for one point, with the editor it
 * belongs to; nothing changes once built.
 */
package hec.metvue.util.edit;

import hec.metvue.util.interfaces.tin.ITINPoint;

/**
 * The z value and status of one point, kept for undoing and redoing a calibration.
 */
class PointCalibration {
    final TinTransformer editor;
    final double zValue;
    final ITINPoint.POINTSTATUS pointStatus;

    /** The last argument is unused. */
    PointCalibration(TinTransformer editor, double zValue, ITINPoint.POINTSTATUS pointStatus, Object unused) {
        this.editor = editor;
        this.zValue = zValue;
        this.pointStatus = pointStatus;
    }
}
