/*
 * Base for image editors that, while an edit is active, flatten certain background layers into an
 * offscreen base image and stop those layers painting themselves. beginEdit records each layer's
 * enabled flag, draws the enabled TinContourLayer and PaintableLayerR, PaintableLayerS and
 * PaintableLayerI layers into _baseImage, and disables them. endEdit puts the recorded flags back
 * through resetLayerFlags and drops both images. _inEdit keeps the two calls paired, and listeners
 * are kept in _propertyChangeHandler.
 */
package hec.metvue.gui.imageeditors;

import hec.metvue.gui.bkgdraw.IBackgroundPaint;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.gui.bkgdraw2.BackgroundLayeredPaint;
import hec.metvue.gui.maplayer.PaintableLayerI;
import hec.metvue.gui.maplayer.PaintableLayerR;
import hec.metvue.gui.maplayer.PaintableLayerS;
import hec.metvue.gui.maplayer.TinContourLayer;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.List;

public abstract class AbstractImageEditor implements IImageEditor {

	public static final String IMAGETRANSFORMMODIFIED = "imagetransformmodified";
	
	protected final IBackgroundPaint _painter;

	protected final WeakPropertyChangeSupport _propertyChangeHandler = new WeakPropertyChangeSupport(this);
	
	protected BufferedImage _baseImage = null;
	protected BufferedImage _resultantImage = null;
	
	protected boolean _inEdit = false;
	private boolean[] savedLayerEnabledStates = null;


	public AbstractImageEditor( IBackgroundPaint paintSurface )
	{
		_painter = paintSurface;
		// Subclasses can rely on the paint surface being a BackgroundLayeredPaint, since any other
		// kind is rejected with IllegalArgumentException.
		if (!(_painter instanceof BackgroundLayeredPaint))
		{
			throw new java.lang.IllegalArgumentException("IBackgroundPaint instance MUST be cast to BackgroundLayeredPaint");
		}
	}

	protected boolean initialize()
	{
		// Any active edit is ended first, so initialize leaves the layers in their recorded
		// states; it always returns true.
		if ( _inEdit )
			endEdit();
		return true;
	}
	
	protected boolean beginEdit()
	{
		// A second beginEdit must not run, or it would record the already disabled layers as their
		// saved state.
		if ( _inEdit )
			return false;
		
		List<IBackgroundPaintable> layers = _painter.getComponentsToPaintSequence();
		assert( layers.size() > 0 ) : this.getClass().getName() + " requires at least one layer in the paint sequence to work";
		// One flag per layer, aligned by index; resetLayerFlags requires the layer count to be
		// unchanged when the edit ends.
		savedLayerEnabledStates = new boolean[layers.size()];
		
		IBackgroundPaintable baseLayer = layers.get(0);
		BufferedImage baseImage = _painter.getPaintBufferForLayer(0);
		
		Graphics2D graphics = baseImage.createGraphics();
		// Both images take the size of layer 0's paint buffer and are translucent, so baked layers
		// keep their transparency.
		_baseImage = graphics.getDeviceConfiguration().createCompatibleImage( baseImage.getWidth(), baseImage.getHeight(), Transparency.TRANSLUCENT );
		_resultantImage = graphics.getDeviceConfiguration().createCompatibleImage( baseImage.getWidth(), baseImage.getHeight(), Transparency.TRANSLUCENT );
		graphics.dispose();
		
		// create the base image
		graphics = _baseImage.createGraphics();
		for (int i = 0; i < layers.size(); ++i )
		{
			IBackgroundPaintable layer = layers.get(i);
			savedLayerEnabledStates[i] = layer.isEnabled();
			// Disabled layers and layers of other types are left alone; each baked layer is drawn
			// at 0,0 in sequence order, so later layers cover earlier ones.
			if (layer.isEnabled())
			{
				if ( // bake the layer into the base image and disable its own painting
					layer instanceof TinContourLayer
					|| layer instanceof PaintableLayerR
					|| layer instanceof PaintableLayerS
					|| layer instanceof PaintableLayerI
					)
				{
					BufferedImage layerImage = _painter.getPaintBufferForLayer(i);
					layer.setEnabled(false);
					graphics.drawImage( layerImage, 0, 0, null );
				}
			}
		}
		graphics.dispose();
		_inEdit = true;
		return true;
	}
	
	@Override
	public boolean endEdit() {
		if ( !_inEdit )
			return false;
		
		// Flags are restored before the state is cleared, because resetLayerFlags needs
		// savedLayerEnabledStates.
		resetLayerFlags();
		
		_inEdit = false;
		_baseImage = null;
		_resultantImage = null;
		savedLayerEnabledStates = null;
		return true;
	}

	@Override
	public Dimension getImageSize() {
		Dimension sz = new Dimension();
		// Outside an edit the size is 0 by 0.
		if ( _resultantImage != null ) {
			sz.setSize(_resultantImage.getWidth(), _resultantImage.getHeight());
		}
		return sz;
	}

	/**
	 * Returns -1 if the layer count changed, otherwise the number of layers whose flag was
	 * restored; for example, three layers with two of them baked give 2.
	 */
	protected int resetLayerFlags() {
		List<IBackgroundPaintable> layers = _painter.getComponentsToPaintSequence();
		assert( layers.size() == savedLayerEnabledStates.length ) : this.getClass().getName() + " layer/flag mismatch";
		if ( layers.size() != savedLayerEnabledStates.length )
			return -1;
		
		int numReset = 0;
		for (int i = 0; i < layers.size(); ++i )
		{
			IBackgroundPaintable layer = layers.get(i);
			if ( savedLayerEnabledStates[i] != layer.isEnabled() )
			{
				layer.setEnabled( savedLayerEnabledStates[i] );
				++numReset;
			}
		}
		return numReset;
	}
	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_propertyChangeHandler.removePropertyChangeListener(listener);
		_propertyChangeHandler.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		_propertyChangeHandler.removePropertyChangeListener(listener);
	}

}
