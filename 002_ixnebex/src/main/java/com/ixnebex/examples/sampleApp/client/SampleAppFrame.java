package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.DssSaveAsDlg;
import com.ixnebex.editors.ExcelDialog;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.ToolBarGroup;
import com.ixnebex.examples.DssFileSelector;
import com.ixnebex.examples.sampleApp.action.EditGeoLabelManagerAction;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.Message;
import com.ixnebex.ui.ToolbarTypes;
import com.ixnebex.ui.action.DssVueAction;
import com.ixnebex.ui.AnalysisTabBase;
import com.ixnebex.util.ActionInfo;

import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuBar;

/**
 * Specifies and creates a main frame for the sample app.
 * 
 * <p>
 * Defines the main application frame used by this SampleAppBrowser. This
 * class shows how to manipulate the main user interface.
 */
public final class SampleAppFrame extends BrowserFrame
{
  private static final long serialVersionUID = 4241634393457177503L;
  /**
   * Null until buildApplicationActions runs. buildApplicationToolbar adds it as it is, so the
   * actions must be built before the toolbar.
   */
  private BrowserAction sampleAction;

  /**
   * Constructor of the frame. Adds the sample messages.
   */
  public SampleAppFrame()
  {
    super();
    // Runs right after the superclass constructor, so the messages exist before the project tab is
    // requested.
    addSampleMessages();
    getProjectTab();
  }

  /**
   * Return the name of the xml file which contains the menu configurations for
   * this application.
   *
   * @return a file name
   */
  protected String getMenuBarConfigFilename()
  {
    // A slash-separated resource path, not a package name.
    return "com/ixnebex/examples/sampleApp/menusConfig.xml";
  }


  /**
   * This methods add sample message to the message tree.
   */
  private void addSampleMessages()
  {
    addMessage("Adding a message to the default view.");

    // The first argument names a separate view, so this message does not go to the default view.
    addMessage("New View",
        new Message("Sample message showing color and a new view.", Color.pink,Color.blue));
  }

  /**
   * Specifies a list of toolbar to add to this application.
   *
   * @return array of ToolbarTypes objects
   */
  protected ToolbarTypes[] getToolbarsToAdd()
  {
    ToolbarTypes[] types =
    {ToolbarTypes.STANDARD, ToolbarTypes.CLIPBOARD, ToolbarTypes.MAPS};
    return types;
  }


  /*****************************************************************************
   * Builds a custom toolbar group for this application.
   *   <ul><li>get the name for the group</li>
   *       <li>creates a group with this name</li>
   *       <li>adds the sample action to this group</li>
   *       <li>get a help string</li>
   *       <li>set the help string on the group</li>
   *       <li>adds the group to this frame</li></ul>
   ****************************************************************************/
  protected void buildApplicationToolbar()
  {
    // The group name comes from the browser's own bundle, not the sample bundle.
    String aName = BrowserI18n.getI18n("BrowserFrame.ClipboardToolBar").getText();
    ToolBarGroup aToolbar = new ToolBarGroup(aName);
    aToolbar.add(sampleAction);
    aToolbar.add(new DssVueAction());
    // When the setting is null, no help string is set on the group here.
    String aString = ConfigurationManager.getString("clipboardToolgroupHelp");
    if (aString != null)
      aToolbar.setHelpString(aString);
    addToolBarGroup(aToolbar);
  }

  /**
   * Pulls out the label and icon of the sample action from the i18n bundle
   * and creates the action.
   */
  protected void buildApplicationActions()
  {
    ActionInfo fileMenuInfo = SampleAppI18n.getI18n("Sample.Action");
    String label = fileMenuInfo.getText();
    Icon smallIcon = fileMenuInfo.getIcon();
    // This same object is returned by getSampleAction and used by the map popup's edit item.
    sampleAction = new EditGeoLabelManagerAction(label, smallIcon);
  }

  /**
   * This method adds the standard help menu items.  It also adds the
   * application specific about menu item.
   *
   * @param aMenuBar the JMenuBar to add help items to
   */
  protected void buildHelpMenu(JMenuBar aMenuBar)
  {
    // The standard help items come first; the about item is appended after them.
    super.buildHelpMenu(aMenuBar);
    BrowserAction aboutAction =  BrowserAction.findAction("", "aboutAction");
    getHelpMenu().add(aboutAction);
  }

  protected AnalysisTabBase createAnalysisTab() 
  {
    // This frame builds no analysis tab of its own.
    return null;
  }
  
  /**
   * Tools > Save Time Series to DSS: the user picks a record of a DSS file (DssFileSelector), and
   * DssSaveAsDlg saves its series to the DSS file and pathname the user gives (the DSS log shows
   * the write).
   */
  public void saveToDssAction()
  {
    RmaFile file = askUserForFile("Open DSS File", null, null);
    if (file == null)
      return;
    DssFileSelector selector = new DssFileSelector(this, "Select a Time Series", true);
    selector.setSelectedFile(file.getAbsolutePath());
    selector.setVisible(true);
    if (selector.isCanceled())
      return;
    List series = selector.getSelectedTimeSeries();
    if (series.isEmpty())
    {
      showErrorStatusMessage("No time series read from " + file.getAbsolutePath());
      return;
    }
    TimeSeriesContainer tsc = (TimeSeriesContainer) series.get(0);
    DssSaveAsDlg dialog = new DssSaveAsDlg(this, tsc);
    dialog.setVisible(true);
    if (dialog.isSaved())
      addMessage("Saved " + tsc.fullName + " to " + tsc.fileName);
  }

  /**
   * Tools > Excel Range: the user picks a sheet and a range of cells of a workbook in the Excel
   * dialog; the choice is shown in the messages.
   */
  public void excelRangeAction()
  {
    RmaFile file = askUserForFile("Open Workbook", null, null);
    if (file == null)
      return;
    ExcelDialog dialog = new ExcelDialog(this, true, file.getAbsolutePath());
    dialog.setVisible(true);
    if (!dialog.isCanceled())
      addMessage("Selected " + dialog.getSelectedWorkbook() + "!" + dialog.getSelectedRange() + " of " + file.getName());
  }

  public BrowserAction getSampleAction()
  {
    return sampleAction;
  }
}
