/*
 * Declares what a map window needs from an image editor: whether it handles a given edit mode,
 * setup, a begin/end bracket around one drag, the edited image for each mouse position, the image
 * size, and property-change listeners.
 */
package hec.metvue.gui.imageeditors;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

/**
 * An editor of the picture a map window shows: it takes the TIN layers' image, changes it as the mouse
 * drags, and gives the result to draw.
 */
public interface IImageEditor {

    /**
     * What the mouse does to the image. The map window's edit mode (getEditMode) picks the editor:
     * offset, rotate and zoom are transform modes; translate and scale are the transform editor's own.
     */
    enum ImageEditMode {
        none, offset, rotate, zoom, translate, scale;

        /**
         * Static, so the mode is shared by every map window and not held per editor; it starts at
         * none.
         */
        private static ImageEditMode editMode = none;

        /** The edit mode the map windows are in. */
        public static ImageEditMode getEditMode() {
            return editMode;
        }

        public static void setEditMode(ImageEditMode mode) {
            editMode = mode;
        }
    }

    /** The edited image after the mouse moved to currentPoint (null: the image as it stands). */
    BufferedImage getImage(Point currentPoint);

    boolean canHandleImageMode(ImageEditMode imageMode);

    boolean initialize(Point rotationAnchor);

    boolean beginEdit(Point rotationAnchor);

    boolean endEdit();

    Dimension getImageSize();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
