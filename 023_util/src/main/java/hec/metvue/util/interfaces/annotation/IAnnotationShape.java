package hec.metvue.util.interfaces.annotation;

import hec.metvue.util.interfaces.IXYPoint;

/**
 * The archetype shape of an annotation: where its label sits and how large the label is.
 */
public interface IAnnotationShape {

    IXYPoint getLabelAnchorPoint();

    IXYPoint getLabelRectSize();
}
