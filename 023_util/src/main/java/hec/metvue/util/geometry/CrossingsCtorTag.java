package hec.metvue.util.geometry;

/***
 * Marker type used only to select a constructor of `GridCellTriCrossings`.
 */
class CrossingsCtorTag
{}
