/*
 * Script button window for HecDssVue. It gives the abstract frame its scriptable name and the
 * shared ScriptManagerImpl instance, creates one ScriptEditor on demand and reuses it, and passes
 * script runs to the ListSelection parent. When hidden, it stores its location and size in a
 * preferences node for its group, so setPreferences must be called before the frame is hidden.
 */
package hec.dssgui;

import hec.script.AbstractScriptButtonFrame;
import hec.script.ScriptIdentifier;
import hec.script.ScriptJButton;
import hec.script.ScriptManager;

import java.awt.Dimension;
import java.awt.Point;
import java.util.prefs.Preferences;

import javax.swing.JButton;

public class ScriptButtonFrame extends AbstractScriptButtonFrame
{
  protected ScriptEditor _editorFrame;
  /**
   * Set on first call to getScriptManager.
   */
  protected ScriptManagerImpl _scriptManager;
  protected ListSelection _listSelection;
  private Preferences _preferences;

  public ScriptButtonFrame(ListSelection parent)
  {
    super(parent);
    _listSelection = parent;
  }

  public ScriptButtonFrame(ListSelection parent, String name)
  {
    super(parent, name);
    _listSelection = parent;
  }

  protected boolean isNetworked()
  { return false; }

  protected String getScriptableName()
  {
    return "HecDssVue";
  }

  protected ScriptManager getScriptManager()
  {
    if(_scriptManager == null)
      _scriptManager = ScriptManagerImpl.getInstance();
    return _scriptManager;
  }

  /**
   * The editor is created once and registered as a listener once. Each call clears the form and
   * preselects the HecDssVue client module node.
   */
  protected void newScript()
  {
    if(_editorFrame == null)
    {
      _editorFrame = new ScriptEditor(_listSelection, true);
      _editorFrame.addScriptEventListener(this);
    }
    _editorFrame.clearForm();
    _editorFrame.setSelectedNode("ClientModule:" + getScriptableName(), "Current Watershed");
    _editorFrame.setVisible(true);
    getContentPane().repaint();
    updateScriptButtons();
  }

  /**
   * The root pane's default button is taken as the selected script and cast to ScriptJButton. With
   * no default button nothing opens.
   */
  protected void editScript()
  {
    JButton b = getRootPane().getDefaultButton();
    if(b == null)
      return;

    ScriptIdentifier si = ((ScriptJButton)b).getScriptIdentifier();
    if(_editorFrame == null)
    {
      _editorFrame = new ScriptEditor(_listSelection, true);
      _editorFrame.addScriptEventListener(this);
    }
    _editorFrame.clearForm();
    if(si != null)
      _editorFrame.setSelectedNode(si);
    _editorFrame.setVisible(true);
    getContentPane().repaint();
    updateScriptButtons();
  }


  protected boolean runScript(ScriptIdentifier scriptId)
  {
    return _listSelection.runScript(scriptId);
  }

  public void setVisible(boolean visible)
  {

    if(!visible)//if !visible we will be closing -
    {
      // One node per group; for a group named "Main" the key is "ScriptButtonFrame-Main".
      Preferences pref = _preferences.node("ScriptButtonFrame-" + getGroupName() );
      Point pos = getLocation();
      Dimension size = getSize();
      pref.putInt("x",pos.x);
      pref.putInt("y",pos.y);
      pref.putInt("width",size.width);
      pref.putInt("height",size.height);
    }
    super.setVisible(visible);

  }

  public void setPreferences(Preferences pref)
  {
    _preferences = pref;
  }

}
