/*
 * Loads an annotation XML file in its constructor into a name-keyed map of archetype shapes and an
 * ordered list of annotations. It can also place new annotations, find the one under a screen
 * point, and write everything back. Read failures are caught and leave the file invalid.
 * saveAnnotations writes only a valid file that has a modified annotation, then clears every
 * annotation's modified flag. annotationAt treats later list entries as lying on top and searches
 * from the end.
 */
package hec.metvue.annotation.materialized;

import hec.metvue.annotation.primitive.shape.AnnotationShape;
import hec.metvue.util.interfaces.annotation.IAnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.annotation.IAnnotationShape;

import hec.metvue.util.primitives.XYPoint;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * An XML file of annotations: {@code <annotations>} holding the archetype {@code <shape>}s and the
 * annotations placed with them ({@code <absoluteAnnotation>} at a percent position of the panel,
 * {@code <relativeAnnotation>} at a lon/lat). A file that cannot be read is kept, not valid and
 * without annotations.
 */
public class AnnotationFile implements IAnnotationFile {

    private static final Logger LOG = Logger.getLogger(AnnotationFile.class.getName());

    private final String _filename;
    private boolean _active = true;
    private boolean _valid;
    /**
     * Keyed by shape name in file order; a repeated name replaces the earlier shape but keeps its
     * place.
     */
    private final Map<String, IAnnotationShape> _shapes = new LinkedHashMap<>();
    private final List<IAnnotationCustomizer> _annotations = new ArrayList<>();

    public AnnotationFile(String filename) {
        this._filename = filename;
        try {
            Element root = new SAXBuilder().build(new File(filename)).getRootElement();
            // Shapes are read in a first pass, so an annotation may name a shape that appears
            // after it in the file.
            for (Object o : root.getChildren("shape")) {
                AnnotationShape shape = new AnnotationShape((Element) o);
                this._shapes.put(shape.getName(), shape);
            }
            // Children other than the two annotation kinds, shapes included, are skipped in this
            // pass.
            for (Object o : root.getChildren()) {
                Element e = (Element) o;
                if ("absoluteAnnotation".equals(e.getName())) {
                    this._annotations.add(new AbsoluteCustomizer(e, this._shapes));
                } else if ("relativeAnnotation".equals(e.getName())) {
                    this._annotations.add(new RelativeCustomizer(e, this._shapes));
                }
            }
            this._valid = true;
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Annotation file " + filename + " could not be read: " + e.getMessage());
            // Shapes read before the failure stay in the map; only the annotations are dropped,
            // and _valid stays false so saveAnnotations never writes over the file.
            this._annotations.clear();
        }
    }

    @Override
    public String getFilename() {
        return this._filename;
    }

    @Override
    public boolean isActive() {
        return this._active;
    }

    public void setActive(boolean active) {
        this._active = active;
    }

    @Override
    public boolean isValidFile() {
        return this._valid;
    }

    @Override
    public List<IAnnotationCustomizer> getAnnotations() {
        // The live list: annotations added or removed through it are the ones later saved and
        // searched.
        return this._annotations;
    }

    /** The archetype shapes that annotations of this file are placed with. */
    public List<IAnnotationShape> getShapes() {
        // A copy, so callers cannot change the name map through it.
        return new ArrayList<>(this._shapes.values());
    }

    /**
     * Places a new annotation of the shape with its anchor at the screen point: relative, it keeps
     * the lon/lat under the point (it moves with the map); else the point's percent position of the
     * window. It is drawn at the shape's own size and written at the next save.
     */
    public IAnnotationCustomizer place(IAnnotationShape shape, Point screenLoc, boolean relative, IAnnotationCoordinateInfo map)
            throws Exception {
        IAnnotationCustomizer annotation = relative
                ? new RelativeCustomizer(shape, screenLoc, 1.0, map.getMapScale(), map.getCoordConverter())
                : new AbsoluteCustomizer(shape, screenLoc, 1.0, map.getPanelRect().getSize());
        // Appended last, so annotationAt finds it before any older annotation it overlaps.
        this._annotations.add(annotation);
        return annotation;
    }

    /** The active annotation drawn last whose box holds the screen point (null when none does). */
    public IAnnotationCustomizer annotationAt(Point2D p, IAnnotationCoordinateInfo map) {
        for (int i = this._annotations.size() - 1; i >= 0; i--) {
            IAnnotationCustomizer c = this._annotations.get(i);
            Point2D min = c.translateBasePoint(map, new XYPoint(0, 0), null);
            Point2D max = c.translateBasePoint(map, new XYPoint(100, 100), null);
            // Bounds are inclusive: with a box from 10,20 to 50,40 the point 50,30 hits while
            // 51,30 misses, and inactive annotations never hit.
            if (c.isActive() && p.getX() >= min.getX() && p.getX() <= max.getX() && p.getY() >= min.getY() && p.getY() <= max.getY()) {
                return c;
            }
        }
        return null;
    }

    /** Writes the shapes and annotations back to the file when an annotation was changed. */
    @Override
    public void saveAnnotations() throws Exception {
        boolean modified = false;
        for (IAnnotationCustomizer c : this._annotations) {
            modified |= ((AbstractAnnotationCustomizer) c).isModified();
        }
        // An invalid file is never written, so a file that failed to load is not replaced.
        if (!modified || !this._valid) {
            return;
        }
        // The document is rebuilt from scratch from the in-memory shapes and annotations; the old
        // file content is not merged.
        Element root = new Element("annotations");
        for (IAnnotationShape shape : this._shapes.values()) {
            root.addContent(((AnnotationShape) shape).toXmlElement());
        }
        for (IAnnotationCustomizer c : this._annotations) {
            ((AbstractAnnotationCustomizer) c).toXmlElement(root, false);
        }
        // The stream is closed by try-with-resources even when writing fails.
        try (OutputStream out = new FileOutputStream(this._filename)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        }
        // Flags are cleared only after a successful write; if output throws, they stay set and the
        // next save tries again.
        for (IAnnotationCustomizer c : this._annotations) {
            ((AbstractAnnotationCustomizer) c).setModified(false);
        }
    }
}
