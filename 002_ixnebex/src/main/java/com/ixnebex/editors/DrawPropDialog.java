/*
 * Edits the drawing properties of one map glyph. An outer tabbed pane holds one tab per map scale,
 * below a read-only line showing the active map's current scale, with OK, Apply and Cancel buttons
 * underneath. buildPanels reads the glyph's property list, takes the scales from its first item
 * and builds one tab panel per scale, with the default scale 0 placed first. The Scale menu adds a
 * tab for a new scale, deletes the selected tab or resets it to defaults. While shown, the dialog
 * observes the active map panel to refresh the scale text; Apply saves every tab, repaints the map
 * and rebuilds the tabs when a scale changed.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.DrawPropMapGlyph;

import hec.gui.NameDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.text.IntegerDocument;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This is the dialog shown for Drawing Properties.
 */
public class DrawPropDialog
	extends RmaJDialog
	implements Observer, ChangeListener
{
	/**
	 * Set true only by okButtonAction; cleared each time the dialog is shown and on cancel, and
	 * read on hiding to decide whether to repaint the map.
	 */
	boolean _isOK = false;
	
	// Objects
	private DrawPropMapGlyph _glyph = null;
	private RmaJTextField _currentScaleTxt;
	/**
	 * Outer tabs, one TabPanel per scale; buildPanels places the default scale 0 at index 0, which
	 * stateChanged and addTabAction rely on.
	 */
	RmaJTabbedPane _scaleTabbedPanel;
	private JMenuItem _deleteMenuItem;
	private ButtonCmdPanel _buttonPanel;
	private ReflectMultiListener _listener;
	/**
	 * Set by a TabPanel whose scale changed while saving; cleared at the start of each Apply.
	 */
	boolean _needToRebuildPanels = false;
	
	/**
	 * The glyph's drawing-property items, cast to AbstractDrawPropData when used; replaced on
	 * every buildPanels and read by each TabPanel when it is built and when it saves.
	 */
	List _drawingPropertiesList;
	
	/**
	 * Creates a new Drawing Properties Dialog
	 * @param parent Frame that dialog is related to.
	 * @param modal Should this be a modal dialog.
	 */
	public DrawPropDialog(Frame parent, String title, boolean modal, DrawPropMapGlyph glyph)
	{
		this(parent, modal, glyph);
		setTitle(title);
	}
	/**
	 * Creates a new Drawing Properties Dialog
	 * @param parent Frame that dialog is related to.
	 * @param modal Should this be a modal dialog.
	 */
	public DrawPropDialog(Frame parent, boolean modal, DrawPropMapGlyph glyph)
	{
		super(parent, modal);
		String title = BrowserI18n.getI18n("DrawingPropDialog.Title").getText();
		setTitle(title);
		_glyph = glyph;
		// pack sizes the built layout, then the stored size and position replace the packed size.
		buildControls();
		setLocationRelativeTo(parent);
		pack();
		//...restore size and position
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		prefs.setWindowSizeLocation(this, "DrawPropDialog");
	}
	/**
	 * Build all the controls
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		// This size is later replaced by pack and by the stored window size in the constructor.
		setSize(430,400);

		String fmt = BrowserI18n.getI18n("DrawingPropDialog.CurrentScaleLabel").getText(); 
		_currentScaleTxt = new RmaJTextField(fmt);
		_currentScaleTxt.setEditable(false);
		_currentScaleTxt.setBorder(null);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(_currentScaleTxt, gbc);
		
		//...tab panel
		_scaleTabbedPanel = new RmaJTabbedPane();
		// The same constraints object is reused, so every field that must differ is set again
		// before each add.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(_scaleTabbedPanel, gbc);

		_buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		_buttonPanel.setApplyAlwaysOn(true);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(_buttonPanel, gbc);
		
		buildMenus();

		this.addWindowListener(new DrawPropDialogWindowListener(this));

		registerEnterKey(true);
		registerEscapeKey(true);
		
		// Tab selection changes enable or disable Delete, see stateChanged.
		_scaleTabbedPanel.addChangeListener(this);
		_buttonPanel.addCmdPanelListener(new DrawPropCmdPanelListener(this));

		refreshCurrentScaleText();
		buildPanels();
	}
	/**
	 * Build the Scale menu.
	 */
	protected void buildMenus()
	{
		
		ReflectMultiListener listener = new ReflectMultiListener();
		_listener = listener;

		//...main menubar
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menu = new JMenu("Scale");
		menu.setMnemonic('S');
		menuBar.add(menu);
		
		JMenuItem mi;
		mi = new JMenuItem("New", KeyEvent.VK_N);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		// Action methods are named by string, so renaming addTabAction, deleteTabAction or
		// setToDefaultsAction means changing these strings as well.
		mi.addActionListener(listener.add(this,mi,"addTabAction"));
		menu.add(mi);
		
		mi = _deleteMenuItem = new JMenuItem("Delete", KeyEvent.VK_D);
		// Starts disabled; stateChanged enables it for any tab but the first.
		mi.setEnabled(false);
		mi.addActionListener(listener.add(this,mi,"deleteTabAction"));
		menu.add(mi);
		
		menu.addSeparator();

		mi = new JMenuItem("Set to Defaults", KeyEvent.VK_S);
		mi.addActionListener(listener.add(this,mi,"setToDefaultsAction"));
		menu.add(mi);

		this.setJMenuBar(menuBar);
	}
	
	/**
	 * Rebuild the scale tabs from the glyph's drawing properties.
	 */
	protected void buildPanels()
	{
		// Re-read from the glyph each time, so scales added or deleted on the glyph show up.
		_drawingPropertiesList = _glyph.getDrawingProperties();
		// On a missing or empty list, the existing tabs are left in place.
		if ((_drawingPropertiesList == null) || (_drawingPropertiesList.size() == 0))
			return;
		//...Use information from the first element to setup tabs
		Object drawPropObj = _drawingPropertiesList.get(0);
		if ((drawPropObj instanceof AbstractDrawPropData) == false)
			return;
		AbstractDrawPropData drawPropData = (AbstractDrawPropData)drawPropObj;
		// Tabs are made only from the first item's scales.
		int[] scales = drawPropData.getScales();

		// Clearing first keeps a rebuild from duplicating tabs.
		_scaleTabbedPanel.removeAll();

		for (int i = 0; i < scales.length; ++i)
		{
			String tabTitle;
			int scale = scales[i];
			// Example: scales {24000, 0, 50000} append 24000, insert the default tab at index 0,
			// then append 50000, giving Default, 24000, 50000; non-zero scales keep their array
			// order.
			if (scale == 0)
			{
				//...This is the default tab
				tabTitle = BrowserI18n.getI18n("DrawingPropDialog.DefaultScaleName").getText();
				//...Should be the first one in the tabs of course
				_scaleTabbedPanel.insertTab(tabTitle, null, createTabPanel(scale), null, 0);
			}
			else
			{
				tabTitle = String.valueOf(scale);
				//...Append to bottom of tabs
				_scaleTabbedPanel.addTab(tabTitle, createTabPanel(scale));
			}
		}
	}

	/**
	 * Create a new Tab Panel
	 */
	public DrawPropDialog$TabPanel createTabPanel(int mapScale)
	{
		DrawPropDialog$TabPanel panel;
		panel = new DrawPropDialog$TabPanel(this, mapScale);
		return panel;
	}
	/**
	 * Set the selected panel tab to the defaults for that drawing type.
	 */
	public void setToDefaultsAction()
	{
		// Only the selected scale tab is reset.
		DrawPropDialog$TabPanel tabPanel = (DrawPropDialog$TabPanel)_scaleTabbedPanel.getSelectedComponent();
		tabPanel.setToDefaults();
	}
	/**
	 * Add a new scale tab to the tabbed panel, placed after the default tab
	 * in descending order of scale.
	 */
	public void addTabAction()
	{
		//...Create new
		String title = BrowserI18n.getI18n("DrawPropDialog.CreateNewScaleTitle").getText();
		NameDialog dlg = new NameDialog(this, title, true);
		String label = BrowserI18n.getI18n("DrawPropDialog.ScaleLabel").getText();
		dlg.setNameLabel(label);
		IntegerDocument doc = new IntegerDocument();
		// The minimum is 1 because scale 0 belongs to the default tab.
		doc.setMin(1);
		dlg.setNameFieldDocument(doc);
		dlg.setDescriptionVisible(false);
		dlg.setVisible(true);
		if (dlg.isCanceled())
			return;
		String text = dlg.getName();
		int scale = RMAIO.parseInt(text);
		// Text that does not parse gives an undefined value, and no tab is added.
		if (RMAConst.isUndefinedValue(scale))
			return;

		// The glyph gets data for the new scale before the new tab panel is built from the
		// dialog's list.
		_glyph.newDrawPropData(scale);
		DrawPropDialog$TabPanel currentTabPanel = (DrawPropDialog$TabPanel)_scaleTabbedPanel.getSelectedComponent();
		DrawPropDialog$TabPanel tabPanel = new DrawPropDialog$TabPanel(this, scale);
		tabPanel.fillFormFrom(currentTabPanel);

		// The search starts at 1 to skip the default tab, and the new tab goes before the first
		// tab with a smaller scale. Example: tabs Default, 50000, 10000 and a new 24000 insert at
		// index 2. An equal scale goes after the existing tab, and a scale smaller than all others
		// is appended.
		for (int i = 1; i < _scaleTabbedPanel.getTabCount(); ++i)
		{
			DrawPropDialog$TabPanel panel = (DrawPropDialog$TabPanel)_scaleTabbedPanel.getComponentAt(i);
			if (scale > panel.getMapScale())
			{
				_scaleTabbedPanel.insertTab(String.valueOf(scale), null, tabPanel, null, i);
				return;
			}
		}
		_scaleTabbedPanel.addTab(String.valueOf(scale), tabPanel);	
	}
	/**
	 * Delete the selected scale tab from the tabbed panel.
	 */
	public void deleteTabAction()
	{
		DrawPropDialog$TabPanel tabPanel = (DrawPropDialog$TabPanel)_scaleTabbedPanel.getSelectedComponent();
		int scale = tabPanel.getMapScale();
		String msg = BrowserI18n.getI18n("DrawPropDialog.DeleteScaleMsg").format(String.valueOf(scale));
		String title = BrowserI18n.getI18n("DrawPropDialog.DeleteScaleMsg.Title").getText();
		int res = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
		if (res != JOptionPane.YES_OPTION)
			return;
		// After deleting from the glyph, the map is repainted and the tabs are rebuilt, which also
		// drops unapplied edits on the other tabs.
		_glyph.deleteDrawPropertiesForScale(scale);
        MapSchematic msc = getMapSchematic();
        msc.paintMap();
		buildPanels();
		return;
	}

	
	protected MapSchematic getMapSchematic()
	{
		return Browser.getBrowserFrame().getActiveMapWindow();
	}
	public DrawPropMapGlyph getMapGlyph()
	{
		return _glyph;
	}
	@Override
	public void setVisible(boolean visible)
	{
        MapSchematic msc = this.getMapSchematic();
		// Showing clears _isOK and observes the map panel so zooms update the scale text. Hiding
		// repaints only after OK, stops observing, and stores the window size and position.
		if (visible)
		{
			_isOK = false;
            msc.getMapPanel().addObserver(this);
			refreshCurrentScaleText();
		}
		else
		{
            if (_isOK)
                msc.paintMap();
			msc.getMapPanel().deleteObserver(this);
			BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
            prefs.saveWindowSizeLocation(this, "DrawPropDialog");
		}
		super.setVisible(visible);
	}
	void hideOnWindowClose(WindowEvent e)
	{
		setVisible(false);
	}
	protected void okButtonAction(ActionEvent e)
	{
		_isOK = true;
		// The flag is set before hiding so setVisible(false) repaints the map.
		applyButtonAction(e);
		setVisible(false);
	}
	protected void applyButtonAction(ActionEvent e)
	{
		int numTabs = _scaleTabbedPanel.getTabCount();
		// Cleared before saving so only scale changes made in this Apply trigger a rebuild.
		_needToRebuildPanels = false;
		for (int i = 0; i < numTabs; ++i)
		{
			DrawPropDialog$TabPanel tabPanel = (DrawPropDialog$TabPanel)_scaleTabbedPanel.getComponentAt(i);
			// Every tab is saved, not only the selected one.
			tabPanel.saveForm();
		}
		
		MapSchematic mapSchematic = getMapSchematic();
		mapSchematic.paintMap();
		if (_needToRebuildPanels == true)
		{
			// The rebuilt tabs follow the scales the glyph now holds.
			buildPanels();
		}
	}

	
	void cancelAction(ActionEvent e)
	{
		setVisible(false);
		_isOK = false;
	}

	public boolean isOK()
	{
		return _isOK;
	}
	public void setGlyph(DrawPropMapGlyph glyph)
	{
		_glyph = glyph;
	}

	/**
	 * A change in the selected element has occurred in the map panel. 
	 */
	@Override
	public void update(Observable observable, Object obj)
	{
		// Only these three map-panel notifications refresh the text; all others are ignored.
		if("zoomIn".equals(obj) || "zoomByFactor".equals(obj) || "showAll".equals(obj))
		{
			refreshCurrentScaleText();
		}
	}

	/**
	 * Shows the current map scale after the label text.
	 */
	private void refreshCurrentScaleText()
	{
		int scale = 0;
		double mapScale;
		String text;
        MapSchematic msc = getMapSchematic();
		text = BrowserI18n.getI18n("DrawingPropDialog.CurrentScaleLabel").getText();
		if (msc == null)
		{
			_currentScaleTxt.setText(text);
			return;
		}
        mapScale = msc.getMapPanel().viewport().computeMapScale();
		// Truncated toward zero and appended right after the label text, e.g. 24000.9 shows as
		// 24000.
		scale = (int)mapScale;
		text += String.valueOf(scale);
		_currentScaleTxt.setText(text);
	}	
	/**
	 * The default scale tab (index 0) can't be deleted.
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		int index = _scaleTabbedPanel.getSelectedIndex();
		// Index 0 is the default scale tab, which cannot be deleted.
		_deleteMenuItem.setEnabled(index != 0);
	}	
}
