/*
 * Provides a dialog for browsing, editing, running, printing, saving and deleting script files. A
 * tree panel on the left lists scripts, and a tabbed pane on the right holds one ScriptJPanel per
 * open script. The Edit menu items and toolbar buttons are rebound to whichever tab is selected. A
 * tab's modified flag raises the dialog's flag, which adds a star to the title, and closing the
 * dialog or a tab first asks to save unsaved panels. Construction order matters: the menu bar and
 * toolbar read actions from the placeholder panel made during layout, and the listeners are
 * attached to menu items that must already exist.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ObjectChooser;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.model.Project;

import hec.script.AbstractScriptBuilderPanel;
import hec.script.Script;
import hec.script.ScriptEngine;
import hec.util.ButtonTabComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import rma.lang.Modifiable;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Non-modal editor window that owns the tree, the tabs and all file actions; tab panels are inner
 * ScriptJPanel instances that reach back into its tabbed pane and XML file name.
 */
public class ScriptEditor extends RmaJDialog
{
    /**
     * Base title without the unsaved marker; setModified rebuilds the visible title from it.
     */
    private String _title;
    /**
     * Source of the script selection, listings, creation and deletion; also fires the open and
     * select actions wired in addListeners.
     */
    ScriptTreePanel _scriptTreePanel;
    /**
     * Starts as a disabled placeholder whose actions seed the Edit menu and toolbar; afterwards
     * updateCurrentScript replaces it with the selected tab's panel, or null when no tab is
     * selected.
     */
    private ScriptJPanel _scriptPanel;
    JMenuItem _newMenuItem;
    private JMenuItem _openMenuItem;
    private JMenuItem _runMenuItem;
    private JMenuItem _saveMenuItem;
    private JMenuItem _saveAsMenuItem;
    private JMenuItem _deleteMenuItem;
    private JMenuItem _closeMenuItem;
    private JSplitPane _splitPane;
    private Action _openScriptAction;
    /**
     * Script of the selected tab, kept in step by the tabbed pane's change listener; null when no
     * tab is selected.
     */
    private ScriptFile _currentScript;
    private AbstractAction _scriptSelectedAction;
    /**
     * Definition file handed to each panel's loadTree; constructors without a file name keep this
     * default.
     */
    private String _xmlFileName = "com/ixnebex/script/scripting.xml";
    private JPanel _centerPanel;
    private Action _newAction;
    private JMenuItem _printMenuItem;
    JTabbedPane _tabbedPane;
    private JMenuItem _cutMenu;
    private JMenuItem _copyMenu;
    private JMenuItem _pasteMenu;
    private JMenuItem _selectAllMenu;
    private JMenuItem _findMenu;
    private JButton _printButton;
    private JButton _cutButton;
    private JButton _copyButton;
    private JButton _pasteButton;

    /**
     * The name is stored before initialize, but it is read only later, when a tab panel loads its
     * tree.
     */
    public ScriptEditor(Frame owner, String xmlFileName)
    {
        super(owner);
        _xmlFileName = xmlFileName;
        initialize();
    }

    public ScriptEditor(Dialog owner, String xmlFileName)
    {
        super(owner);
        _xmlFileName = xmlFileName;
        initialize();
    }

    public ScriptEditor(Frame owner)
    {
        super(owner);
        initialize();
    }

    public ScriptEditor(Dialog owner)
    {
        super(owner);
        initialize();
    }

    /**
     * Order is required: createMenuBar and buildToolBar need _scriptPanel from layoutComponents,
     * and addListeners needs the menu items they create.
     */
    private void initialize()
    {
        layoutComponents();
        createMenuBar();
        buildToolBar();
        addListeners();
        doNothing();
        pack();
        setLocationRelativeTo(getParent());
        // Runs after centering so that bounds saved under the "ScriptEditor" key, when a browser
        // frame exists, override the default position.
        restoreWindowBounds();
    }

    private void layoutComponents()
    {
        // The close button never hides the dialog by itself. Closing is left to the listeners
        // added in addListeners().
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSystemClosable(true);

        this.getContentPane().setLayout(new BorderLayout());

        _centerPanel = new JPanel(new GridBagLayout());
        this.getContentPane().add(_centerPanel, BorderLayout.CENTER);
        _title = BrowserI18n.getI18n("ScriptEditor.Title").getText();
        setTitle(_title);

        _scriptTreePanel = createScriptTree();

        // Removing a tab by index can be vetoed: a modified panel is offered for saving, and a
        // Cancel, or a Yes whose save fails, keeps the tab open.
        _tabbedPane = new JTabbedPane()
        {

            @Override
            public void remove(int index)
            {
                // Every tab is a ScriptJPanel because tabs are only added through addPanelTab.
                ScriptJPanel pan = (ScriptJPanel) getComponentAt(index);
                if(pan.isModified())
                {
                    if(!confirmSavePanel(pan))
                        return;
                }

                super.removeTabAt(index);

                // The tab is gone, so the dialog's flag is recomputed from the remaining tabs.
                checkModifiedState();
            }

            // Selecting a tab programmatically also rebinds the Edit menu and toolbar to that
            // panel's actions.
            @Override
            public void setSelectedComponent(Component comp)
            {
                super.setSelectedComponent(comp);
                if(comp instanceof ScriptJPanel)
                    updateEditActions((ScriptJPanel) comp);
            }
        };

        _scriptPanel = new ScriptJPanel();
        _scriptPanel.setEnabled(false);

        _splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _scriptTreePanel, _tabbedPane);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        _centerPanel.add(_splitPane, gbc);
    }

    /**
     * Sets the dialog flag to true if any tab is modified; for example, with three tabs where only
     * the second is modified, the loop stops at index 1 and the result is true, while zero tabs
     * gives false.
     */
    protected void checkModifiedState()
    {
        int sz = _tabbedPane.getTabCount();
        if(sz == 0)
            setModified(false);

        boolean tmpModified = false;
        for(int i = 0; i < sz; i++)
        {
            ScriptJPanel pan = (ScriptJPanel) _tabbedPane.getComponentAt(i);
            if(pan.isModified())
            {
                tmpModified = true;
                break;
            }
        }
        setModified(tmpModified);
    }

    protected ScriptTreePanel createScriptTree()
    {
        return new ScriptTreePanel();

    }

    /**
     * The event id carries the tree's selected index, with -1 meaning nothing is selected; an
     * already open tab for the selection is brought to front.
     */
    protected void scriptSelectedAction(ActionEvent evt)
    {
        int selIdx = evt.getID();
        boolean on = (selIdx != -1);
        ScriptFile sel = (ScriptFile) _scriptTreePanel.getSelectedScript();
        ScriptJPanel sjp = findPanelForScript(sel);
        if(sjp != null)
        {
            _tabbedPane.setSelectedComponent(sjp);
            updateEditActions(sjp);
        }

        // With no selection, Open, Save, Save As, Print and Run are all disabled and the method
        // stops.
        if(!on)
        {
            _openMenuItem.setEnabled(on);
            _saveMenuItem.setEnabled(on);
            _saveAsMenuItem.setEnabled(on);
            _printMenuItem.setEnabled(on);
            _runMenuItem.setEnabled(on);
            return;
        }

        if(_currentScript != null)
        {
            _saveMenuItem.setEnabled(true);
            _runMenuItem.setEnabled(true);
        }

        if(on)
        {
            _scriptTreePanel.getScript(selIdx);
        }

        _openMenuItem.setEnabled(on);
        _saveMenuItem.setEnabled(on);
        _saveAsMenuItem.setEnabled(on);
        _printMenuItem.setEnabled(on);
        _runMenuItem.setEnabled(on);
    }

    /**
     * Swapping each item's action makes cut, copy, paste, select-all, find and print act on this
     * panel's text area; Find is looked up by the "Find" key in the text area's action map.
     */
    private void updateEditActions(ScriptJPanel sjp)
    {
        _cutMenu.setAction(sjp.getCutAction());
        _copyMenu.setAction(sjp.getCopyAction());
        _pasteMenu.setAction(sjp.getPasteAction());
        _selectAllMenu.setAction(sjp.getSelectAllAction());
        _findMenu.setAction(sjp.getScriptTextArea().getActionMap().get("Find"));
        _printButton.setAction(sjp.getPrintAction());
        _cutButton.setAction(sjp.getCutAction());
        _copyButton.setAction(sjp.getCopyAction());
        _pasteButton.setAction(sjp.getPasteAction());
    }

    /**
     * Builds the File and Edit menus; most File items start disabled until a selection or an open
     * project enables them, while Delete and Close stay enabled.
     */
    private void createMenuBar()
    {
        JMenuBar mb = new JMenuBar();

        JMenu menu = BrowserI18n.getI18n("BrowserFrame.FileMenu").createMenu();
        mb.add(menu);

        _newAction = new AbstractAction()
        {

            public void actionPerformed(ActionEvent evt)
            {
                newScriptAction();
            }
        };

        BrowserI18n.getI18n("ScriptEditor.Menu.New").configureAction(_newAction);

        _newMenuItem = new JMenuItem(_newAction);
        menu.add(_newMenuItem);
        // setVisible enables New only when a current project exists and is not the no-project
        // placeholder.
        _newMenuItem.setEnabled(false);

        _openMenuItem = BrowserI18n.getI18n("BrowserFrame.OpenMenu").createMenuItem();
        menu.add(_openMenuItem);
        _openMenuItem.setEnabled(false);

        _runMenuItem = BrowserI18n.getI18n("BrowserFrame.RunMenu").createMenuItem();
        menu.add(_runMenuItem);
        _runMenuItem.setEnabled(false);

        _deleteMenuItem = BrowserI18n.getI18n("BrowserFrame.DeleteMenu").createMenuItem();
        menu.add(_deleteMenuItem);

        menu.addSeparator();
        _saveMenuItem = BrowserI18n.getI18n("ScriptEditor.Menu.Save").createMenuItem();
        menu.add(_saveMenuItem);
        _saveMenuItem.setEnabled(false);

        _saveAsMenuItem = BrowserI18n.getI18n("BrowserFrame.SaveAsMenu").createMenuItem();
        menu.add(_saveAsMenuItem);
        _saveAsMenuItem.setEnabled(false);

        _printMenuItem = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createMenuItem();
        menu.add(_printMenuItem);
        _printMenuItem.setEnabled(false);

        menu.addSeparator();

        _closeMenuItem = BrowserI18n.getI18n("BrowserFrame.CloseMenu").createMenuItem();
        menu.add(_closeMenuItem);

        menu = BrowserI18n.getI18n("BrowserFrame.EditMenu").createMenu();

        mb.add(menu);
        // JMenu.add(Action) returns the created item, which is kept so updateEditActions can later
        // give it another panel's action.
        _cutMenu = menu.add(_scriptPanel.getCutAction());
        _copyMenu = menu.add(_scriptPanel.getCopyAction());
        _pasteMenu = menu.add(_scriptPanel.getPasteAction());

        menu.addSeparator();
        _selectAllMenu = menu.add(_scriptPanel.getSelectAllAction());
        menu.addSeparator();
        _findMenu = menu.add(_scriptPanel.getScriptTextArea().getActionMap().get("Find"));

        menu = BrowserI18n.getI18n("BrowserFrame.ViewMenu").createMenu();


        this.setJMenuBar(mb);
    }

    /**
     * JToolBar.add(Action) returns the created button; the print, cut, copy and paste buttons are
     * kept for the same rebinding as the Edit menu.
     */
    protected void buildToolBar()
    {
        JToolBar tb = new JToolBar();
        tb.add(_newAction);
        tb.addSeparator();
        _printButton = tb.add(_scriptPanel.getPrintAction());
        tb.addSeparator();
        _cutButton = tb.add(_scriptPanel.getCutAction());
        _copyButton = tb.add(_scriptPanel.getCopyAction());
        _pasteButton = tb.add(_scriptPanel.getPasteAction());

        this.getContentPane().add(tb, BorderLayout.NORTH);
    }

    /**
     * The tree panel fires _openScriptAction and _scriptSelectedAction with the script index as
     * the event id; the change listener keeps _scriptPanel and _currentScript tied to the selected
     * tab.
     */
    private void addListeners()
    {
        _openMenuItem.addActionListener(new OpenScriptListener(this));
        _saveMenuItem.addActionListener(new SaveScriptListener(this));
        _saveAsMenuItem.addActionListener(new SaveScriptAsListener(this));
        _printMenuItem.addActionListener(new PrintScriptListener(this));
        _deleteMenuItem.addActionListener(new DeleteScriptListener(this));
        _closeMenuItem.addActionListener(new CloseEditorListener(this));

        _openScriptAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                openScriptAtIndex(evt.getID());
            }
        };

        _scriptSelectedAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                scriptSelectedAction(evt);
            }
        };

        _scriptTreePanel.setScriptOpenAction(_openScriptAction);
        _scriptTreePanel.setScriptSelectAction(_scriptSelectedAction);

        _runMenuItem.addActionListener(new RunScriptListener(this));

        addWindowListener(new EditorWindowListener(this));

        _scriptTreePanel.addTreeSelectionListener(new NewMenuEnabler(this));

        _tabbedPane.addChangeListener(ev -> updateCurrentScript());

        // Registered on Project statically, so it stays attached for as long as that listener is
        // held there.
        Project.addStaticProjectListener(new EditorProjectClosedListener(this));
    }

    /**
     * Called for every tab change, including the removal of the last tab, where the selected
     * component becomes null and both fields are cleared.
     */
    private void updateCurrentScript()
    {
        ScriptJPanel pan = (ScriptJPanel) _tabbedPane.getSelectedComponent();
        _scriptPanel = pan;
        if(_scriptPanel != null)
        {
            updateEditActions(pan);
            _currentScript = _scriptPanel.getScript();
        } else
            _currentScript = null;
    }

    /**
     * With no open tab, the tree's selected script runs as stored; otherwise a new ScriptFile is
     * built from the panel's file field and current text, so unsaved edits run without being
     * written. The user name comes from the "user.name" system property.
     */
    protected void runScriptAction()
    {
        ScriptJPanel pan = getScriptPanel();
        if(pan == null)
        {
            ScriptFile sel = (ScriptFile) _scriptTreePanel.getSelectedScript();
            if(sel != null)
                ScriptEngine.engine().execute(sel, System.getProperty("user.name"), sel.toString());
            return;
        }
        String txt = pan.getScriptText();
        ScriptFile sf = new ScriptFile(pan.getFileName());
        sf.setScript(txt);
        ScriptEngine.engine().execute(sf, System.getProperty("user.name"), sf.toString());
    }

    /**
     * Returns without a dialog when no scripts exist; a cancelled chooser, or a chosen object that
     * is not a Script, leaves everything unchanged.
     */
    protected void deleteScriptAction()
    {
        List lst = listScripts();
        if(lst.size() == 0)
            return;

        ObjectChooser dlg = new ObjectChooser(this, true, lst, 2);
        dlg.setVisible(true);
        if(dlg.isCanceled())
            return;

        Object temp = dlg.getSelectedObject();

        ScriptFile delete = null;
        if(temp instanceof Script)
            delete = (ScriptFile) temp;

        if(delete == null)
            return;

        boolean rc = _scriptTreePanel.deleteScript(delete);
        if(rc)
        {
            // The file is removed through the file manager only after the tree reports that it
            // removed the entry.
            FileManagerImpl2.getFileManager().getFile(delete.getFileName()).delete();

            // When the deleted script is the one in the selected tab, _currentScript is cleared
            // before that tab is removed.
            if(delete.equals(_currentScript))
            {
                ScriptJPanel sjp = findPanelForScript(_currentScript);
                if(sjp != null)
                {
                    _currentScript = null;
                    _tabbedPane.remove(sjp);
                }
            }
        }
    }

    /**
     * Matches by identity (==), so a tab is found only when it holds the same ScriptFile instance;
     * a null script returns null.
     */
    private ScriptJPanel findPanelForScript(ScriptFile sel)
    {
        if(sel == null)
            return null;

        int sz = _tabbedPane.getTabCount();
        for(int i = 0; i < sz; i++)
        {
            ScriptJPanel pan = (ScriptJPanel) _tabbedPane.getComponentAt(i);
            if(pan.getScript() == sel)
                return pan;
        }

        return null;
    }

    private List<Script> listScripts()
    {
        return _scriptTreePanel.getScripts();
    }

    /**
     * The source is the selected tab's script, or the tree selection when no tab is open; the
     * dialog receives the existing names of both folders so it can check the new name.
     */
    protected void saveScriptAsAction()
    {
        ScriptFile script;
        if(_currentScript != null)
            script = _currentScript;
        else
            script = (ScriptFile) _scriptTreePanel.getSelectedScript();
        if(script == null)
            return;

        SaveScriptAsDialog dlg = new SaveScriptAsDialog(this, true, script);
        dlg.setHasGeneralNode(_scriptTreePanel.shouldUseGeneralScriptFolder());
        dlg.setExistingName(getGeneralScriptNames(), getProjectScriptNames());
        dlg.setVisible(true);

        if(dlg.isCanceled())
            return;

        String saveAs = dlg.getSaveAsName();

        ScriptTreePanel.FolderNode node;
        if(dlg.isGeneralScriptLocation())
            node = _scriptTreePanel.getGeneralNode();
        else
            node = _scriptTreePanel.getProjectNode();

        // Creating the script adds and selects a new tab, so the change listener has already
        // pointed _scriptPanel at that new panel before its text is set.
        ScriptFile newScript = newScriptAction(saveAs, node);
        newScript.setScript(script.getScript());
        _scriptPanel.setScriptText(newScript.getScript());

        _scriptTreePanel.setSelectedScript(newScript);
        // Saves the newly selected tab, which writes the copied text under the new name.
        saveScriptAction();
    }

    /**
     * Prints the selected tab's text area and does nothing when no tab is open; a PrinterException
     * is shown in an error dialog with its message.
     */
    protected void printScriptAction()
    {
        try
        {
            ScriptJPanel pan = getScriptPanel();

            try
            {
                if(pan != null)
                    pan.getScriptTextArea().print();
            } catch(PrinterException ex)
            {
                throw passThroughPrintException(ex);
            }

        }
        catch(PrinterException ex)
        {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Print Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected List<String> getProjectScriptNames()
    {
        return _scriptTreePanel.getProjectScriptNames();
    }

    protected List<String> getGeneralScriptNames()
    {
        return _scriptTreePanel.getGeneralScriptNames();
    }

    protected void saveScriptAction()
    {
        ScriptJPanel pan = getScriptPanel();
        if(pan == null)
            return;

        saveScript(pan);
    }

    /**
     * Pushes the editor text into the ScriptFile and writes it; the panel, script and dialog flags
     * are cleared only when saveScript returns true, so a failed save keeps the stars.
     */
    protected void saveScript(ScriptJPanel pan)
    {
        String txt = pan.getScriptText();

        Script s = pan.getScript();
        if(s != null)
        {
            ((ScriptFile) s).setScript(txt);
            boolean rc = ((ScriptFile) s).saveScript();
            if(rc)
            {
                ((ScriptFile) s).setModified(false);
                pan.setModified(false);
                // This clears the dialog flag even if other tabs are still modified;
                // askSaveAllScripts and confirmSavePanel call checkModifiedState afterwards to
                // recompute it.
                setModified(false);
            }
        }
    }

    /**
     * Uses the index sent by the tree; an open tab for the script is selected instead of creating
     * a duplicate.
     */
    private void openScriptAtIndex(int idx)
    {
        ScriptFile s = (ScriptFile) _scriptTreePanel.getScript(idx);
        if(s == null)
            return;

        ScriptJPanel pan = findPanelForScript(s);
        if(pan != null)
        {
            _tabbedPane.setSelectedComponent(pan);
            return;
        }

        pan = createScriptPanel(s);
        pan.setEnabled(true);
        addPanelTab(pan, true);
    }

    /**
     * The tab's header is replaced by a ButtonTabComponent built with the title and the pane; the
     * index is looked up after addTab because the tab could have been inserted anywhere.
     */
    private void addPanelTab(ScriptJPanel pan, boolean select)
    {
        _tabbedPane.addTab(pan.getTabTitle(), pan);
        int tabPos = _tabbedPane.indexOfComponent(pan);
        ButtonTabComponent bbt = new ButtonTabComponent(pan.getTabTitle(), _tabbedPane);
        _tabbedPane.setTabComponentAt(tabPos, bbt);

        if(select)
            _tabbedPane.setSelectedComponent(pan);
    }

    /**
     * Fills the new panel from the script and loads its tree once from the editor's XML file.
     */
    protected ScriptJPanel createScriptPanel(ScriptFile script)
    {
        ScriptJPanel pan = new ScriptJPanel();
        pan.fillPanel(script);
        pan.loadTree();
        return pan;
    }

    /**
     * Returns true when the caller may proceed. With no modified tabs it returns at once, with one
     * it uses the single-panel prompt, and with more it asks once, for example "3" changes, with
     * Yes/No/Cancel.
     */
    public boolean askSaveAllScripts()
    {
        int sz = _tabbedPane.getTabCount();

        int result = JOptionPane.NO_OPTION;
        List lst = new ArrayList();
        for(int i = 0; i < sz; i++)
        {
            ScriptJPanel pan = (ScriptJPanel) _tabbedPane.getComponentAt(i);
            if(pan.isModified())
                lst.add(pan);
        }
        if(lst.isEmpty())
            return true;

        if(lst.size() == 1)
            return confirmSavePanel((ScriptJPanel) lst.get(0));

        result = JOptionPane.showConfirmDialog(this,

                BrowserI18n.getI18n("ScriptEditor.Msg.SaveAllChanges").format(lst.size()),
                BrowserI18n.getI18n("ScriptEditor.Msg.SaveAllChanges.Title").getText(),
                JOptionPane.YES_NO_CANCEL_OPTION);
        if(result == JOptionPane.YES_OPTION)
        {
            // Yes saves each modified panel in tab order, then recomputes the dialog flag from all
            // tabs.
            for(int i = 0; i < lst.size(); i++)
                saveScript((ScriptJPanel) lst.get(i));

            checkModifiedState();
            return true;

        } else if(result == JOptionPane.NO_OPTION)
        {
            // No discards only the dialog flag; each panel keeps its own modified flag.
            setModified(false);
            return true;
        }
        return false; //cancel all
    }

    private boolean confirmCurrentPanelClose()
    {
        ScriptJPanel pan = getScriptPanel();
        if(pan == null)
            return true;

        return confirmSavePanel(pan);
    }

    /**
     * Returns true when nothing would be lost: no script, no changes, or No chosen. Yes returns
     * true only if the save cleared the panel's flag, and Cancel or closing the prompt returns
     * false, which stops the caller.
     */
    private boolean confirmSavePanel(ScriptJPanel pan)
    {
        Script sf = pan.getScript();
        if(sf == null)
            return true;

        if(!pan.isModified())
            return true;

        int result = JOptionPane.showConfirmDialog(this,
                BrowserI18n.getI18n("ScriptEditor.Msg.SaveChanges").format(pan.getTabTitle()),
                BrowserI18n.getI18n("ScriptEditor.Msg.SaveChanges.Title").getText(),
                JOptionPane.YES_NO_CANCEL_OPTION);
        if(result == JOptionPane.YES_OPTION)
        {
            saveScript(pan);
            checkModifiedState();
            return !pan.isModified();

        } else if(result == JOptionPane.NO_OPTION)
            return true;
        return false; //cancel operation
    }

    /**
     * Selects an already open tab for the tree selection, or creates one; with nothing selected it
     * only shows a message.
     */
    protected void openScriptAction()
    {
        Script s = _scriptTreePanel.getSelectedScript();
        if(s == null)
            JOptionPane.showMessageDialog(this, "Please select a script to open", "No Script Selected", JOptionPane.INFORMATION_MESSAGE);
        else
        {
            ScriptJPanel pan = findPanelForScript((ScriptFile) s);
            if(pan == null)
            {
                pan = createScriptPanel((ScriptFile) s);
                pan.setEnabled(true);
                addPanelTab(pan, true);
            } else
                _tabbedPane.setSelectedComponent(pan);
        }
    }

    /**
     * A folder node must be selected in the tree, and the prompt repeats until the name differs,
     * ignoring case, from every name already in that folder. For example, "Flow" is rejected when
     * "flow" exists, and an empty or blank entry or Cancel aborts.
     */
    protected void newScriptAction()
    {
        if(!confirmCurrentPanelClose())
            return;

        ScriptTreePanel.FolderNode node = _scriptTreePanel.getFolderNode();
        if(node == null)
        {
            String msg = BrowserI18n.getI18n("ScriptEditor.Msg.NoLocationSelected").getText();
            String title = BrowserI18n.getI18n("ScriptEditor.Msg.NoLocationSelected.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
            return;

        }
        String msg = BrowserI18n.getI18n("ScriptEditor.EnterScriptName").getText();
        String title = BrowserI18n.getI18n("ScriptEditor.EnterScriptName.Title").getText();
        boolean ok;
        String scriptName = null;
        do
        {
            scriptName = JOptionPane.showInputDialog(this, msg, title, JOptionPane.PLAIN_MESSAGE);
            // showInputDialog returns null when the user cancels.
            if(scriptName == null ||
                    scriptName.length() == 0 ||
                    scriptName.trim().length() == 0)
                return;

            ok = true;
            scriptName = scriptName.trim();

            List lst = _scriptTreePanel.getScriptNames(node);

            for(int i = 0; i < lst.size(); i++)
            {
                String sc = (String) lst.get(i);
                if(scriptName.equalsIgnoreCase(sc))
                {
                    ok = false;
                    JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("ScriptEditor.DuplicateScriptName").format(scriptName),
                            BrowserI18n.getI18n("ScriptEditor.DuplicateScriptName.Title").getText(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        while(!ok);

        newScriptAction(scriptName, node);
    }

    /**
     * Adds ".py" unless it is already present in any case, so "Report" becomes "Report.py" and
     * "a.PY" stays as it is; the name is then turned into a file name and joined to the folder's
     * path.
     */
    protected ScriptFile newScriptAction(String scriptName, ScriptTreePanel.FolderNode node)
    {
        String name = scriptName.trim();
        if(!name.toLowerCase().endsWith(".py"))
            name += ".py";

        String sf = RMAIO.userNameToFileName(name);
        sf = RMAIO.concatPath(node.getFolder(), sf);
        ScriptFile script = (ScriptFile) _scriptTreePanel.createScript(sf);

        ScriptJPanel pan = createScriptPanel(script);
        pan.setEnabled(true);
        // The panel is not yet in the tabbed pane, so this only sets its flag; the tab and dialog
        // titles get no star here.
        pan.setModified(true);

        _scriptTreePanel.addScript(script, node);
        addPanelTab(pan, true);
        return script;
    }

    /**
     * Fills the placeholder or current _scriptPanel with the script at the index carried in the
     * event id; a null event or an unknown index does nothing.
     */
    protected void scriptListAction(ActionEvent evt)
    {
        if(evt == null)
            return;

        Script s = _scriptTreePanel.getScript(evt.getID());
        if(s == null)
            return;

        _scriptPanel.fillPanel(s);
    }

    /**
     * Hides the dialog only when askSaveAllScripts allows it; hiding also stores the window
     * bounds.
     */
    protected void closeEditorAction()
    {
        boolean rc = askSaveAllScripts();
        if(!rc)
            return;

        setVisible(false);
    }

    private void doNothing()
    {
    }

    private void restoreWindowBounds()
    {
        BrowserFrame mainFrame = Browser.getBrowserFrame();
        if(mainFrame != null)
        {
            mainFrame.getPreferences().setWindowSizeLocation(this, "ScriptEditor");
            return;
        }
    }

    /**
     * Delegates to the tree panel; setVisible uses the boolean result to learn whether the current
     * script is still listed.
     */
    public boolean setSelectedScript(String script)
    {
        return _scriptTreePanel.setSelectedScript(script);
    }

    /**
     * Returns the selected tree script's file name, or null when nothing is selected.
     */
    public String getSelectedScriptFile()
    {
        ScriptFile s = (ScriptFile) _scriptTreePanel.getSelectedScript();
        if(s == null)
            return null;

        return s.getFileName();
    }

    /**
     * Hiding saves the bounds under the same key that restoreWindowBounds reads; showing loads the
     * selected tab's tree, enables New for a real project, and reselects the current script,
     * blanking the panel when that script is no longer in the tree.
     */
    @Override
    public void setVisible(boolean show)
    {
        super.setVisible(show);
        if(!show)
        {
            BrowserFrame mainFrame = Browser.getBrowserFrame();
            if(mainFrame != null)
            {
                mainFrame.getPreferences().saveWindowSizeLocation(this, "ScriptEditor");
            }
        } else
        {
            ScriptJPanel pan = getScriptPanel();
            if(pan != null)
                pan.loadTree();

            Project prj = Project.getCurrentProject();
            if(prj != null && !prj.isNoProject())
                _newMenuItem.setEnabled(true);

            if(_currentScript != null)
            {
                if(!setSelectedScript(_currentScript.getFileName()))
                {
                    _currentScript = null;
                    pan = getScriptPanel();
                    pan.fillPanel(null);
                }
            }
        }
    }

    public String getXMLFileName()
    {
        return _xmlFileName;
    }

    public void setXMLFileName(String _xmlFileName)
    {
        this._xmlFileName = _xmlFileName;
    }

    /**
     * Selected tab, or null when no tab is open; most actions test this before acting.
     */
    protected ScriptJPanel getScriptPanel()
    {
        return (ScriptJPanel) _tabbedPane.getSelectedComponent();
    }

    protected ScriptTreePanel getScriptTreePanel()
    {
        return _scriptTreePanel;
    }

    /**
     * The title gets " *" appended while modified and returns to the base title otherwise.
     */
    @Override
    public void setModified(boolean tf)
    {
        super.setModified(tf);
        if(tf)
            setTitle(_title + " *");
        else
            setTitle(_title);
    }

    // Hands the caught print failure back unchanged so the outer handler reports it
    private static PrinterException passThroughPrintException(PrinterException ex)
    {
        return ex;
    }


    /**
     * Inner panel that reads the enclosing dialog's tabbed pane and XML file name, so it only
     * works inside a ScriptEditor.
     */
    public class ScriptJPanel extends AbstractScriptBuilderPanel implements Modifiable
    {
        private RmaJTextField _fileFld;
        /**
         * Guards loadTree so the definition file is parsed at most once per panel.
         */
        private boolean _treeBuilt;
        private ScriptFile _script;
        private boolean _modifiedFlag;

        public ScriptJPanel()
        {
            super();
            setUseAnnotations(true);
        }

        /**
         * The first call loads from getXMLFileName and later calls do nothing.
         */
        public void loadTree()
        {
            if(!_treeBuilt)
            {
                loadTree(getXMLFileName());
                _treeBuilt = true;
            }
        }

        /**
         * Reads the text field, so a path typed by the user is what runScriptAction uses.
         */
        public String getFileName()
        {
            return _fileFld.getText();
        }

        public ScriptFile getScript()
        {
            return _script;
        }

        /**
         * A ScriptFile fills the field and text, enables the panel and clears its modified flag;
         * any other value, including null, blanks and disables it but leaves _script as it was.
         */
        public void fillPanel(Script script)
        {
            if(script instanceof ScriptFile)
            {
                ScriptFile sf = (ScriptFile) script;
                _script = sf;
                _fileFld.setText(sf.getFileName());
                setScriptText(sf.getScript());
                setEnabled(true);
                setModified(false);

            } else
            {
                _fileFld.setText("");
                setScriptText("");
                setEnabled(false);
            }
        }

        /**
         * Adds a "File:" label and a stretching text field as a top row of the base class's right
         * panel.
         */
        @Override
        protected void buildControls()
        {
            super.buildControls();

            JPanel center = getRightPanel();

            JPanel top = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            center.add(top, gbc);

            JLabel lab = new JLabel("File:");
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            top.add(lab, gbc);

            _fileFld = new RmaJTextField();

            lab.setLabelFor(_fileFld);

            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            top.add(_fileFld, gbc);
        }

        /**
         * The flag is always stored, but titles change only once the panel is a tab. Setting true
         * also marks the dialog and appends one "*", so "a.py" becomes "a.py*"; clearing resets
         * the tab title from the script without clearing the dialog's flag.
         */
        @Override
        public void setModified(boolean tf)
        {
            _modifiedFlag = tf;
            int pos = _tabbedPane.indexOfComponent(this);
            if(pos > -1)
            {

                if(tf)
                {
                    ScriptEditor.this.setModified(true);
                    String title = _tabbedPane.getTitleAt(pos);
                    if(!title.endsWith("*"))
                        _tabbedPane.setTitleAt(pos, title + "*");
                } else
                    _tabbedPane.setTitleAt(pos, getTabTitle());

                _tabbedPane.revalidate();
            }
        }

        public boolean isModified()
        {
            return _modifiedFlag;
        }

        /**
         * Uses the script's toString, or an empty string when the panel has no script.
         */
        private String getTabTitle()
        {
            Script scr = getScript();
            if(scr != null)
                return scr.toString();
            else
                return "";
        }
    }


}
