/*
 * Shows a file's text in an internal frame on the browser desktop, with a toolbar of cut, copy,
 * paste, find and font actions, a detach button and a read-only field showing the file path. The
 * constructor builds the controls and then the listeners. createActions runs inside buildControls
 * because the toolbar and detach button need the actions, and addListeners needs the search action
 * for the Ctrl+F binding. Every text operation is handed to the editor panel. load records the
 * file's last-modified time so that checkOutofDate can later offer a reload, and loadState and
 * saveState keep the file path and editable flag in an XML element.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.jdom.Element;

import rma.swing.FontChooser;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

public class TextEditor extends ProjectEditor  {

    /**
     * Panel holding the text area; it receives every edit, search, load and font call made by this
     * editor.
     */
    TextEditorPanel _editorPanel;

    BrowserAction _cutAction;
    BrowserAction _copyAction;
    BrowserAction _pasteAction;

    private BrowserAction _searchAction;
    private BrowserAction _fontAction;

    /**
     * Last-modified time of the file at the last load. It stays zero until load sees an existing
     * file, and checkOutofDate treats that as not loaded.
     */
    private long _loadTime;
    private RmaJTextField _fileNameFld;
    BrowserAction _openInWindowAction;
    BrowserAction _selectAllAction;
    
    private JButton _detachButton;
    private Action _detachAction;

    /**
     * buildControls must run before addListeners, because the listeners attach to the panel's text
     * area and bind the search action, and both are created in buildControls.
     */
    public TextEditor() {

        buildControls();
        addListeners();
    }

    protected void buildControls() {

        getContentPane().setLayout(new java.awt.BorderLayout());

        JPanel panel = new JPanel(new GridBagLayout());
        getContentPane().add(panel, BorderLayout.CENTER);

        _editorPanel = new TextEditorPanel(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        // The editor panel spans both columns of row 0 and takes all extra width and height.
        panel.add(_editorPanel, gbc);

        _fileNameFld = new RmaJTextField();
        _fileNameFld.setEditable(false);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0, 10, 5, 5);
        // The path field sits in row 1, column 0. It takes the spare width, and weighty 0 keeps
        // its height fixed.
        panel.add(_fileNameFld, gbc);
       
        ImageIcon detachIcon = RmaImage.getImageIcon("Images/detachWindow.gif");
  
        _detachButton = new JButton(detachIcon);
        _detachButton.setMargin(RmaInsets.INSETS0000);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0, 0, 5, 10);
        // The detach button keeps its own size in column 1 of row 1, since weightx is 0 and fill
        // is NONE.
        panel.add(_detachButton, gbc);

        // Actions are created only now, once the detach button exists, because the next lines give
        // the button its action and fill the toolbar.
        createActions();
        
        // The icon is put on the action before setAction, so the button still shows it once it
        // takes its settings from the action.
        _detachAction.putValue(Action.LARGE_ICON_KEY, detachIcon);
        _detachButton.setAction(_detachAction);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(_cutAction);
        toolBar.add(_copyAction);
        toolBar.add(_pasteAction);
        toolBar.addSeparator();
        toolBar.add(_searchAction);
        toolBar.addSeparator();
        toolBar.add(_fontAction);

        getContentPane().add(toolBar, BorderLayout.NORTH);
    }

    protected void addListeners() {

        addInternalFrameListener(new TextEditorInternalFrameListener(this));
        _editorPanel.getTextArea().addMouseListener(new TextEditorPopupListener(this));

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Ctrl+F work wherever focus is inside this
        // frame. The "find" key links the input-map entry to the search action in the action map.
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control F"), "find");
        getRootPane().getActionMap().put("find", _searchAction);
        
    }

    // if the last modified time on this file is after the file was loaded the user will be asked
    // if they want to reload it. If they say yes it does so
    protected void checkOutofDate() {

        // not loaded yet so get out
        if (_loadTime <= 0) {
            return;
        }

        File f = getFile();

        // With no file, or a file that no longer exists, there is nothing to compare, so no prompt
        // is shown.
        if (f == null || f.exists() == false) {
            return;
        }

        // Example: the file was loaded at time 1000 and later written at 2000. Since 2000 > 1000,
        // the user is asked. An equal time counts as unchanged.
        if (f.lastModified() > _loadTime) {
            String msg = BrowserI18n.getI18n("TextEditor.Msg.OutOfDate").format(f.getName());
            String title = BrowserI18n.getI18n("TextEditor.Msg.OutOfDate.Title").getText();

            int response = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), msg, title, JOptionPane.YES_NO_OPTION);
            if (response == JOptionPane.YES_OPTION) {

                // Reloading through load also refreshes _loadTime, so the same change does not
                // prompt again.
                load();
            }
        }
    }

    protected void createActions() {

        // Each string after "this" matches a public method of this class (selectAll, cut, copy,
        // paste, findAction, fontAction, openInWindowAction), so keep them in step when renaming.
        _selectAllAction = BrowserAction.getAction("BrowserFrame.SelectAllMenu", this, "selectAll");
        _cutAction        = BrowserAction.getAction("TextEditor.CutAction", this, "cut");
        _copyAction       = BrowserAction.getAction("TextEditor.CopyAction", this, "copy");
        _pasteAction      = BrowserAction.getAction("TextEditor.PasteAction", this, "paste");
        _searchAction     = BrowserAction.getAction("TextEditor.FindAction", this, "findAction");
        _fontAction       = BrowserAction.getAction("TextEditor.FontAction", this, "fontAction");
        _detachAction = new TextEditorDetachAction(this, "");
        _openInWindowAction = BrowserAction.getAction("TextEditor.OpenInWindow", this, "openInWindowAction");
    }
    
    public void detachWindowAction() {
        // Opening the detached editor is queued on the event thread, so it runs after the current
        // action event has finished.
        EventQueue.invokeLater(new OpenTextEditorTask(this));
    }

    public void fontAction() {

        Font currentFont = _editorPanel.getTextFont();

        // A modal chooser starts from the current font. A null result leaves the font unchanged.
        FontChooser fd = new FontChooser(Browser.getBrowserFrame(), "Select Font", true, currentFont);
        Font selectedFont = fd.getSelectedFont();
        if (selectedFont != null) {
            _editorPanel.setTextFont(selectedFont);
        }
    }

    public void findAction() {

        _editorPanel.findAction();
    }

    @Override
    public boolean load() {

        File f = getFile();
        // _loadTime changes only when the file exists. For a missing file the old time stays, and
        // checkOutofDate returns early in that case anyway.
        if (f.exists()) {
            _loadTime = f.lastModified();
        }
        _fileNameFld.setText(f.getAbsolutePath());
        return _editorPanel.load(getFile());
    }

    /*
     * @see ProjectEditor#cut()
     */
    public void cut() {
        _editorPanel.cutAction();
    }
   
    public void selectAll() {
        _editorPanel.selectAllAction();
    }

    /*
     * @see ProjectEditor#copy()
     */
    public void copy() {
        _editorPanel.copyAction();
    }
    
     /**
     * Opens a partial of the text as a new text editor
     *
     */
    public void openInWindowAction() { 
        // With no selection (null or empty text), no new window is opened.
        String s = _editorPanel.getSelectedText();
        if (s == null || s.length() == 0) {
            return;
        }
        // The selection goes into a new read-only TextEditor of the same size, offset 5 pixels
        // right and down, on this editor's desktop layer. It is not given a file here, so its path
        // field is set by hand: to this editor's file path, or to this field's text when there is
        // no file.
        TextEditor cdv = new TextEditor();
        cdv.setTitle(getTitle() + " (partial)");
        cdv._fileNameFld.setText(getFile() != null ? getFile().getAbsolutePath() : _fileNameFld.getText());
        cdv._editorPanel.setText(s);
        Point p = this.getLocation();
        cdv.setLocation(p.x + 5, p.y+5);
        cdv.setSize(this.getSize());
        cdv.setEditable(false);
        Browser.getBrowserFrame().addEditorToDesktop(cdv, this.getLayer()); 
    }

    /*
     * @see ProjectEditor#paste()
     */
    public void paste() {
        _editorPanel.pasteAction();
    }

    /*
     * @see ProjectEditor#undo()
     */
    public void undo() {
        _editorPanel.undoAction();
    }
  
     /*
     * @see ProjectEditor#redo()
     */
    @Override
    public void redo() {
    }  
    
    public boolean isEditable() {
        return _editorPanel.isEditable();
    }
    
    /*
     * @see ProjectEditor#setEditable(boolean)
     */
    public void setEditable(boolean editable) {
        _editorPanel.setEditable(editable);
    }
    
    public void setTextFont(Font font) {
        _editorPanel.setTextFont(font);
    }

    public Font getTextFont() {
        return _editorPanel.getTextFont();
    }
    
    /**
     *  Set text editor state from node info element.
     *
     *  @param opt  node info option to set state from.
     */
    public void loadState(Element opt) {

        // Superclass state is restored first; then the file is loaded and the editable flag
        // applied, in that order.
        super.loadState(opt);

        String pathId = opt.getAttributeValue("File");
        if (pathId != null) {
            // The stored path is resolved through the file manager. If that file does not exist,
            // nothing is set or loaded.
            RmaFile f = FileManagerImpl2.getFileManager().getFile(pathId);
            if (f.exists()) {
                setFile(f);
                load();
            }
        }
        String s = opt.getAttributeValue("Editable");
        if (s != null) {
            // Boolean.valueOf gives true only for "true" in any case; any other text makes the
            // editor read-only.
            boolean editable = Boolean.valueOf(s);
            setEditable(editable);
        }
    }

    /**
     *  Save editor state to node info element.
     *
     *  @param opt  Node info option to save state to.
     */
    public void saveState(Element opt) {

        super.saveState(opt);
        File file = getFile();
        // Both attributes are written only when there is a file. An editor without one saves
        // neither its path nor its editable flag.
        if (file != null) {
            opt.setAttribute("File", file.getAbsolutePath());
            opt.setAttribute("Editable", String.valueOf(_editorPanel.isEditable()));
        }
    }
}
