package hec.metvue.annotation.primitive.shape.segment;

/**
 * A closed segment (rectangle, ellipse, arc, polygon), as opposed to an open polyline.
 */
public interface IShapeObject {
}
