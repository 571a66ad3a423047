/*
 * Holds three plain constants; the enum has no fields or methods of its own.
 */
package hec.metvue.nb.actions;

/**
 * Which of a node's map lists a MapModifyAction works on: the borders and layers, the
 * basin-average polygons, or both.
 */
public enum MapLayerType {
    Border, Polygon, Both
}
