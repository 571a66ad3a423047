/*
 * Wraps one annotation shape as a childless tree node whose internal name and display name are
 * both the shape's name, keeping the shape for package code to reach.
 */
package hec.metvue.annotation.primitive.nb.node;

import hec.metvue.util.interfaces.annotation.IAnnotationShape;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * The tree node of one annotation shape (a leaf named after the shape).
 */
class AnnotationShapeNode extends AbstractNode {

    final IAnnotationShape shape;

    AnnotationShapeNode(IAnnotationShape shape) {
        super(Children.LEAF);
        this.shape = shape;
        setName(shape.getName());
        setDisplayName(shape.getName());
    }
}
