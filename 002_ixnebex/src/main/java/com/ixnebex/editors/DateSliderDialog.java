/*
 * At construction, every glyph of every given map window that is a DateProgressListener is
 * registered with the slider. The play delay, fast-forward delay and step size are read from the
 * DelayStepSizeDialog preferences node, with the button panel's current values as defaults. On
 * each date the superclass notifies the listeners, and then each map window is repainted. The
 * Delays action shows PlaybackDelayDialog and applies its three values unless it was canceled.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.animation.listener.DateProgressListener;
import com.ixnebex.animation.ui.VCRButtonPanel;
import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;

import hec.map.MapGlyph;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The browser's date slider over its map windows: the maps' layers that follow dates
 * (DateProgressListener glyphs) are told each date, and the map windows are painted again at each
 * one. The playback delays are those last set in the Delays dialog (PlaybackDelayDialog).
 */
public class DateSliderDialog extends AbstractDateSliderDialog
{
	private final List<MapSchematic> _maps = new ArrayList<MapSchematic>();

	/**
	 * @param mapSchematicList the map windows (MapSchematic) the animation shows
	 * @param cwmsFileName     unused here
	 */
	public DateSliderDialog(Frame parent, List mapSchematicList, String cwmsFileName)
	{
		super(parent);
		for (Object o : mapSchematicList)
		{
			// Every element must be a MapSchematic, since the raw list is cast item by item.
			// Glyphs added to a map after construction are not registered.
			MapSchematic ms = (MapSchematic) o;
			_maps.add(ms);
			for (MapGlyph glyph : ms.getMapPanel().cloneCombinedGlyphList())
			{
				if (glyph instanceof DateProgressListener)
				{
					addDateProgressListener((DateProgressListener) glyph);
				}
			}
		}
		Preferences prefs = Browser.getBrowserFrame().getPreferences().getNode("DelayStepSizeDialog");
		VCRButtonPanel buttons = getButtonPanel();
		buttons.setPlayDelay(prefs.getInt("playDelay", buttons.getPlayDelay()));
		buttons.setFfDelay(prefs.getInt("ffDelay", buttons.getFfDelay()));
		buttons.setFfStepSize(prefs.getInt("ffStepSize", buttons.getFfStepSize()));
	}

	@Override
	protected void notifyListeners()
	{
		super.notifyListeners();
		// _maps is null if this runs before the field initializer, as it would during the
		// superclass constructor.
		if (_maps != null)
		{
			for (MapSchematic ms : _maps)
			{
				ms.paintMap();
			}
		}
	}

	@Override
	protected void displayDelaysDialogAction()
	{
		PlaybackDelayDialog dlg = new PlaybackDelayDialog(this);
		if (!dlg.isCanceled())
		{
			getButtonPanel().setPlayDelay(dlg.getPlayDelay());
			getButtonPanel().setFfDelay(dlg.getFastForwardDelay());
			getButtonPanel().setFfStepSize(dlg.getFastForwardStepSize());
		}
	}
}
