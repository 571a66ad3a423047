/*
 * Script editor dialog for HecDssVue. It adds a HecDssVue folder under the "Scripts" tree node,
 * maps display names to ".py" paths through the ScriptManagerImpl singleton, and imports scripts
 * from disk. Colours, font, tab size, size and location are read from the ListSelection parent
 * when the dialog is built and written back through the save hooks. Script runs go to the parent.
 */
package hec.dssgui;

import hec.script.AbstractScriptEditor;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
A dialog to edit scripts.
*/
public class ScriptEditor extends AbstractScriptEditor
{
  ScriptManagerImpl _scriptManager;
  /**
   * Set by fillFolderNodes; it must be set before the constructor builds its tree path. The field
   * has no initializer, so a value assigned during the superclass constructor is kept.
   */
  FolderNode _dssVueNode;
  ListSelection _parent;

  public ScriptEditor(Frame parent, boolean modal)
  {
    super(parent, modal);
    setTitle("Script Editor");
    // The owner must be a ListSelection; otherwise this cast throws ClassCastException.
    _parent = (ListSelection) parent;
    TreePath treePath = new TreePath(_dssVueNode.getPath());
    tree.setSelectionPath(treePath);

    fillGroupCombo();
    expandTree(true);

    _displayScriptInMenu.setVisible(true);
    _displayScriptInMenu.setToolTipText("Activates HEC-DSSVue's script menu and adds this script to the menu");
    _bgColorBtn.setVisible(true);
    _displayScript.setText("Display Script on Toolbar");
    _displayScript.setToolTipText("Whether this script is displayed on DSSVue's toolbar");
    Color fgColor=null;
    Color bgColor=null;
    Font font=null;

    // A stored colour string is parsed as an integer RGB value; for example 16711680 (0xFF0000)
    // gives red. With nothing stored, the look-and-feel text area colours are used.
    String fgc = _parent.getScriptEditorForegroundColor();
    if(fgc==null)
    {
      fgColor = UIManager.getColor("TextArea.foreground");
    }
    else
      fgColor = new Color(RMAIO.parseInt(fgc));
    if(fgColor!=null){
      _scriptText.setForeground(fgColor);
      _descriptionText.setForeground(fgColor);
    }

    String bgc = _parent.getScriptEditorBackgroundColor();
    if(bgc==null)
      bgColor = UIManager.getColor("TextArea.background");
    else
      bgColor = new Color(RMAIO.parseInt(bgc));
    if(bgColor!=null){
      _scriptText.setBackground(bgColor);
      _descriptionText.setBackground(bgColor);
    }

    // Font.decode takes strings such as "Monospaced-PLAIN-12". With nothing stored, the TextField
    // font is used.
    String fontString = _parent.getScriptEditorFont();
    if(fontString==null)
      font = UIManager.getFont("TextField.font");
    else
      font = Font.decode(fontString);

    if(font != null)
    {
      _scriptText.setFont(font);
      _descriptionText.setFont(font);
    }

    int tabSize = _parent.getScriptEditorTabSize();
    _scriptText.setTabSize(tabSize);

    // Stored location and size are applied only when present; otherwise the defaults stay.
    Point loc = _parent.getscriptBrowserLocation();
    if(loc!=null)
      setLocation(loc);
    Dimension dim = _parent.getscriptBrowserSize();
    if(dim!=null)
      setSize(dim);

    _groupCombo.setVisible(true);
    _groupLabel.setVisible(true);
    _newGroupMenu.setVisible(true);
    _deleteGroupMenu.setVisible(true);
  }

  /**
   * Appends the HecDssVue folder under the existing "Scripts" node and tells the tree model about
   * the insertion.
   */
  protected void fillFolderNodes()
  {
    _dssVueNode = new FolderNode(this, "HecDssVue");
    DefaultMutableTreeNode parent = ((ScriptTreeModel)tree.getModel()).findNode(
        "Scripts");
    parent.add(_dssVueNode);
    ((ScriptTreeModel)tree.getModel()).nodesWereInserted(parent, new int[] {0});
  }

  /**
   * Builds the script path from the current module path's directory, the converted display name
   * and ".py", with backslashes turned into forward slashes. If the directory is "C:\scripts" and
   * the name converts to "MyScript", the result is "C:/scripts/MyScript.py". A null name returns
   * null.
   */
  protected String getFileName(String displayName)
  {
    if(displayName==null)
    {
      return displayName;
    }

    String result;
    String path = getModulePath();
    ScriptManager sm = getScriptManager();
    String parent = sm.getPathFromTreePath(path);
    result = parent.concat("/" + RMAIO.userNameToFileName(displayName)).concat(".py");
    result = result.replace('\\','/');
    msgOut("se:getFileName:name=" + displayName + " path=" + result);
    return result;
  }

  protected ScriptManager getScriptManager()
  {
    if(_scriptManager == null)
      _scriptManager = ScriptManagerImpl.getInstance();
    return _scriptManager;
  }

  /**
   * Starts in the working directory with the .py filter selected, but any file may be picked.
   * After approval the form is reset, then the file text is read in, and the name without its
   * extension fills the label and script name. Read errors are only printed.
   */
  public void importScript()
  {
    JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
    fc.setAcceptAllFileFilterUsed(true);
    RMAFilenameFilter jyFilter = new RMAFilenameFilter("py","JPython Scripts");
    fc.setFileFilter(jyFilter);
    if(fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    // A null selection also ends the import.
    File jyFile = fc.getSelectedFile();
    if(jyFile == null)
      return;

    newScript();

    BufferedReader in;
    try
    {
      in = new BufferedReader(new FileReader(jyFile));
      _scriptText.read(in,null);
      in.close();
      String fileName = RMAIO.getFileNameNoExtension(jyFile.getPath() );
      _labelDisplayText.setText(fileName);
      _scriptNameText.setText(fileName);
      _labelDisplayText.requestFocus();
    }
    catch(IOException e)
    {
      System.out.println("se:importScript: IO Error reading " + jyFile.getPath() + " error:" + e);
    }
  }


  /**
   * No file locking is done; every lock request succeeds.
   */
  protected boolean lockScriptFile(boolean forReading,String scriptFilename)
  {
    return true;
  }

  /**
   * Selecting a tree node does nothing extra in this editor.
   */
  protected void selectScript(TreePath treePath)
  {
  }

	/**
	 * The script id is the string form of the last node in the path, or null for no path.
	 */
	protected String getScriptId(TreePath treePath)
	{
    if(treePath == null)
      return null;
    return treePath.getLastPathComponent().toString();
  }

  
  /**
   * These save hooks store appearance settings on the parent, where the constructor reads them
   * back.
   */
  protected void saveForegroundColor(String colorStr)
  {
    _parent.setScriptEditorForegroundColor(colorStr);  
  }
  
  protected void saveBackgroundColor(String colorStr)
  {
    _parent.setScriptEditorBackgroundColor(colorStr);
  }
  
  protected void saveFont(String fontStr)
  {
    _parent.setScriptEditorFont(fontStr);
  }

  protected void saveSizeAndLocation()
  {
    _parent.setScriptBrowserSizeAndLocation(getSize(),getLocation());
  }

  protected void saveTabSize(int size)
  {
    _parent.setScriptEditorTabSize(size);
  }
  
  
	/**
	 * Runs go through the parent when one is set; only otherwise does the superclass run the
	 * script.
	 */
	public boolean runScript(ScriptIdentifier scriptId)
	{
    if(_parent != null)
      return _parent.runScript(scriptId);
	  return super.runScript(scriptId);
	}

  protected void setEditPanelEnabled(boolean enabled)
	{
		// The background colour button is enabled and disabled together with the rest of the edit
		// panel.
		_bgColorBtn.setEnabled(enabled);
 		super.setEditPanelEnabled(enabled);
	}


}
