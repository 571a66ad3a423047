/*
 * Builds a dialog with a property combo above a card panel holding two legends, one for
 * value-coloured properties and one for item colours, plus a Close button that hides it. fillForm
 * loads the combo and legend from the current layer, and choosing an item sets the layer's
 * property, refreshes the legend and repaints the active map. The layer can change later through
 * MapFrameAdapter, so each method reads _glyph afresh rather than keeping copies.
 */
package com.ixnebex.animation.dialogs;

import com.ixnebex.animation.map.DisplayPropertiesGlyph;
import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.animation.ui.ItemDisplayPropLegendPanel;
import com.ixnebex.animation.ui.ValueDisplayPropLegendPanel;
import com.ixnebex.model.ColorEntry;

import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Chooses the display property a map layer (DisplayPropertiesGlyph) is drawn by, and shows its
 * legend (a colour ramp of its values, else its colours by item). When another map window is activated (_mapFrameAdapter, registered by subclasses), the
 * chooser turns to that map's layer of the same class. With no layer it shows nothing to choose.
 */
public abstract class AbstractDisplayPropChooser extends RmaJDialog
{
	protected final InternalFrameListener _mapFrameAdapter = new MapFrameAdapter();
	private DisplayPropertiesGlyph _glyph;
	private final JComboBox<String> _propertyCombo = new JComboBox<String>();
	private final ItemDisplayPropLegendPanel _legendPanel = new ItemDisplayPropLegendPanel();
	private final ValueDisplayPropLegendPanel _valuePanel = new ValueDisplayPropLegendPanel();
	private final JPanel _legends = new JPanel(new CardLayout());
	/**
	 * This is true while fillForm loads the combo, whose item changes fire action events;
	 * propertyChosen ignores them, so loading never sets the layer's property or repaints the map.
	 */
	private boolean _filling;

	public AbstractDisplayPropChooser(Frame frame, DisplayPropertiesGlyph glyph)
	{
		super(frame, "Display Properties");
		_glyph = glyph;
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(_propertyCombo, BorderLayout.NORTH);
		_legends.setPreferredSize(new Dimension(220, 200));
		_legends.add(_legendPanel, "items");
		_legends.add(_valuePanel, "values");
		panel.add(_legends, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		// Close only hides the dialog, which saves its size and place through setVisible.
		buttons.addCmdPanelListener((ButtonCmdPanelListener) e -> setVisible(false));
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		fillForm();
		addListeners();
		pack();
		// With no layer the dialog keeps its packed size and place.
		if (_glyph != null)
		{
			setDialogSizeAndLocation();
		}
	}

	protected void addListeners()
	{
		_propertyCombo.addActionListener(e -> propertyChosen());
	}

	/** @return the layer the chooser shows, or null */
	public DisplayPropertiesGlyph getGlyph()
	{
		return _glyph;
	}

	/** Shows the layer's display properties (and the one it is drawn by) and its legend. */
	protected void fillForm()
	{
		_filling = true;
		_propertyCombo.removeAllItems();
		if (_glyph != null)
		{
			for (String name : _glyph.getDisplayPropertyNames())
			{
				_propertyCombo.addItem(name);
			}
			// The selection is set after all the names are in, so the combo shows the property the
			// layer is drawn by now.
			_propertyCombo.setSelectedItem(_glyph.getDisplayPropertyName());
		}
		fillLegend();
		_filling = false;
	}

	/** Shows the legend of the layer's display property: its value colouring, else its colours by item. */
	private void fillLegend()
	{
		ValueDisplayProperties values = _glyph == null ? null : _glyph.getValueDisplayProperties();
		// Value colouring wins: the item legend is filled only when the layer has no value
		// properties, and with no layer the item legend is empty.
		if (values != null)
		{
			_valuePanel.fillPanel(values);
		}
		else
		{
			_legendPanel.fillPanel(_glyph == null ? Collections.<ColorEntry>emptyList() : _glyph.getLegend());
		}
		((CardLayout) _legends.getLayout()).show(_legends, values != null ? "values" : "items");
	}

	/** Draws the layer by the display property chosen. */
	protected void propertyChosen()
	{
		if (_filling || _glyph == null || _propertyCombo.getSelectedItem() == null)
		{
			return;
		}
		// The new property is applied to the layer before the legend and the map are redrawn from
		// it.
		_glyph.setDisplayPropertyName((String) _propertyCombo.getSelectedItem());
		fillLegend();
		getMapPanel().paintMap();
	}

	/** @return the map the layer is drawn in: that of the active map window */
	protected abstract MapPanel getMapPanel();

	/** Puts the dialog where it was last for its layer's class. */
	protected void setDialogSizeAndLocation()
	{
	}

	/** Keeps the dialog's size and place for its layer's class. */
	protected void saveDialogSizeAndLocation()
	{
	}

	@Override
	public void setVisible(boolean visible)
	{
		// The size and place are saved on every hide, but only while a layer is shown.
		if (!visible && _glyph != null)
		{
			saveDialogSizeAndLocation();
		}
		super.setVisible(visible);
	}

	/** Turns the chooser to the activated map window's layer of the same class, if it has one. */
	private class MapFrameAdapter extends InternalFrameAdapter
	{
		@Override
		public void internalFrameActivated(InternalFrameEvent e)
		{
			if (_glyph == null)
			{
				return;
			}
			// The layer is looked up by the class name of the current one. A map without such a
			// layer leaves the chooser on the old layer, and finding the same layer again skips
			// the refill.
			MapGlyph glyph = getMapPanel().findGlyphOfClass(_glyph.getClass().getName());
			if (glyph instanceof DisplayPropertiesGlyph && glyph != _glyph)
			{
				_glyph = (DisplayPropertiesGlyph) glyph;
				fillForm();
			}
		}
	}
}
