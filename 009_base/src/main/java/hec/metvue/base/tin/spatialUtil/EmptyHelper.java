package hec.metvue.base.tin.spatialUtil;

/** Empty helper class. */
class EmptyHelper {
}
