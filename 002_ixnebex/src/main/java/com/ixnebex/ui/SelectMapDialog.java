package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * The SelectMapDialog lets the user choose from an existing Map (in this project) or
 * create a new one.
 */
@SuppressWarnings("serial")
public class SelectMapDialog extends RmaJDialog {

  //==========================================================================
  // Graphical variables
  //==========================================================================
  protected SelectMapPanel _selectMapPanel;
  private ButtonCmdPanel _cmdPanel;
  protected boolean _canceled;

  //==========================================================================
  // Constructors and intialization methods
  //==========================================================================
  /**
   * Constructs a SelectMapDialog with the specified parent frame.
   *
   * @param browserFrame parent frame.
   */
  public SelectMapDialog(Frame browserFrame) {
    // Modal: setVisible(true) blocks until the dialog closes.
    super(browserFrame, true);
    buildControls();
    pack();
    addListeners();
    // Set after pack so the packed size is the starting size either way.
    setResizable(ConfigurationManager.getBoolean("SelectMapDialog.resizable"));
    setLocationRelativeTo(getParent());
  }

  /**
   * Builds the SelectMapDialog user interface.
   */
  protected void buildControls() {
    // The window close button does nothing by itself; closing is left to SelectMapWindowListener.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new GridBagLayout());

    // Dialog title.
    setTitle(BrowserI18n.getI18n("SelectMapDialog.Title").getText());

    // Map selection panel.
    _selectMapPanel = createSelectMapPanel();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
    getContentPane().add(_selectMapPanel, gridBagConstraints);

    // Command panel.
    _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    gridBagConstraints.gridy++;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weighty = 0.0;
    // Insets 5,5,0,5 carry over from the panel above.
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    getContentPane().add(_cmdPanel, gridBagConstraints);

  }

  /**
   * Called from buildControls during construction, so an override runs before the subclass's own
   * fields are initialized.
   */
  protected SelectMapPanel createSelectMapPanel() {
    return new SelectMapPanel();
  }

  /**
   * Add dialog listeners.
   */
  protected void addListeners() {
    _cmdPanel.addCmdPanelListener(new SelectMapCmdListener(this));
    addWindowListener(new SelectMapWindowListener(this));
  }
  
  //==========================================================================
  // Listeners support
  //==========================================================================

  /**
   * Validates the form.
   * @return true if the form is valid.
   */
  protected boolean isValidForm() {
    return _selectMapPanel.isValidForm();
  }

  /**
   * Returns canceled status.
   *
   * @return true if the user canceled this dialog.
   */
  public boolean isCanceled() {
    return _canceled;
  }

  /**
   * Returns the array of selected Map Schematic.
   *
   * @return the array of selected Map Schematic.
   */
  public MapSchematic[] getSelectedMapSchematic() {
    // Returns null when an existing map is not selected; check isNewMapSelected in that case.
    if (_selectMapPanel.isExistingMapSelected()) {
      Object[] tmp = _selectMapPanel.getSelectedMaps();
      MapSchematic[] maps = new MapSchematic[tmp.length];
      // Copies into a typed array because getSelectedMaps returns Object[]; a non-MapSchematic
      // element throws ArrayStoreException.
      System.arraycopy(tmp,0,maps,0,maps.length);
      return maps;
    }
    return null;
  }
  

  /**
   * Returns true if the user wants to create a new MapSchematic, false otherwise.
   *
   * @return true if the user wants to create a new MapSchematic, false otherwise.
   */
  public boolean isNewMapSelected() {
    return _selectMapPanel.isNewMapSelected();
  }

  /**
   * Fills the SelectMapPanel with MapSchematic instances.
   */
  public void fillForm() {
    // The constructor never shows the dialog; this method fills it and decides whether to show it.
    List mapSchematics = Browser.getBrowserFrame().getMapSchematicList();
    _selectMapPanel.fillForm(mapSchematics);
    decideToSetVisible();
  }

  //==========================================================================
  // Utilties
  //==========================================================================
  protected void decideToSetVisible() {
    // If there is no map schematic, select the New Map radio button
    // instead of showing the dialog.
    if (_selectMapPanel.getMapCount() == 0) {
      // With no maps there is nothing to choose from, so New Map is selected and the dialog is
      // never shown, leaving _canceled false.
      _selectMapPanel.selectNewMap();
    }
    else {
      // Blocks here until the user closes the dialog.
      setVisible(true);
    }
  }

}
