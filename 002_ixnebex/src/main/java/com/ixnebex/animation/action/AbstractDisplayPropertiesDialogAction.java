/*
 * Opens a new display-property chooser each time the action runs, on the layer the subclass finds
 * in the active map window. A missing layer, or one that is not a DisplayPropertiesGlyph, does
 * nothing.
 */
package com.ixnebex.animation.action;

import com.ixnebex.animation.dialogs.AbstractDisplayPropChooser;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;

import hec.map.MapGlyph;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Shows the display-property chooser of the map layer of a class (a DisplayPropertiesGlyph) in
 * the active map window; with no such layer it does nothing.
 */
public abstract class AbstractDisplayPropertiesDialogAction extends AbstractAction
{
	private final Class _glyphClass;

	public AbstractDisplayPropertiesDialogAction(Class glyphClass)
	{
		super("Display Properties...");
		_glyphClass = glyphClass;
	}

	public Class getGlyphClass()
	{
		return _glyphClass;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		MapGlyph glyph = getDisplayPropertiesGlyph();
		if (glyph instanceof DisplayPropertiesGlyph)
		{
			// The dialog's owner is the frame of the component that fired the action; a null event
			// or a source that is not a component gives no owner.
			Frame frame = e != null && e.getSource() instanceof Component
				? JOptionPane.getFrameForComponent((Component) e.getSource()) : null;
			createPropertyChooserDialog(frame, (DisplayPropertiesGlyph) glyph).setVisible(true);
		}
	}

	/** @return the layer of the glyph class in the active map window, or null */
	protected abstract MapGlyph getDisplayPropertiesGlyph();

	protected abstract AbstractDisplayPropChooser createPropertyChooserDialog(Frame frame, DisplayPropertiesGlyph glyph);
}
