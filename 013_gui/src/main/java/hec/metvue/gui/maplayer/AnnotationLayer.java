/*
 * Paints the annotations of a list of annotation files onto a map graphics as a cancellable layer
 * with a black-and-white option. Construction sizes one cached text pane per active annotation
 * with a non-empty label box, on the Swing event thread, and every paint passes that shared cache
 * to each annotation's draw call. A paint checks the coordinate info, map scale and converter,
 * then draws the active annotations of each active file that is valid or unnamed, saving each file
 * afterward when saveOnDraw is set.
 */
package hec.metvue.gui.maplayer;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.annotation.util.AnnotationJTextPane;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.LatchedInvoker;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class AnnotationLayer implements IBackgroundPaintable, IBlackWhiteSwitchable {

	protected boolean _killDraw = false;
	protected boolean _enabled = true;
	protected boolean _paintCompleted = false;
	protected boolean _switchBlackWhite = false;

    // constructor parameters
	protected final List<IAnnotationFile> _annotationFiles;
	protected final AnnotationCoordinateInfo _annotationCoordinateInfo;
	
	// cached AnnotationJTextPanes (one per unique AnnotationCustomizer for performance).
	protected Map<IAnnotationCustomizer, JTextPane> _cachedTextPanes = new HashMap<IAnnotationCustomizer, JTextPane>();
	
	private boolean saveOnDraw; // True if the annotation files are saved on every draw.
	private final LogSourceIdentifier logSource;
	
	public AnnotationLayer(final LogSourceIdentifier logSource,
			final AnnotationCoordinateInfo annotationCoordinateInfo, 
			final List<IAnnotationFile> annotationFiles,
			Boolean saveOnDraw) {
		this.logSource = logSource;
		// saveOnDraw is unboxed here, so a null argument throws NullPointerException.
		this.saveOnDraw = saveOnDraw;
		this._annotationCoordinateInfo = annotationCoordinateInfo;
		this._annotationFiles = annotationFiles;
		
		if (_annotationFiles != null) {
			// Text panes are Swing components, so they are sized on the event thread: directly
			// when already on it, otherwise by handing the work to AnnotationPaneSizer; a false
			// result from that call aborts construction with IllegalStateException.
			if (SwingUtilities.isEventDispatchThread()) {
				createTextPanes();
			} else {
				if (!LatchedInvoker.InvokeLaterButBlock(new AnnotationPaneSizer(this), 2000L, "Annotation text size scheduled for event thread")) {
					throw new IllegalStateException("Annotation thread block failed");
				}
			}
		}
	}
	
	public AnnotationLayer(final LogSourceIdentifier logSource,
			final AnnotationCoordinateInfo annotationCoordinateInfo, 
			final List<IAnnotationFile> annotationFiles) {
		this(logSource, annotationCoordinateInfo, annotationFiles, false);
	}
	
	/**
	 * Converts each label's anchor and its anchor plus label size to screen points through
	 * translateBasePoint, and sizes a pane to their difference; corners mapping to (10, 20) and
	 * (110, 70) give a 100 by 50 pane. The file filter matches the one paint uses.
	 */
	final void createTextPanes() {
		for (IAnnotationFile annotationFile : _annotationFiles) {
			if (annotationFile.isActive() && (annotationFile.isValidFile() || annotationFile.getFilename() == null)) {
				for (IAnnotationCustomizer annotCustom : annotationFile.getAnnotations()) {
					if (annotCustom.isActive()) {
						Point2D ptLT = annotCustom.translateBasePoint(_annotationCoordinateInfo, 
								annotCustom.getShape().getLabelAnchorPoint(), 
								null);

						Point2D ptRB = annotCustom.translateBasePoint(_annotationCoordinateInfo, 
								new XYPoint(annotCustom.getShape().getLabelAnchorPoint().getX() + annotCustom.getShape().getLabelRectSize().getX(), 
										annotCustom.getShape().getLabelAnchorPoint().getY() + annotCustom.getShape().getLabelRectSize().getY()), 
								null);

						// A zero or negative width or height, such as a far corner that maps left
						// of or above the anchor, gets no pane.
						if (ptRB.getX() - ptLT.getX() > 0 && (ptRB.getY() - ptLT.getY()) > 0 && !_cachedTextPanes.containsKey(annotCustom)) {
							AnnotationJTextPane jtp = new AnnotationJTextPane();
							jtp.setSize((int)(ptRB.getX() - ptLT.getX()), (int)(ptRB.getY() - ptLT.getY()));
							_cachedTextPanes.put(annotCustom, jtp);
						}
					}
				}
			}
		}
	}
	
	@Override
	public boolean kill(boolean kill) throws Exception {
		_killDraw = kill; 
		return _killDraw;
	}	
	
	@Override
	public boolean paintCompleted() {
		return _paintCompleted;
	}	

	@Override
	public void setEnabled(boolean enabled) {
		_enabled = enabled; 
	}	
	
	@Override
	public boolean isEnabled() { 
		return _enabled;
	}		

	@Override
	public void paint(Graphics g) throws Exception {
		_paintCompleted = false;
		Graphics2D g2d = (Graphics2D)g.create();
		try {
			try {
				if (_annotationCoordinateInfo == null)
					throw new Exception("AnnotationsAbsoluteDraw annotion coordinate info cannot be undefined"); 
			}
			catch (Exception exc) {
				throw wrapError(exc);
			}

			try {
				if (_annotationCoordinateInfo.getMapScale() == null)
					throw new Exception("Mapscale is not defined."); 
			}
			catch (Exception exc) {
				throw wrapError(exc);
			}
			
			try {
				if (_annotationCoordinateInfo.getCoordConverter() == null)
					throw new Exception("AnnotationsAbsoluteDraw coordinate converter (ICoordinateConverter) is not defined."); 
			}
			catch (Exception exc) {
				throw wrapError(exc);
			}
						
			// With no files the method returns early, and the finally block still marks the paint
			// completed.
			if (_annotationFiles == null)
				return;
			for (IAnnotationFile annotationFile : _annotationFiles) {
				if (annotationFile.isActive() && (annotationFile.isValidFile() || annotationFile.getFilename() == null)) {
					for (IAnnotationCustomizer annotCustom : annotationFile.getAnnotations()) {
						// The break only leaves this file's loop; each later file then breaks at
						// its first annotation, while its save still runs when saveOnDraw is set.
						if (_killDraw)
							break;
						try {
							if (annotCustom.isActive())
								annotCustom.draw(g2d, _annotationCoordinateInfo, _switchBlackWhite, _cachedTextPanes);
						} catch (Exception e) {
							MetVueLogger.log(AnnotationLayer.class.getName(), logSource, Level.WARNING, "Annotation could not be drawn.", e);
						}
					}
					if (saveOnDraw) {
						annotationFile.saveAnnotations();
					}
				}
			}
		}
		finally {
			try {
				if (!_killDraw)
					_paintCompleted = true;
			}
			catch (Exception exc) { throw wrapError(exc); }

			g2d.dispose();
			g2d = null;

			// Reset after every paint so a kill applies only to the paint it interrupted.
			_killDraw = false; 
		}
	}

	@Override
	public boolean getBlackAndWhiteSwitched() {
		return _switchBlackWhite;
	}

	@Override
	public void setBlackAndWhiteSwitched(boolean blackAndWhite) {
		_switchBlackWhite = blackAndWhite; 
	}	
	
	private static Exception wrapError(Exception e) {
		return e;
	}
}
