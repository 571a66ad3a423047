/*
 * Shows which output provider a TIN will be saved with, as read-only text beside a Settings
 * button, and holds the chosen write or projection settings. A flag picks one of two modes. Write
 * mode gets a TinWriteSettings from SaveTinPanel and SaveTinDialog. Projection mode gets a
 * TinProjectionSettings from SaveTinProjectionPanel and SaveTinProjectionDialog. Preferred
 * settings are loaded at construction or on a mode change. Clicking Settings opens the modal
 * dialog for the current mode, and an OK result replaces the stored settings, refreshes the text
 * and fires WRITEPROVIDERSETTINGSCHANGED.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.TinProjectionSettings;
import hec.metvue.base.tin.util.TinWriteSettings;
import hec.metvue.util.gui.Util;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ProviderWriteSettingsSelectionPanel extends JPanel
{
  /**
   * Builds only the widgets; with no manager or map panel set, the text field keeps the default
   * label set in initComponents.
   */
  public ProviderWriteSettingsSelectionPanel()
  {
    initComponents();
  }

  /**
   * Starts in write mode without aggregation.
   */
  public ProviderWriteSettingsSelectionPanel(ITINProviderManager providermanager, IMapPanel mappanel)
  {
    this(providermanager, mappanel, false, false);
  }

  public ProviderWriteSettingsSelectionPanel(ITINProviderManager providerManager
    , IMapPanel mapPanel, boolean isAggregation, boolean isProjection)
  {
    _providerManager = providerManager;
    _mapPanel = mapPanel;
    _isAggregate = isAggregation;
    _isProject = isProjection;

    initComponents();

    // Without a map panel no preferred settings are looked up, so the text field keeps its default
    // label.
    if (_mapPanel == null) return;

    loadPreferredObject();
  }

  /**
   * Reloads the preferred settings for the new mode at once so the shown text matches it; the
   * other mode's stored object is left as it was.
   */
  public void setIsProject(boolean isProject)
  {
    _isProject = isProject;
    loadPreferredObject();
  }

  /**
   * Fills only the settings object for the current mode from the helper's preferred choice,
   * passing an empty list and the manager's last valid provider name, then refreshes the text.
   */
  private void loadPreferredObject()
  {
    if (_isProject)
    {
      _prjObject = SaveTinProjectionPanel.getPreferredProjectionObject(
        _providerManager,
        _providerManager.getTinGrid(),
        new ArrayList(),
        _providerManager.getLastValidProjectionProviderSelectionName(),
        _prjProviderFilter);
    }
    else
    {
      // Only the write branch needs the map panel's accumulated spatial edit results, passed on as
      // write parameters.
      ProviderWriteParameters parameters = _mapPanel.getTinEditor().getTinSpatialEditAccumulationResults();

      _writeObject = SaveTinPanel.getPreferredWriteObject(
        _providerManager,
        _providerManager.getTinGrid(),
        parameters,
        new ArrayList(),
        _providerManager.getLastValidWriteProviderSelectionName());
    }

    updateOutputText();
  }

  private void updateOutputText()
  {
    // Write settings are shown first when not in projection mode. In any other case the projection
    // provider is shown if there is one, or else the field is cleared. For example, in projection
    // mode with no projection settings yet, the field goes blank even if write settings exist.
    if (!_isProject && _writeObject != null && _writeObject.provider != null)
    {
      jTextFieldOutputType.setText(_writeObject.provider.toString());
    }
    else if (_prjObject != null && _prjObject.provider != null)
    {
      jTextFieldOutputType.setText(_prjObject.provider.toString());
    }
    else
    {
      jTextFieldOutputType.setText(null);
    }
  }

  private void initComponents()
  {
    jLabelOutputType = new JLabel();
    jTextFieldOutputType = new JTextField();
    jButtonOutputType = new JButton();

    jLabelOutputType.setText("Output Type/Location:");

    jTextFieldOutputType.setEditable(false);
    jTextFieldOutputType.setText("DSSTin: TIN in a DSS file");

    jButtonOutputType.setText("Settings...");
    jButtonOutputType.addActionListener(new SettingsButtonListener(this));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);

    // Only the text field stretches sideways: it prefers 296 pixels and may grow without limit,
    // while the label and button keep their preferred widths.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jLabelOutputType)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jTextFieldOutputType, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButtonOutputType))
    );

    // All three sit on one row aligned on the text baseline, with the field held at its preferred
    // height.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabelOutputType)
        .addComponent(jTextFieldOutputType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jButtonOutputType))
    );
    
  }

  /**
   * Called by SettingsButtonListener when the Settings button fires.
   */
  final void onSettingsClicked(ActionEvent evt)
  {
    showSettingsDialog();
  }

  private void showSettingsDialog()
  {
    // Fetched up front, though only the write branch passes it on.
    ProviderWriteParameters parameters = _mapPanel.getTinEditor().getTinSpatialEditAccumulationResults();

    if (_isProject)
    {
      SaveTinProjectionDialog projectdialog = new SaveTinProjectionDialog(null, true,
        _providerManager, _mapPanel.getTinGrid(), _mapPanel.getCurrentLLBounds(),
        _mapPanel.getUserDefinedPolygon(), null, _prjProviderFilter, false);

      Util.CenterDialog(projectdialog);
      // If the dialog could not set itself up it is never shown, and the stored settings stay
      // unchanged.
      if (!projectdialog.initializedOk())
      {
        return;
      }

      projectdialog.setVisible(true);
      // Any exit other than OK keeps the earlier settings and sends no change event.
      if (projectdialog.getExitOption() != JOptionPane.OK_OPTION)
      {
        projectdialog.dispose();
        return;
      }
      _prjObject = projectdialog.getProjectionObject();

      projectdialog.dispose();

    }
    else
    {
      // The aggregate flag and its inverse are both passed, so exactly one of those two arguments
      // is true.
      SaveTinDialog dialog = new SaveTinDialog(null, true, _providerManager
        , _providerManager.getTinGrid(), parameters, _isAggregate
        , !_isAggregate, false, null);
      Util.CenterDialog(dialog);
      if (!dialog.initializedOk())
        return;
      dialog.setVisible(true);
      if (dialog.getExitOption() != JOptionPane.OK_OPTION)
      {
        dialog.dispose();
        return;
      }

      _writeObject = dialog.getWriteObject();
      dialog.dispose();
    }

    // The text is refreshed before the event so listeners see the new label. Both event values are
    // null, which Swing still delivers, so listeners must call getWriteObject or
    // getProjectionObject to get the new settings.
    updateOutputText();
    firePropertyChange(WRITEPROVIDERSETTINGSCHANGED, null, null);
  }

  @Override
  public void setEnabled(boolean state)
  {
    // A JPanel does not pass its enabled state on to its children, so each widget is set by hand.
    jButtonOutputType.setEnabled(state);
    jLabelOutputType.setEnabled(state);
    jTextFieldOutputType.setEnabled(state);
    super.setEnabled(state);
  }

  /**
   * Holds whatever was last loaded or confirmed in projection mode; null if neither has happened.
   */
  public TinProjectionSettings getProjectionObject()
  {
    return _prjObject;
  }

  public TinWriteSettings getWriteObject()
  {
    return _writeObject;
  }

  /**
   * Only stored: it takes effect at the next projection-mode load or the next Settings dialog, and
   * does not refresh the current settings.
   */
  public void setProviderClassFilter(ITINProvider provider)
  {
    _prjProviderFilter = provider;
  }
  /**
   * Property name fired after the user confirms new settings with OK.
   */
  public static final String WRITEPROVIDERSETTINGSCHANGED = "writeProviderSettingsChanged";
  private ITINProviderManager _providerManager;
  private IMapPanel _mapPanel;
  private TinWriteSettings _writeObject;
  private TinProjectionSettings _prjObject;
  private boolean _isAggregate = false;
  private boolean _isProject = false;
  private ITINProvider _prjProviderFilter = null;
  private JButton jButtonOutputType;
  private JLabel jLabelOutputType;
  private JTextField jTextFieldOutputType;

}
