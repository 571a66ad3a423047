package hec.metvue.base.tin.spatialUtil;

/** Empty marker type. */
class EmptyMarker {
}
