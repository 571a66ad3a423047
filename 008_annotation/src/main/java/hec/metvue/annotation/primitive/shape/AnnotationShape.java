/*
 * Parses one shape element once, in the constructor, into fixed fields: box size, anchor, line
 * colour and width, the drawable segments, and the optional label's text, placement, font and
 * colour. A private copy of the element is kept so toXmlElement can hand back what was read.
 * Drawing walks the segments in document order, each in its own colour or the shape's, then paints
 * the label through a text pane the caller supplies, placed by the label anchor as a percent of
 * the box. Black and white can be swapped for both lines and text, while other colours pass
 * through.
 */
package hec.metvue.annotation.primitive.shape;

import hec.metvue.annotation.primitive.shape.segment.ShapeSegment;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationShape;
import hec.metvue.util.primitives.XYPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

import org.jdom.Element;

/**
 * An archetype shape read from a {@code <shape>} element of an annotation file:
 * {@code <shape name width height anchorx anchory color linewidth>} (size in pixels at scale 1,
 * anchor in percent of the box, line colour #rrggbb) holding an optional
 * {@code <label x y w h font size style color>text</label>} and the segments
 * ({@code rectangle, ellipse, arc, polyline, polygon}), all in percent of the box.
 */
public class AnnotationShape implements IAnnotationShape {

    private final Element _xml;
    private final String _name;
    private final String _groupName;
    private final IXYPoint _size;
    private final IXYPoint _anchor;
    private final Color _color;
    private final float _lineWidth;
    private final List<ShapeSegment> _segments = new ArrayList<>();
    private final String _text;
    private final IXYPoint _labelAnchor;
    private final IXYPoint _labelSize;
    private final Font _font;
    private final Color _textColor;

    public AnnotationShape(Element xml) {
        // Cloned, so later changes to the caller's element do not alter what toXmlElement returns.
        this._xml = (Element) xml.clone();
        this._name = xml.getAttributeValue("name");
        // The name is checked before anything else, since it is also the default group name.
        if (this._name == null) {
            throw new IllegalArgumentException("An annotation shape needs a name.");
        }
        this._groupName = xml.getAttributeValue("group", this._name);
        // A missing width or height defaults to 100, but an attribute that is present and not
        // numeric makes Double.parseDouble throw, aborting construction.
        this._size = new XYPoint(number(xml, "width", 100), number(xml, "height", 100));
        this._anchor = new XYPoint(number(xml, "anchorx", 0), number(xml, "anchory", 0));
        // Color.decode throws NumberFormatException on a malformed value, so a bad colour also
        // aborts construction.
        this._color = Color.decode(xml.getAttributeValue("color", "#000000"));
        this._lineWidth = (float) number(xml, "linewidth", 1);
        // Every child is offered to fromXml, and the label and unknown elements come back null and
        // are skipped, so segments keep document order, which is their drawing order.
        for (Object child : xml.getChildren()) {
            ShapeSegment segment = ShapeSegment.fromXml((Element) child);
            if (segment != null) {
                this._segments.add(segment);
            }
        }
        // getChild returns only the first label child, so any further labels are ignored.
        Element label = xml.getChild("label");
        if (label != null) {
            this._text = label.getText();
            this._labelAnchor = new XYPoint(number(label, "x", 0), number(label, "y", 0));
            this._labelSize = new XYPoint(number(label, "w", 100), number(label, "h", 100));
            // Style is read as a number and truncated, e.g. style="1" gives Font.BOLD, and the
            // point size defaults to 12.
            this._font = new Font(label.getAttributeValue("font", Font.SANS_SERIF), (int) number(label, "style", Font.PLAIN),
                    (int) number(label, "size", 12));
            this._textColor = Color.decode(label.getAttributeValue("color", "#000000"));
        } else {
            // No label: an empty rectangle, for which the layer makes no text pane.
            this._text = null;
            this._labelAnchor = new XYPoint(0, 0);
            this._labelSize = new XYPoint(0, 0);
            this._font = null;
            this._textColor = null;
        }
    }

    /**
     * Returns the default only when the attribute is absent; a non-numeric value throws
     * NumberFormatException.
     */
    private static double number(Element e, String attribute, double def) {
        String value = e.getAttributeValue(attribute);
        return value == null ? def : Double.parseDouble(value);
    }

    /** The shape's element as read, for writing the file back. */
    public Element toXmlElement() {
        return (Element) this._xml.clone();
    }

    @Override
    public String getName() {
        return this._name;
    }

    /** The shape's group attribute, else its name. */
    @Override
    public String getGroupName() {
        return this._groupName;
    }

    @Override
    public IXYPoint getAnchorPoint() {
        return this._anchor;
    }

    @Override
    public IXYPoint getSize() {
        return this._size;
    }

    @Override
    public IXYPoint getLabelAnchorPoint() {
        return this._labelAnchor;
    }

    @Override
    public IXYPoint getLabelRectSize() {
        return this._labelSize;
    }

    @Override
    public void draw(Graphics2D g, Rectangle box, JTextPane label, boolean switchBlackWhite) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // One stroke width serves every segment, so it is set once before the loop.
        g.setStroke(new BasicStroke(this._lineWidth));
        for (ShapeSegment segment : this._segments) {
            // A segment with no colour of its own falls back to the shape's colour, and the swap
            // is applied after that choice.
            g.setColor(switchColor(segment.getColor() != null ? segment.getColor() : this._color, switchBlackWhite));
            segment.drawSegment(g, box);
        }
        // The label is skipped entirely when either the pane or the text is missing.
        if (label != null && this._text != null) {
            // Text is replaced only when it differs, so an unchanged label is not reset on every
            // paint.
            if (!this._text.equals(label.getText())) {
                label.setText(this._text);
            }
            label.setFont(this._font);
            label.setForeground(switchColor(this._textColor, switchBlackWhite));
            // Anchor percent to pixels, e.g. box.x 200, width 80, anchor x 25 gives 200 + 20 =
            // 220.
            int x = box.x + (int) (this._labelAnchor.getX() * box.width / 100.);
            int y = box.y + (int) (this._labelAnchor.getY() * box.height / 100.);
            // A child graphics translated to the label's corner and clipped to the pane's size
            // lets label.paint draw at its own origin; it is disposed in finally even if painting
            // throws.
            Graphics2D lg = (Graphics2D) g.create(x, y, label.getWidth(), label.getHeight());
            try {
                label.paint(lg);
            } finally {
                lg.dispose();
            }
        }
    }

    /** Black for white and white for black when switched; other colours stay. */
    static Color switchColor(Color c, boolean switchBlackWhite) {
        // Example: BLACK with the switch on returns WHITE, WHITE returns BLACK, and red is
        // returned unchanged; with the switch off every colour is returned as given.
        if (switchBlackWhite && (Color.BLACK.equals(c) || Color.WHITE.equals(c))) {
            return Color.BLACK.equals(c) ? Color.WHITE : Color.BLACK;
        }
        return c;
    }
}
