package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.map.LayerSelectorPanel;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.model.Project;

import hec.event.MapGlyphListener;
import hec.map.JLayerSelectorTreePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import rma.lang.Modifiable;
import rma.swing.RmaInsets;
import rma.swing.list.RmaListModel;

/** The Map tab. */
public class MapTab extends JPanel implements Modifiable, MapGlyphListener, MapWindowActivatedListener {
  
  JSplitPane _horizontalSplitter;
  JList _mapList;
  /**
   * the layer panel used to control layers on the maps
   */
  protected JPanel _layerPane;
  RmaListModel _mapListModel;
  private JLayerSelectorTreePanel _layerPanel;
  private MapWindow _currentMap;
  private JButton _applyButton;
  ProjectMapListener _projectMapListener;
	private JScrollPane _layerSP;
	private ProjectListener _staticProjectListener;
	private PropertyChangeListener _propertyChangeListener;
	boolean _horizontalSplitterSet;
  
  /** Creates a new default map tab. */
  public MapTab() {
    // Controls are built before listeners because addListeners needs _mapList and _applyButton.
    super(new GridBagLayout());      
    buildControls();
    addListeners();
  }
  
  /** Build the user interface controls. */
  protected void buildControls() {
    /** build the layers panel */
    _layerPanel = 
      new LayerSelectorPanel(Browser.getBrowserFrame(), 
                             this, 
                             Browser.getBrowserFrame(), 
                             false, 
                             null, 
                             false);
    
    JLabel map = BrowserI18n.getI18n("MapTab.TopLabel").createJLabel(); 
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5555;
    super.add(map, gbc);
    /**
     * Add the map list
     */
    _mapListModel = new RmaListModel(false);
    _mapList = new MapList(this, _mapListModel);
    
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    _layerPane = new JPanel(new GridBagLayout());
    // This replaces the 1.0 weight set above, so the layer scroll pane gets weight 0.7.
    gbc.weighty = 0.7;        
    _layerSP = new JScrollPane(_layerPanel);
    _layerPane.add(_layerSP, gbc);
    
    /* Only add the apply button if the system property is set. */
    _applyButton = BrowserI18n.getI18n("Button.Apply").createJButton();
    gbc.weighty = 0.0;
    gbc.gridy++;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE; 
    gbc.anchor = GridBagConstraints.CENTER;
    if (Boolean.getBoolean("MapTab.HasApplyButton")) 
      _layerPane.add(_applyButton, gbc);
     
    // VERTICAL_SPLIT puts the map list above the layer pane. A resize weight of 0.4 gives the list
    // 40 percent of any extra height.
    _horizontalSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                         new JScrollPane(_mapList),
                                         _layerPane);
    _horizontalSplitter.setBorder(null);
    _horizontalSplitter.setResizeWeight(0.4);

    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(_horizontalSplitter, gbc);   
    // This is deferred with invokeLater, so it runs after the current event, once construction has
    // finished.
    SwingUtilities.invokeLater(new MapTabSplitterInitializer(this));
  }         
  
  /** Adds the listeners. */
  protected void addListeners() {
		// property change listener
		_propertyChangeListener = new MapPropertyChangeListener(this); 
		// add the component listener
		this.addComponentListener(new MapTabComponentAdapter(this));
		// add the list selection listener
		_mapList.addListSelectionListener(new MapSelectionListener(this));
		// add the apply button listener
		_applyButton.addActionListener(new ApplyActionListener(this));
    /* add a listener for changes to the active mapwindow */
		Browser.getBrowserFrame().addMapWindowActivatedListener(this);
    /* add the project map listener */
		_projectMapListener = new MapTabMapListener(this); 
    // This listener is added to the project current at construction time. clearListeners removes
    // it from the project current at that later time.
    Project.getCurrentProject().addProjectMapListener(_projectMapListener);
		
		/* add the static project listener */
		_staticProjectListener = new MapTabProjectListener(this); 
    Project.getCurrentProject();
		Project.addStaticProjectListener(_staticProjectListener);
  }
 
	/**
	 * React to changes in maps.
	 * @param evt Supplies information about the property change.
	 */
	protected void mapPropertyChanged(PropertyChangeEvent evt) {
		if (evt == null) {
			return;
		}
	
		Object source = evt.getSource();

		// Only title changes from MapSchematic sources repaint the list. mapOpened registers this
		// listener for "title" only.
		if (! (source instanceof MapSchematic)) {
			return;
		}
		
		_mapList.repaint();
	}

  /**
   * Sets whether the layer scroll pane may show its vertical scroll bar.
   *   @param show true to show the scroll bar as needed, false to never show it.
   */
  public void setShowLayerScrollPane(boolean show) {
    if (true == show) {
    _layerSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    } else {
      _layerSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }
  }
  
  /** Selects the active map from the list. */
  public void mapListSelectedAction() {
    // The cast relies on the list holding only MapWindow entries.
    MapWindow mw = (MapWindow) _mapList.getSelectedValue();
    // The glyph listener must move off the old map before _currentMap is replaced, so that only
    // the selected map notifies this tab.
    if(_currentMap != null) 
      _currentMap.getMapPanel().removeMapGlyphListener(this);
    if(mw == null) {
      _layerPanel.setMapPanel(null);
      _applyButton.setEnabled(false);
    } else {
      _layerPanel.setMapPanel(mw.getMapPanel());
      _applyButton.setEnabled(true);
      mw.activate();
    }
    _currentMap = mw;
    if (_currentMap != null) {
      _currentMap.getMapPanel().addMapGlyphListener(this);
    }
  }
  
  /** Action for Apply. */
  public void applyAction() {
    _layerPanel.apply();
  }
  
  /** Gets the splitter.
   *   @return Splitter.
   */
  public JSplitPane getSplitter() {
    return _horizontalSplitter;
  }
  
  //=======================================
  // MODIFIABLE INTERFACE METHODS
  //=======================================
  
  /**
   * indicates whether the object is modified
   * @return Returns false always - implementing the Modifiable interface.
   */
  public boolean isModified() {
    // Always returns false, and setModified ignores its value, so this tab never reports edits.
    return false;
  }
  public void setModified(boolean p_val) {    
  }
  
  /* more event listeners. */
  public void mapOpened(MapSchematic map) {
    _mapListModel.addElement(map);
		// The listener goes on each opened map and is removed in mapClosed and clearListeners.
		map.addPropertyChangeListener("title", _propertyChangeListener);

    /*  rebuild the list model from the current list */ 
    _mapListModel = new RmaListModel(false, _mapListModel.getList());
    SwingUtilities.invokeLater(new MapTabListRefresher(this));
  }
    
    /** On map close, remove from model and list. */
  public void mapClosed(MapSchematic map) {
    // A null map is ignored. Otherwise the selection moves to the frame's active map window, or is
    // cleared when there is none.
    if(map == null)
      return;
    _mapListModel.removeElement(map);
		map.removePropertyChangeListener(_propertyChangeListener);
    map = Browser.getBrowserFrame().getActiveMapWindow();
    if(map != null)
      _mapList.setSelectedValue(map, true);
    else 
      _mapList.setSelectedIndex(-1);
  }
  
  /** Sets the list and controls to the map. */
  public void mapActivated(MapWindow mw) {
    // Selecting, clearing, then selecting again forces a selection event even when mw is already
    // selected. JList fires only on a change, and the event reruns mapListSelectedAction.
    _mapList.setSelectedValue(mw, true);
    _mapList.setSelectedIndex(-1);
    _mapList.setSelectedValue(mw, true);
  }
	
	/**
	 * Called when the map layer has changed, rebuilds the tree layer panel.
	 */
	public void mapGlyphsChanged() {
	  mapGlyphsChanged(_currentMap);
	}
	
	/**
	 * Called when the map layer has changed, rebuilds the tree layer panel.
	 */
  protected void mapGlyphsChanged(MapWindow mapWindow) {
		if(mapWindow != null) {
      // No rebuild happens while the window reports that it is still adding maps.
      if (mapWindow.isAddingMaps()) {
   
        return;
      }
      // The panel is rebuilt when it shows another map's panel or already holds glyphs. The same
      // panel with zero glyphs is left alone.
      if(_layerPanel.getMapPanel() != mapWindow.getMapPanel() || _layerPanel.getNumberOfGlyphs() > 0)
			  _layerPanel.setMapPanel(mapWindow.getMapPanel());
    }
  }
  
	/**
	 * Implement the MapWindowActivatedListener interface.
	 * @param mw The map instance that is activated.
	 */
  public void mapWindowActivated(MapWindow mw) {
    _mapList.setSelectedValue(mw, true);
		this.mapGlyphsChanged(mw);
  }
  
  /** 
   * Gets the layer panel.
   * @return The layer selector panel that handles the updating of tree glyphs.
   */
  public JLayerSelectorTreePanel getLayerPanel() {
    return _layerPanel;
  }
  
  /** Fills the map list. */
  public void fillPanel() {
    // Each mapOpened call rebuilds the model and queues its own refresh, once per open schematic.
    // The list starts empty, so a second fill (a project map added or removed) lists each window once.
    _mapListModel = new RmaListModel(false);
    List schematicList = Browser.getBrowserFrame().getMapSchematicList();
    for(int i=0;i<schematicList.size(); i++) {
      mapOpened((MapSchematic)schematicList.get(i));
    }
    MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
    // A null active window clears the selection.
    _mapList.setSelectedValue(mapWindow, true);
  }
  
  public void setParentForDialogs(JFrame frame) {
    _layerPanel.setParentForDialogs(frame);
  }
  
  /** Remove all listeners. */
  public void clearListeners() {
		// This reverses the registrations made in addListeners.
		Browser.getBrowserFrame().removeMapWindowActivatedListener(this);
		Project.getCurrentProject().removeProjectMapListener(_projectMapListener);
    Project.getCurrentProject();
		Project.removeStaticProjectListener(_staticProjectListener);
		
		// remove the property change listeners.
		ListModel model = this._mapList.getModel();
		// The title listener is removed from every MapSchematic now in the list's model.
		for (int i = 0, n = model.getSize(); i < n; ++i) {
			Object obj = model.getElementAt(i);
			if (obj instanceof MapSchematic) {
				((MapSchematic)obj).removePropertyChangeListener(_propertyChangeListener);
			}
		}
  }
}
