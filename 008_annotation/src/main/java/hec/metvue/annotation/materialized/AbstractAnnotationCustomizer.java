/*
 * Shared state and behaviour of placed annotations, which are built for a new placement, from a
 * saved XML element, or as a copy. getMultiplier turns scale times magnification into a screen
 * size and stores it for getSizeInScreenCoords. draw maps the base points 0,0 and 100,100 to a
 * screen box through the subclass's translateBasePoint. The modified flag tells the owning file
 * whether a save must write, and equals and hashCode look only at the class, shape name and active
 * flag.
 */
package hec.metvue.annotation.materialized;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationShape;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Map;

import javax.swing.JTextPane;

import org.jdom.Element;

/**
 * Base of the placed annotations: the archetype shape, its scale (1 draws it at the shape's own
 * pixel size) and magnification factor, and whether it is active. The subclasses say where the
 * shape's anchor point lies on screen. In XML the element names its shape ({@code shape}
 * attribute, one of the file's archetypes) and may say {@code active="false"}; the scale and
 * magnification factor are attributes of its {@code <loc>} child.
 */
public abstract class AbstractAnnotationCustomizer implements IAnnotationCustomizer {

    private final IAnnotationShape _shape;
    private final double _unitlessMapScale;
    private final double _magnificationFactor;
    private boolean _active = true;
    private boolean _modified;
    /**
     * Overwritten by each getMultiplier call; it reads 0 by 0 until the first one.
     */
    private final IXYPoint _sizeInScreenCoords = new XYPoint(0, 0);

    protected AbstractAnnotationCustomizer(IAnnotationShape shape, double scale) throws Exception {
        if (shape == null) {
            throw new Exception("An annotation needs a shape.");
        }
        this._shape = shape;
        this._unitlessMapScale = scale;
        this._magnificationFactor = 1.0;
        // A new placement starts modified, so the owning file is written at its next save.
        this._modified = true;
    }

    protected AbstractAnnotationCustomizer(Element xml, Map<String, IAnnotationShape> archetypes) throws Exception {
        String name = xml.getAttributeValue("shape");
        // A missing shape attribute looks up null and fails the same way as an unknown name.
        this._shape = archetypes.get(name);
        if (this._shape == null) {
            throw new Exception("Unknown annotation shape " + name);
        }
        // Only the exact text false deactivates; a missing or other value leaves the annotation
        // active.
        this._active = !"false".equals(xml.getAttributeValue("active"));
        Element loc = xml.getChild("loc");
        String scale = loc == null ? null : loc.getAttributeValue("scale");
        String magnification = loc == null ? null : loc.getAttributeValue("magnificationFactor");
        this._unitlessMapScale = scale == null ? 1.0 : Double.parseDouble(scale);
        // A missing loc child or attribute gives 1.0, and a value that is not a number throws
        // NumberFormatException out of the constructor. The modified flag stays false, so
        // annotations read from a file are written again only after a change.
        this._magnificationFactor = magnification == null ? 1.0 : Double.parseDouble(magnification);
    }

    protected AbstractAnnotationCustomizer(AbstractAnnotationCustomizer src) throws Exception {
        this._shape = src._shape;
        this._unitlessMapScale = src._unitlessMapScale;
        this._magnificationFactor = src._magnificationFactor;
        this._active = src._active;
        // The screen size is not copied; the copy reads 0 by 0 until its own getMultiplier call.
        this._modified = src._modified;
    }

    /**
     * The factor from the shape's own size to its size on screen (scale times magnification); it
     * also sets the size that getSizeInScreenCoords answers.
     */
    protected double getMultiplier(IAnnotationCoordinateInfo map) {
        double multiplier = this._unitlessMapScale * this._magnificationFactor;
        // With scale 2 and magnification 1.5 the multiplier is 3, and a 40 by 20 shape gets a 120
        // by 60 screen size.
        this._sizeInScreenCoords.setXY(this._shape.getSize().getX() * multiplier, this._shape.getSize().getY() * multiplier);
        return multiplier;
    }

    @Override
    public IAnnotationShape getShape() {
        return this._shape;
    }

    /** Width and height of the shape's box on screen, as of the last getMultiplier. */
    protected IXYPoint getSizeInScreenCoords() {
        return this._sizeInScreenCoords;
    }

    public double getUnitlessMapScale() {
        return this._unitlessMapScale;
    }

    public double getRelativeMagnificationFactor() {
        return this._magnificationFactor;
    }

    @Override
    public boolean isActive() {
        return this._active;
    }

    public boolean isModified() {
        return this._modified;
    }

    public void setModified(boolean modified) {
        this._modified = modified;
    }

    /** Draws the shape in its box on screen, its label through the annotation's text pane. */
    @Override
    public void draw(Graphics2D g, IAnnotationCoordinateInfo map, boolean switchBlackWhite,
            Map<IAnnotationCustomizer, JTextPane> textPanes) {
        Point2D min = translateBasePoint(map, new XYPoint(0, 0), null);
        Point2D max = translateBasePoint(map, new XYPoint(100, 100), null);
        // Coordinates are cast to int, dropping fractions; a max left of or above min gives a
        // negative width or height.
        Rectangle box = new Rectangle((int) min.getX(), (int) min.getY(), (int) (max.getX() - min.getX()),
                (int) (max.getY() - min.getY()));
        this._shape.draw(g, box, textPanes == null ? null : textPanes.get(this), switchBlackWhite);
    }

    /** Adds the shape's name (and active="false" when inactive) to the annotation's element and returns it. */
    public Element toXmlElement(Element element, boolean complete) {
        element.setAttribute("shape", this._shape.getName());
        // Active is always written in complete output, otherwise only when false, since a missing
        // attribute reads back as active.
        if (complete || !this._active) {
            element.setAttribute("active", Boolean.toString(this._active));
        }
        return element;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        AbstractAnnotationCustomizer other = (AbstractAnnotationCustomizer) obj;
        // Scale, magnification and position are not compared, so two annotations of one class and
        // shape at different places are equal.
        return this._shape.getName().equals(other._shape.getName()) && this._active == other._active;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal annotations hash alike.
        return 79 * this._shape.getName().hashCode() + (this._active ? 1 : 0);
    }
}
