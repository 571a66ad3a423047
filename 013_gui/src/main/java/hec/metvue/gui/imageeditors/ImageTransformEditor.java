package hec.metvue.gui.imageeditors;

import hec.metvue.gui.bkgdraw.IBackgroundPaint;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.MapCoordinateConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * Keeps the translate, rotate and scale parts of the drag as three transforms. Drawing composes
 * them so a point is scaled about centerPoint first, then rotated about it, then shifted.
 */
public class ImageTransformEditor extends AbstractImageEditor {

	/**
	 * Screen pixel coordinates, copied on initialize so later changes to the caller's Point do not
	 * move it.
	 */
	private Point			centerPoint; // point about which to rotate and scale;

	private final AffineTransform	translationTransform	= new AffineTransform();

	private final AffineTransform	rotationTransform		= new AffineTransform();

	private final AffineTransform	scalingTransform		= new AffineTransform();

	private ImageEditMode			currentMode				= ImageEditMode.rotate;

	private ImageEditMode			previousMode			= ImageEditMode.translate;

	private double					rotationInRadians		= 0;

	/**
	 * Null means the next point passed to getImage is treated as a button press, which resets
	 * pressPoint and the scale box.
	 */
	private XYPoint					lastDragPoint			= null;

	private XYPoint					pressPoint				= null;

	private XYPoint					currentPoint			= new XYPoint();

	private double					scalingFactorX			= 1;

	private double					scalingFactorY			= 1;

	/**
	 * Half-width of the scale guide box, at least 25 pixels and widened to the buffer's aspect
	 * ratio.
	 */
	private int						scaleBoxWidth;

	private int						scaleBoxHeight;

	private boolean					initialized				= false;

	/**
	 * True while a transform or apply step runs. All initialize overloads return false meanwhile,
	 * so a listener reacting to the fired change cannot reset state mid-update.
	 */
	private boolean					transforming			= false;

	// ------------------------------------------------------
	// constructors

	ImageTransformEditor(IBackgroundPaint painter, ImageEditMode mode) {
		super(painter);

		currentMode = mode;
	}

	// ------------------------------------------------------
	// operations

	/*------------  initialize ------------------
	 * 
	 * description:
	 * 
	 * initializes the transform editor
	 * 
	 * calls the specialized versions so we all always
	 * go through the same logic
	 * 
	 * Pre-conditions: painCompoenent is set,
	 * image buffer is set / image
	 * the base image and painted image buffers are assumed to contain valid image data
	 * 
	 * Post-conditions: super.initialize called, transform settings initialized,
	 * internal flags reset to start a new transform (e.g., when current image is updated)
	 * 
	 * @see hec.metvue.gui.imageeditors.AbstractImageEditor#initialize()
	 */
	@Override
	public boolean initialize(Point rotationAnchor) {

		if (transforming) {
			return false;
		}

		/* Defer to the method that takes the mode as a parameter */
		return initialize(rotationAnchor, currentMode);
	}

	public boolean initialize(ImageEditMode imageEditMode) {
		if (transforming) {
			return false;
		}
		initialized = false;
		// Needs a master buffer and a non-empty paint sequence; otherwise this returns false and
		// leaves initialized false. Integer halving puts an 801x600 buffer's anchor at (400,300).
		if (_painter.getMasterPaintBuffer() != null
				&& _painter.getComponentsToPaintSequence() != null
				&& _painter.getComponentsToPaintSequence().size() > 0) {

			initialize(new Point(_painter.getMasterPaintBuffer().getWidth() / 2,
					_painter.getMasterPaintBuffer().getHeight() / 2),
					imageEditMode);
			initialized = true;
		}
		return initialized;
	}

	public final boolean initialize(Point rotationAnchorPoint, ImageEditMode imageEditMode) {

		if (transforming) {
			return false;
		}

		try {

			super.initialize();
			centerPoint = new Point(rotationAnchorPoint);

			this.currentMode = imageEditMode;
			translationTransform.setToIdentity();
			rotationTransform.setToIdentity();
			scalingTransform.setToIdentity();
			// previousMode becomes translate unless the new mode is rotate, so toggleMode from
			// scale returns to the other drag mode.
			previousMode = (currentMode == ImageEditMode.rotate) ? ImageEditMode.translate
					: ImageEditMode.rotate;
			rotationInRadians = 0;
			lastDragPoint = null;
			scalingFactorX = 1;
			scalingFactorY = 1;
			_propertyChangeHandler.firePropertyChange("imagetransformmodified",
					null, null);
			initialized = true;

		} catch (Exception e) {
			// Fails only when assertions are enabled; otherwise the error shows as a false return.
			assert (false);
			initialized = false;
		}

		return initialized;
	}

	/*------------  beginEdit ------------------
	 * 
	 * description:
	 * 
	 * initializes the transform and calls the base class's begin editing method
	 * 
	 * 
	 * Post-conditions:
	 * initialize() was called
	 * base class's begin editing called
	 * 
	 * @see hec.metvue.gui.imageeditors.IImageEditor#beginEdit()
	 */
	@Override
	public boolean beginEdit(Point rotationAnchor) {
		if (!initialized) {

			initialize(rotationAnchor);

		} else {

			// Once initialized, only the anchor moves and the accumulated transforms are kept.
			centerPoint.setLocation(rotationAnchor);
		}

		return super.beginEdit();
	}

	/*------------  endEdit ------------------
	 * 
	 * description:
	 * 
	 * disables edit mode and resets transform settings
	 * returns whether or not the edit mode was actually
	 * enabled prior to this call
	 * 
	 * @see hec.metvue.gui.imageeditors.AbstractImageEditor#endEdit()
	 */
	@Override
	public boolean endEdit() {

		boolean r = false;

		try {

			transforming = true;

			// Returns false, with nothing reset, when no edit is active. The finally clears the
			// guard even if the base endEdit throws.
			if (_inEdit) {

				translationTransform.setToIdentity();
				rotationTransform.setToIdentity();
				scalingTransform.setToIdentity();
				lastDragPoint = null;
				rotationInRadians = 0;
				scalingFactorX = 1;
				scalingFactorY = 1;
				r = super.endEdit();
				_propertyChangeHandler.firePropertyChange("imagetransformmodified",
						null, null);
			}
		} finally {

			transforming = false;
		}

		return r;
	}

	@Override
	public boolean canHandleImageMode(ImageEditMode imageMode) {
		return (imageMode == ImageEditMode.rotate)
				|| (imageMode == ImageEditMode.scale)
				|| (imageMode == ImageEditMode.translate);
	}

	/*------------  getRotation ------------------
	 * 
	 * description:
	 * 
	 * returns the current rotation angle in radians
	 * 
	 * @ return double
	 */
	public double getRotationInRadians() {
		return rotationInRadians;
	}

	public double getRotationInDegrees() {
		return rotationInRadians * 180. / Math.PI;
	}

	/**
	 * getRotationAnchorPoint
	 * 
	 * gets X and Y screen coordinates for the rotation anchor
	 * 
	 * @return - Point
	 */
	public Point getRotationAnchorPoint() {

		return new Point(centerPoint);
	}

	public Point getScalingAnchorPoint() {

		return new Point(centerPoint);
	}

	/**
	 * getTranslation
	 * 
	 * gets the X and Y translation amounts in screen coordinates
	 * 
	 * @return - Point
	 */
	public Point getTranslation() {

		// Fractional translation is truncated toward zero.
		return new Point((int) translationTransform.getTranslateX(),
				(int) translationTransform.getTranslateY());
	}

	public Point2D getTranslationInMapUnits(MapCoordinateConverter pixelConverter, boolean doRounding) {

		Point p = getTranslation();
		Dimension d = getImageSize();

		// Both ends are measured from the image centre, so any fixed offset in the converter
		// cancels in the difference.
		double x1 = pixelConverter.x2e(d.width / 2 + p.x);
		double x0 = pixelConverter.x2e(d.width / 2);

		double y1 = pixelConverter.y2n(d.height / 2 + p.y);
		double y0 = pixelConverter.y2n(d.height / 2);
		if (doRounding) {

			/*---------- round using at most 4 significant digits ---------------*/

			int places = 3;

			if ((Math.max(x1 - x0, y1 - y0) != 0f)) {

				// Keeps about four digits before the point. A largest delta of 123.4 gives log10
				// of 2.09, so 2 places and factor 100. If both deltas are negative, log10 gives
				// NaN, which casts to 0 and gives 4 places.
				places = Math.max(0,
						4 - (int) Math.log10(Math.max(x1 - x0, y1 - y0)));
			}

			double factor = Math.pow(10, places);

			// The long cast truncates toward zero rather than rounding.
			x1 = (long) ((x1 - x0) * factor) / factor;
			y1 = (long) ((y1 - y0) * factor) / factor;
		} else {

			x1 = x1 - x0;
			y1 = y1 - y0;
		}
		return new Point2D.Double(x1, y1);
	}

	public double getScalingFactorX() {
		return scalingFactorX;
	}

	public double getScalingFactorY() {
		return scalingFactorY;
	}

	public ImageEditMode toggleMode() {
		if (null != currentMode) {
			switch (currentMode) {
			case translate:
				setCurrentMode(ImageEditMode.rotate);
				break;
			case rotate:
				setCurrentMode(ImageEditMode.translate);
				break;
			default:
				setCurrentMode(previousMode);
				break;
			}
		}

		return currentMode;
	}

	public void setCurrentMode(ImageEditMode imageEditMode) {
		// Clearing lastDragPoint makes the next point a fresh press, so the first move in the new
		// mode does not jump from a stale position.
		if (currentMode != imageEditMode) {
			previousMode = currentMode;
			currentMode = imageEditMode;
			lastDragPoint = null;
		}
	}

	public ImageEditMode getCurrentMode() {
		return currentMode;
	}

	public BufferedImage getImage(double rotationInRadians, int translateX, int translateY, double scalingFactor) {

		assert (initialized);

		try {

			transforming = true;

			// Replaces the transforms with these absolute values rather than adding to them, and
			// scales both axes uniformly.
			this.rotationInRadians = rotationInRadians;
			this.scalingFactorX = scalingFactor;
			this.scalingFactorY = scalingFactor;

			rotationTransform.setToIdentity();
			scalingTransform.setToIdentity();
			translationTransform.setToIdentity();
			lastDragPoint = null;

			rotationTransform.rotate(this.rotationInRadians, centerPoint.getX(), centerPoint.getY());
			// Pre-translating by c*(1-s) keeps the centre fixed. With c=100 and s=2, 100 maps to
			// 100*2-100 = 100.
			scalingTransform.translate(
					centerPoint.x * (1 - this.scalingFactorX),
					centerPoint.y * (1 - this.scalingFactorY));
			scalingTransform.scale(scalingFactor, scalingFactor);
			translationTransform.translate(translateX, translateY);

			/*
			 * draw painted image over actual tin view
			 */
			Graphics2D g2 = _resultantImage.createGraphics();
			g2.drawImage(_painter.getMasterPaintBuffer(), 0, 0, null);
			AffineTransform concatenatedAffineTransform = new AffineTransform();
			concatenatedAffineTransform.concatenate(translationTransform);
			concatenatedAffineTransform.concatenate(rotationTransform);
			concatenatedAffineTransform.concatenate(scalingTransform);
			g2.setTransform(concatenatedAffineTransform);
			g2.drawImage(_baseImage, 0, 0, null);

			g2.dispose();

			_propertyChangeHandler.firePropertyChange("imagetransformmodified",
					null, null);

		} finally {

			transforming = false;
		}

		return _resultantImage;

	}

	@Override
	public BufferedImage getImage(Point currentPoint) {
		assert (initialized);

		try {

			transforming = true;

			XYPoint origin = new XYPoint(centerPoint.x, centerPoint.y);
			// A null point changes no transform and only redraws the current state.
			if (currentPoint != null) {
				this.currentPoint.setX(currentPoint.x);
				this.currentPoint.setY(currentPoint.y);
				if (lastDragPoint == null) { // button down; initialize
					lastDragPoint = new XYPoint(currentPoint.x, currentPoint.y);
					pressPoint = new XYPoint(currentPoint.x, currentPoint.y);

					scaleBoxWidth = Math.max(25,
							Math.abs(centerPoint.x - currentPoint.x));
					scaleBoxHeight = Math.max(25,
							Math.abs(centerPoint.y - currentPoint.y));

					double height2WidthScale = ((double) _painter.getMasterPaintBuffer()
							.getHeight() / (double) _painter.getMasterPaintBuffer()
							.getWidth());

					// Grows the smaller side to match the buffer's height/width ratio. For an
					// 800x600 buffer (0.75) and a 40x25 start, height becomes 30.
					if (scaleBoxWidth < scaleBoxHeight / height2WidthScale) {
						scaleBoxWidth = (int) (scaleBoxHeight / height2WidthScale);
					} else {
						scaleBoxHeight = (int) (scaleBoxWidth * height2WidthScale);
					}
				}

				// update internal (not painted) rotation and scaling transform
				if (currentMode == ImageEditMode.rotate) {

					// Drag distance in pixels becomes degrees, one per pixel: a 10-pixel move adds
					// 10 degrees, about 0.1745 rad. The sign comes from the turn direction around
					// the anchor.
					double motionFactor = Math.sqrt(
							(this.currentPoint.getX() - lastDragPoint.getX())
									* (this.currentPoint.getX() - lastDragPoint.getX())
									+ (this.currentPoint.getY() - lastDragPoint.getY())
									* (this.currentPoint.getY() - lastDragPoint.getY()));

					double direction = Math.copySign(1f,
							Util.ccWise(origin, lastDragPoint, this.currentPoint));

					rotationInRadians += ((direction * motionFactor) * Math.PI) / 180;

					rotationTransform.setToIdentity();
					rotationTransform.rotate(rotationInRadians, origin.getX(),
							origin.getY());

				} else if (currentMode == ImageEditMode.translate) {

					double tx = translationTransform.getTranslateX()
							+ (this.currentPoint.getX() - lastDragPoint.getX());

					double ty = translationTransform.getTranslateY()
							+ (this.currentPoint.getY() - lastDragPoint.getY());

					translationTransform.setToIdentity();
					translationTransform.translate(tx, ty);

				} else if (currentMode == ImageEditMode.scale) {

					// Distance from the centre over the box half-size: 80 pixels from a 40-pixel
					// half-width gives 2. The larger axis is used for both, so the aspect ratio is
					// kept.
					scalingFactorX = (double) (Math.abs(currentPoint.x - centerPoint.x)) / (double) scaleBoxWidth;
					scalingFactorY = (double) (Math.abs(currentPoint.y - centerPoint.y)) / (double) scaleBoxHeight;
					scalingFactorX = Math.max(scalingFactorX, scalingFactorY);
					scalingFactorY = Math.max(scalingFactorX, scalingFactorY);
					scalingTransform.setToIdentity();
					scalingTransform.translate(
							centerPoint.x * (1 - scalingFactorX),
							centerPoint.y * (1 - scalingFactorY));
					scalingTransform.scale(scalingFactorX, scalingFactorY);
				}

				// swap so the current point becomes the last drag point
				XYPoint p = this.currentPoint;
				// Swaps the two objects instead of allocating. After this, this.currentPoint holds
				// the previous drag position, which the overlay below uses.
				this.currentPoint = lastDragPoint;
				lastDragPoint = p;

			}

			/*
			 * draw painted image over actual tin view
			 */
			Graphics2D g2 = _resultantImage.createGraphics();
			g2.drawImage(_painter.getMasterPaintBuffer(), 0, 0, null);
			AffineTransform concatenatedAffineTransform = new AffineTransform();
			concatenatedAffineTransform.concatenate(translationTransform);
			concatenatedAffineTransform.concatenate(rotationTransform);
			concatenatedAffineTransform.concatenate(scalingTransform);
			g2.setTransform(concatenatedAffineTransform);
			g2.drawImage(_baseImage, 0, 0, null);

			if (currentMode == ImageEditMode.rotate) {

				// XOR mode makes the guide lines contrast with the pixels beneath them.
				g2.setXORMode(Color.black);

				// The radius excludes the translation, so the circle tracks the pointer relative
				// to the shifted anchor.
				double rx = this.currentPoint.getX() - origin.getX()
						- translationTransform.getTranslateX();
				double ry = this.currentPoint.getY() - origin.getY()
						- translationTransform.getTranslateY();

				double radiusLength = Math.sqrt(rx * rx + ry * ry);

				// The circle is drawn as a polyline of 5-degree segments, about 72 in all.
				double stepSize = (5 * Math.PI) / 180;
				double startAngle = 0;
				double endAngle = Math.PI * 2;
				int x0 = (int) (origin.getX() + radiusLength * Math.cos(startAngle));
				int y0 = (int) (origin.getY() + radiusLength * Math.sin(startAngle));
				int x1;
				int y1;
				for (double a = startAngle
						+ stepSize; a <= endAngle; a += stepSize) {

					x1 = (int) (origin.getX() + radiusLength * Math.cos(a));
					y1 = (int) (origin.getY() + radiusLength * Math.sin(a));
					g2.drawLine(x0, y0, x1, y1);
					x0 = x1;
					y0 = y1;
				}

				// draw line from center of rotation to tip of ellipse
				if (pressPoint != null)
				Math.sqrt(
						((int) pressPoint.getX() - origin.getX())
								* (pressPoint.getX() - origin.getX())
								+ (pressPoint.getY() - origin.getY())
								* (pressPoint.getY() - origin.getY()));

				// This vertical line is drawn first under the full transform, so it turns with the
				// image. It is then redrawn with only the translation, as the unrotated reference.
				x1 = (int) origin.getX();
				y1 = (int) (origin.getY() - radiusLength);
				g2.drawLine((int) origin.getX(), (int) origin.getY(), x1, y1);
				g2.dispose();
				g2 = _resultantImage.createGraphics();
				g2.setXORMode(Color.black);
				g2.setTransform(translationTransform);
				g2.drawLine((int) origin.getX(), (int) origin.getY(), x1, y1);

			} else if (currentMode == ImageEditMode.translate) {

				g2.setXORMode(Color.black);
				// Drawing under the inverse translation maps currentPoint+t back to currentPoint,
				// so the line traces the whole shift and ends at the pointer.
				AffineTransform tx = new AffineTransform(translationTransform);
				try {
					tx.invert();
				} catch (Exception e) {
				}
				g2.setTransform(tx);
				int x0 = (int) (this.currentPoint.getX() + translationTransform.getTranslateX());
				int y0 = (int) (this.currentPoint.getY() + translationTransform.getTranslateY());

				g2.drawLine(
						(int) this.currentPoint.getX(),
						(int) this.currentPoint.getY(),
						x0,
						y0);
			} else if (currentMode == ImageEditMode.scale) {

				g2.setXORMode(Color.black);
				g2.drawRect(
						centerPoint.x - scaleBoxWidth,
						centerPoint.y - scaleBoxHeight,
						scaleBoxWidth * 2, scaleBoxHeight * 2);
				g2.setTransform(new AffineTransform());
				g2.drawRect(
						centerPoint.x - scaleBoxWidth,
						centerPoint.y - scaleBoxHeight,
						scaleBoxWidth * 2, scaleBoxHeight * 2);
			}

			g2.dispose();
			_propertyChangeHandler.firePropertyChange("imagetransformmodified",
					null, null);

		} finally {

			transforming = false;
		}

		return _resultantImage;

	}

	/**
	 * rotateActualTin
	 * 
	 * Rotates the selected Tin based on a rotation factor.
	 * 
	 * @param tinXyTransformer
	 *            - transformer applied to the tin
	 * @param pixelConverter
	 *            - coordinate converter between XY and screen coordinates
	 * @param converter
	 *            - gcs coordinate converter between XY an Gcs coordinates
	 * @return - whether or not the rotation was performed
	 */
	public boolean rotateActualTin(TinTransformer tinXyTransformer,
			MapCoordinateConverter pixelConverter, ICoordinateConversion converter) {

		assert (initialized);

		boolean r = false;

		try {

			transforming = true;

			// reverse the direction of rotation
			double rotationAngle = -1. * getRotationInRadians();

			// Rotations within FLOAT_EPSILON of zero leave the tin untouched and return false.
			if (Math.abs(rotationAngle) > Util.FLOAT_EPSILON) {
				/*
				 * Pass through anchor point for rotate about point
				 */
				Point p = getRotationAnchorPoint();
				tinXyTransformer.rotateTinOnXYPlane(pixelConverter.x2e(p.x),
						pixelConverter.y2n(p.y),
						rotationAngle, TinEditor.RotationUnits.radians, converter);
				r = true;
			}

		} finally {

			transforming = false;
		}

		return r;
	}

	/*------------  scaleActualTin ------------------
	 * 
	 * description:
	 * 
	 * scales the current tin based on a tin view
	 * 
	 * @param	tinXyTransformer	- transformer applied to the tin
	 * @param	pixelConverter		- the pixel converter
	 * @param	converter			- gcs coordinate converter
	 * 
	 * @return	bool - whether or not the tin was scaled
	 */
	public boolean scaleActualTin(TinTransformer tinXyTransformer,
			MapCoordinateConverter pixelConverter, ICoordinateConversion converter) {

		assert (initialized);

		boolean r = false;

		try {

			transforming = true;

			// Checking only X is enough, because every path that sets the factors makes X and Y
			// equal.
			if (Math.abs(getScalingFactorX() - 1.) > Util.FLOAT_EPSILON) {

				double xFactor = getScalingFactorX();
				double yFactor = getScalingFactorY();

				Point p = getScalingAnchorPoint();
				tinXyTransformer.scaleTinOnXYPlane(pixelConverter.x2e(p.x),
						pixelConverter.y2n(p.y),
						xFactor, yFactor, converter);
				r = true;
			}

		} finally {

			transforming = false;
		}

		return r;
	}

	/*------------  translateActualTin ------------------
	 * 
	 * description:
	 * 
	 * translates the actual tin based on the current
	 * translation settings of the editor
	 * 
	 * @param	tinXyTransformer	- transformer applied to the tin
	 * @param	pixelConverter		- the pixel converter
	 * @param	converter			- gcs coordinate converter
	 * @param	mode				- where the rotation center point is kept
	 * 
	 * @return	bool - whether or not the tin was translated
	 */
	public boolean translateActualTin(TinTransformer tinXyTransformer,
			MapCoordinateConverter pixelConverter,
			ICoordinateConversion converter,
			ImageRotationCenterpointChoice mode) {

		assert (initialized);

		boolean r = false;

		try {

			transforming = true;

			final Point t = getTranslation();

			if ((Math.abs(t.x) > Util.FLOAT_EPSILON) || (Math.abs(t.y) > Util.FLOAT_EPSILON)) {
				Dimension d = getImageSize();

				// Map deltas are taken between the image centre and the centre shifted by t, the
				// same way as in getTranslationInMapUnits.
				double sx0 = pixelConverter.x2e(d.width / 2);
				double sy0 = pixelConverter.y2n(d.height / 2);
				double sx1 = pixelConverter.x2e(d.width / 2 + t.x);
				double sy1 = pixelConverter.y2n(d.height / 2 + t.y);

				tinXyTransformer.translateTinOnXYPlane(sx1 - sx0, sy1 - sy0, converter);

				// update the center point
				if (mode != ImageRotationCenterpointChoice.MapPanelCenter) {
					centerPoint.setLocation(centerPoint.getX() + t.x,
							centerPoint.getY() + t.y);
				}

				r = true;
			}
		} finally {

			transforming = false;
		}

		return r;
	}

}
