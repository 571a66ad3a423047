/*
 * Provides an image editor that does nothing: it claims only the mode given to its constructor,
 * returns no image, reports every initialize and edit call as failed, gives a zero size and
 * ignores listeners.
 */
package hec.metvue.gui.imageeditors;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

public class NullImageEditor implements IImageEditor {

	ImageEditMode	mode;
	public NullImageEditor(ImageEditMode mode) {
		this.mode = mode;
	}

	@Override
	public BufferedImage getImage(Point currentPoint) {
		return null;
	}

	@Override
	public boolean canHandleImageMode(ImageEditMode imageMode) {
		// Compares by identity, so a null mode matches only a null request.
		return mode == imageMode;
	}

	@Override
	public boolean initialize(Point rotationAnchor) {
		return false;
	}

	@Override
	public boolean beginEdit(Point rotationAnchor) {
		return false;
	}

	@Override
	public boolean endEdit() {
		return false;
	}

	@Override
	public Dimension getImageSize() {

		return new Dimension();
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {

	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {

	}

}
