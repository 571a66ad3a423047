/*
 * A shape is defined once in percent coordinates of its box and is drawn into whatever box is
 * passed to draw. The anchor fixes which point of that box lands on the placement, so an anchor of
 * (50,50) centres the box on it. getSize scales the box to pixels.
 */
package hec.metvue.util.interfaces.annotation;

import hec.metvue.util.interfaces.IXYPoint;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTextPane;

/**
 * The archetype shape of an annotation: its segments and label in percent coordinates of its box,
 * the point of the box that its placement pins, and its size on screen at scale 1.
 */
public interface IAnnotationShape {

    /** The name by which placed annotations refer to the shape. */
    String getName();

    /** The group the shape is listed under in the annotation tree. */
    String getGroupName();

    /** The point (percent of the box) that sits at the annotation's location. */
    IXYPoint getAnchorPoint();

    /** Width and height of the box in pixels at scale 1. */
    IXYPoint getSize();

    /**
     * Where the label box is pinned, in the same percent coordinates as the anchor.
     */
    IXYPoint getLabelAnchorPoint();

    /**
     * Size of the label box, the counterpart of getSize for the shape.
     */
    IXYPoint getLabelRectSize();

    /**
     * Draws the segments into the box and the label text through the pane (null: no label);
     * switchBlackWhite swaps black and white.
     */
    void draw(Graphics2D g, Rectangle box, JTextPane label, boolean switchBlackWhite);
}
