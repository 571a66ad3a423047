/*
 * Paints one georeferenced polygon onto a map graphics in a set colour and line width, either
 * normally or in XOR mode, as a cancellable layer with a black-and-white option. A paint works on
 * a copy of the graphics, returns early when there is no map scale or the polygon reports itself
 * invalid, picks the colour and stroke, and lets the polygon draw itself through the coordinate
 * converter and map scale.
 */
package hec.metvue.gui.maplayer;

import hec.map.MapScale;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class GeoreferencedPolygonLayer implements IBackgroundPaintable, IBlackWhiteSwitchable {

	protected boolean _killDraw;
	
	protected boolean _enabled;
		
	protected boolean _switchBlackWhite;	

	protected boolean _paintCompleted;
	
	protected MapScale _mapScale;
	
	protected ICoordinateConversion _cc;
	
	protected GeoreferencedPolygon _polygon; 
	
	protected Color _color; 

	protected int _lineWidth;
	
	/**
	 * When true the outline is painted with setXORMode, which flips pixels against the chosen
	 * colour instead of covering them, so drawing it twice restores what was underneath.
	 */
	protected boolean _xorLine; 
	
	
	public GeoreferencedPolygonLayer(final MapScale mapScale, final ICoordinateConversion cc, 
			GeoreferencedPolygon polygon, final Color color, final int lineWidth, final boolean xorLine) {		
		_killDraw = false;
		_enabled = true;
		_switchBlackWhite = false;

		_paintCompleted = false;
		_mapScale = null;
		
		_mapScale = mapScale; 
		_cc = cc;
		_polygon = polygon; 
		_color = color;
		_lineWidth = lineWidth; 
		_xorLine = xorLine; 
	}

	/* 
	 ********************************************************************************************************
	 ********************************************************************************************************
	 ************					IBackgroundPaintable Interface										*************
	 ********************************************************************************************************
	 ********************************************************************************************************
	 */
	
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

	/* 
	 ********************************************************************************************************
	 ********************************************************************************************************
	 ************						IBlackWhiteSwitchable Interface											*************
	 ********************************************************************************************************
	 ********************************************************************************************************
	 */

	@Override
	public boolean getBlackAndWhiteSwitched() {
		return _switchBlackWhite; 
	}

	@Override
	public void setBlackAndWhiteSwitched(boolean blackAndWhite) {
		_switchBlackWhite = blackAndWhite; 
	}		
	
	@Override
	public void paint(Graphics g) throws Exception {
		
		_paintCompleted = false;
		
		Graphics2D g2d = (Graphics2D)g.create();
		
		try {
			
			// These early returns still pass through finally, so the paint counts as completed
			// unless a kill was requested.
			if (_mapScale == null)
				return;

			if (!_polygon.isValid())
				return; 
			
			java.awt.Rectangle clipRect = g2d.getClipBounds();
			if (clipRect == null) 
				clipRect = g2d.getDeviceConfiguration().getBounds();
			
			Color c = _color;
			
			// The configured colour is left unchanged; only this paint's graphics copy uses the
			// switched colour.
			if (_switchBlackWhite)
				c = DisplayStyleUtil.switchBlackAndWhite(c, false);

			try {
				if (_xorLine)
					g2d.setXORMode(c);
				else
					g2d.setColor(c);
			}
			catch (Exception e) {
				throw wrapError(e);	
			}

			try {
				// A width of 1 or less keeps whatever stroke the copied graphics already had.
				if (_lineWidth > 1) { 
					java.awt.Stroke stroke = new BasicStroke(_lineWidth);
					g2d.setStroke(stroke);
				}
			}
			catch (Exception e) {
				throw wrapError(e);	
			}
	 		
			_polygon.draw(g2d, _cc, _mapScale);
			
			g2d.dispose();
			g2d = null;
			
		}   
		catch (Exception exc) {
			throw wrapError(exc);
		}
		finally {
			try {
				// Completion is reported only for an uncancelled paint, and the kill flag is
				// cleared so the next paint starts fresh.
				if (!_killDraw)
					_paintCompleted = true;
			}
			catch (Exception exc) {
				throw wrapError(exc);
			}
			_killDraw = false;
		}
	}	
	
	private static Exception wrapError(Exception e) {
		return e;
	}
}
