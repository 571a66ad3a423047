/*
 * Declares an empty package-private class with no members.
 */
package hec.metvue.base.tin.spatialUtil;

class TinSpatialPlaceholder {
}
