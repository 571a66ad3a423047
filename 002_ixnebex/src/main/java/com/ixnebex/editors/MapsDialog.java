/*
 * Builds a non-modal dialog over the browser frame holding a MapTab and OK/Cancel buttons handled
 * by MapsDialogButtonListener. The tab is filled from the maps open now, then one MapWindowTracker
 * is hooked both through MapSchematic's static listener and onto each existing map, and it reports
 * opened and closed maps to the tab.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.ui.MapTab;

import java.awt.BorderLayout;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * The Maps dialog: the open map windows and the layers of the selected one (a MapTab); OK applies the
 * layer list, Cancel closes. Map windows opened or closed while it lives are added to or taken from
 * its list.
 */
public class MapsDialog extends RmaJDialog
{
	private static final long serialVersionUID = 1L;
	final MapTab _mapPanel;

	public MapsDialog()
	{
		super(Browser.getBrowserFrame(), false);
		setTitle(BrowserI18n.getI18n("MapsDialog.Title").getText());
		_mapPanel = new MapTab();
		_mapPanel.setParentForDialogs(Browser.getBrowserFrame());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_mapPanel, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new MapsDialogButtonListener(this));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Filled before the tracker is attached, so the list starts from the current maps and the
		// tracker only brings later changes.
		_mapPanel.fillPanel();
		MapWindowTracker tracker = new MapWindowTracker();
		MapSchematic.addStaticInternalFrameListener(tracker);
		// Maps already open get the tracker directly, so their closing is reported too.
		for (MapSchematic ms : Browser.getBrowserFrame().getMapSchematicList())
		{
			ms.addInternalFrameListener(tracker);
		}
		setSize(350, 450);
	}

	/** Keeps the list of map windows as they open and close. */
	private final class MapWindowTracker extends InternalFrameAdapter
	{
		@Override
		public void internalFrameOpened(InternalFrameEvent e)
		{
			// Only MapSchematic frames may reach this listener, or the cast throws
			// ClassCastException.
			_mapPanel.mapOpened((MapSchematic) e.getInternalFrame());
		}

		@Override
		public void internalFrameClosed(InternalFrameEvent e)
		{
			_mapPanel.mapClosed((MapSchematic) e.getInternalFrame());
		}
	}
}
