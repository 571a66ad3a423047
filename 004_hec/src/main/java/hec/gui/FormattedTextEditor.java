/*
 * Shows a single-window text viewer and editor with syntax highlighting, laid out as a file path
 * row, a scrolling RSyntaxTextArea, an empty accessory panel and a status line. Files arrive
 * through the Open action, the browse button or a drop on the text area. loadFile picks a
 * highlighting style from the file extension, reads the text and makes the area read-only when the
 * file is not writable. Find and goto-line dialogs are created on first use and then reused, and
 * search results come back through searchEvent into the status line. The constructor must build
 * the menus before the listeners, because the browse button reuses the Open action.
 */
package hec.gui;

import hec.client.LookAndFeelUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import org.fife.rsta.ui.GoToDialog;
import org.fife.rsta.ui.search.FindDialog;
import org.fife.rsta.ui.search.SearchEvent;
import org.fife.rsta.ui.search.SearchListener;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

import rma.swing.FontChooser;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Simple formatted text editor based on the RSTA library.
 */
public class FormattedTextEditor 
     extends RmaJFrame 
  implements SearchListener
{
    /**
     * Set only by main; it decides whether exitEditor ends the whole JVM or just hides the window.
     */
    static protected boolean _startedFromMain = false;
    /**
     * Maps a lower-case file extension, without its separator, to an RSyntaxTextArea style; the
     * map is static and shared by all editors, so each constructor call puts the same pairs again.
     */
    private static Map<String, String> SYNTAX_STYLE_MAP = new HashMap<String, String>();
    private JLabel _fileLabel;
    private RmaJTextField _fileFld;
    private JButton _browseButton;
    private RSyntaxTextArea _textArea;
    private JPanel _accessoryPanel;
    protected JMenu _fileMenu, _viewMenu, _findMenu;
    /**
     * Starting folder for the next file chooser; it stays null until the first file is loaded,
     * which lets JFileChooser use its default directory.
     */
    protected String _lastFolder;
    /**
     * The find and goto dialogs are created lazily on first use and then kept, so their settings
     * persist between openings.
     */
    private FindDialog _findDialog;
    private GoToDialog _gotoDialog;
    protected Action _openAction, _exitAction;
    private Action _findAction, _gotoAction, _fgColorAction, _bgColorAction, _fontAction;
    /**
     * Read-only field where searchEvent reports results through setStatus.
     */
    private RmaJTextField _statusLine;

    /**
     * Construct a Formatted Text Editor.
     */
    public FormattedTextEditor() {
    	// Keys are matched after setSyntaxStyleFromName lower-cases the extension, so both htm and
    	// html select HTML highlighting.
    	SYNTAX_STYLE_MAP.put("py", "text/python");
    	SYNTAX_STYLE_MAP.put("java", "text/java");
    	SYNTAX_STYLE_MAP.put("c", "text/c");
    	SYNTAX_STYLE_MAP.put("cpp", "text/cpp");
    	SYNTAX_STYLE_MAP.put("xml", "text/xml");
    	SYNTAX_STYLE_MAP.put("html", "text/html");
    	SYNTAX_STYLE_MAP.put("htm", "text/html");
    	SYNTAX_STYLE_MAP.put("bat", "text/bat");
	    // buildMenus has to run before addListeners, because the browse button is wired to
	    // _openAction, which only exists once the File menu is built.
	    buildControls();
	    buildMenus();
	    addListeners();
	    // pack lays out the components, then the fixed 500 by 500 size overrides the packed size
	    // before the frame is centred on the top window.
	    pack();
	    setSize(500, 500);
	    setLocationRelativeTo(RmaJFrame.getTopWindow());
    }
	
    /*--------------------------------------------------------------------------------
	Internal Methods
	/*--------------------------------------------------------------------------------
	*/

    @SuppressWarnings("deprecation")
	protected  void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        // The frame itself does nothing when the user closes it, so any close handling comes from
        // the window listener added in addListeners; main replaces this with EXIT_ON_CLOSE when
        // the editor runs on its own.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        _fileLabel = new JLabel("File:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx      = GridBagConstraints.RELATIVE;
        gbc.gridy      = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = 1;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        // The first row holds the label, the path field and the browse button; the button's
        // REMAINDER width ends that row, so each later component gets a full row of its own.
        getContentPane().add(_fileLabel, gbc);

        _fileFld = new RmaJTextField();
        _fileFld.setEditable(false);
        _fileLabel.setLabelFor(_fileFld);        
        gbc.gridx      = GridBagConstraints.RELATIVE;
        gbc.gridy      = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = 1;
        // Only the path field grows horizontally in the first row, which keeps the label and the
        // button at their preferred widths.
        gbc.weightx    = 1.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        getContentPane().add(_fileFld, gbc);

        _browseButton  = new JButton("...");
        Dimension d = _browseButton.getSize();
        d.height = (int)_fileFld.getSize().getHeight();
        _browseButton.setSize(d);
        gbc.gridx      = GridBagConstraints.RELATIVE;
        gbc.gridy      = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = RmaInsets.INSETS5505;
        getContentPane().add(_browseButton, gbc);
        
        _textArea = new RSyntaxTextArea();
        _textArea.setMarkOccurrencesColor(Color.ORANGE);
        gbc.gridx      = GridBagConstraints.RELATIVE;
        gbc.gridy      = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        // Weight 1.0 in both directions makes the scrolled text area the only row that takes extra
        // height when the window is resized.
        gbc.weightx    = 1.0;
        gbc.weighty    = 1.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.BOTH;
        gbc.insets     = RmaInsets.INSETS5505;
        // The text area is wrapped in an RTextScrollPane, which adds the gutter with line numbers,
        // and the scroll pane is what goes into the layout.
        RTextScrollPane rTextScrollPane = new RTextScrollPane(_textArea);
        getContentPane().add(rTextScrollPane, gbc);

        // Starts empty on its own full-width row; weighty 0 keeps it at its preferred height.
        _accessoryPanel = new JPanel(new GridBagLayout());
        gbc.gridx      = GridBagConstraints.RELATIVE;
        gbc.gridy      = GridBagConstraints.RELATIVE;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        gbc.weighty    = 0.0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = RmaInsets.INSETS5505;
        getContentPane().add(_accessoryPanel, gbc);
        
    	_statusLine = new RmaJTextField();
    	_statusLine.setEditable(false);
    	gbc.gridx      = GridBagConstraints.RELATIVE;
    	gbc.gridy      = GridBagConstraints.RELATIVE;
    	gbc.gridwidth  = GridBagConstraints.REMAINDER;
    	gbc.weightx    = 1.0;
    	gbc.weighty    = 0.0;
    	// Anchored south-west with its own insets, so the status line sits along the bottom edge
    	// below everything else.
    	gbc.anchor     = GridBagConstraints.SOUTHWEST;
    	gbc.fill       = GridBagConstraints.HORIZONTAL;
    	gbc.insets     = RmaInsets.INSETS5555;
    	getContentPane().add(_statusLine,gbc);
 
	}

    protected void addListeners() {
         // _openAction must already exist, so this method depends on buildMenus having run first;
         // the button and the Open menu item share the one action.
         _browseButton.addActionListener(_openAction);
         
         //displayFindDialog
         int sc = 2;
         KeyStroke findKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, sc);
         KeyStroke gotoKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L, sc);
         ((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(findKeyStroke, "find");
         ((JComponent)getContentPane()).getActionMap().put("find", new AbstractAction("find") {
        	@Override
			public void actionPerformed(ActionEvent e) {
				displayFindDialog();				
			}
         });
         
         ((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(gotoKeyStroke, "goto");
         ((JComponent)getContentPane()).getActionMap().put("goto", new AbstractAction("goto") {
          	@Override
  			public void actionPerformed(ActionEvent e) {
  				displayGotoDialog();				
  			}
           });
         // A file dropped on the text area is handled by FileDropListener, which is given this
         // editor.
         FileDropListener fdl = new FileDropListener(this);

         DropTarget target = new DropTarget(_textArea, fdl);
         
         FormattedTextEditorWindowAdapter wl = new FormattedTextEditorWindowAdapter(this);
         addWindowListener(wl);
     }

     protected void buildMenus() {
        JMenuBar mb = new JMenuBar();
        setJMenuBar(mb);
        buildFileMenu(mb);
        buildFindMenu(mb);
        buildViewMenu(mb);
    }
     
 	protected void buildViewMenu(JMenuBar mb) {
 		// View Menu
		_viewMenu = new JMenu("View");
		_viewMenu.setMnemonic('V');
		mb.add(_viewMenu);
		
		_fontAction = new AbstractAction("Set Font...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayFontChooser();
			}
		};
		// Mnemonic index 0 underlines the S of Set Font.
		_fontAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(0));
		_viewMenu.add(_fontAction);
		
		_fgColorAction = new AbstractAction("Set Foreground Color...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				setFgColorAction();
			}
		};
		// Index 4 underlines the F of Foreground; the background action below also uses 4, which
		// underlines the B.
		_fgColorAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(4));
		_viewMenu.add(_fgColorAction);
		
		_bgColorAction = new AbstractAction("Set Background Color...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				setBgColorAction();
			}
		};
		_bgColorAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(4));
		_viewMenu.add(_bgColorAction);	
    }
     
	public JMenu getFileMenu()	{
		return _fileMenu;
   	}
	
	protected void setBgColorAction() {
		// The modal chooser opens on the current background; OK applies the chosen colour, while
		// the empty cancel listener leaves the text area unchanged.
		JColorChooser chooser = new JColorChooser(_textArea.getBackground());
		final JDialog dialog = JColorChooser.createDialog(this,
				"Select Background Text Color",
				true,
				chooser,
				ev -> _textArea.setBackground(chooser.getColor()), 
				ev -> {});
		dialog.setVisible(true);
	}
	
	protected void setFgColorAction() {
		// Follows the same pattern as setBgColorAction, applied to the text colour.
		JColorChooser chooser = new JColorChooser(_textArea.getForeground());
		final JDialog dialog = JColorChooser.createDialog(this,
				"Select Foreground Text Color",
				true,
				chooser,
				ev -> _textArea.setForeground(chooser.getColor()), 
				ev -> {});
		dialog.setVisible(true);
	}
	
	protected void buildFindMenu(JMenuBar mb) {
		// Find Menu
		_findMenu = new JMenu("Find");
		_findMenu.setMnemonic('i');
		mb.add(_findMenu);
		
		_findAction = new AbstractAction("Find...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayFindDialog();
			}
		};
		// The accelerators also show beside the menu items; addListeners separately binds F and L
		// keystrokes on the content pane to the same dialogs.
		_findAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_MASK));
		_findAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(0));
		_findMenu.add(_findAction);
		
		_gotoAction = new AbstractAction("Goto Line...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayGotoDialog();
			}
		}; 
		_gotoAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
				InputEvent.CTRL_MASK));
		_gotoAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(0));
		_findMenu.add(_gotoAction);
	}
	
	protected void buildFileMenu(JMenuBar mb) {
    	// File Menu
        _fileMenu = new JMenu("File");
        _fileMenu.setMnemonic('F');
        mb.add(_fileMenu);

        _openAction = new AbstractAction("Open") {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseForFile();
			}
		};
    	_openAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(0));
    	_openAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, 
    		InputEvent.CTRL_DOWN_MASK));
        _fileMenu.add(_openAction);

        _exitAction = new AbstractAction("Exit") {
			@Override
			public void actionPerformed(ActionEvent e) {
				exitEditor();
			}
		};
		// Index 1 underlines the x in Exit.
		_exitAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(1));
		_fileMenu.add(_exitAction);
	}
	
	@Override
	public void searchEvent(SearchEvent e) {
		// Called by the FindDialog built in displayFindDialog, which registers this editor as its
		// search listener.
		SearchEvent.Type type = e.getType();
		SearchContext context = e.getSearchContext();
		SearchResult result;
		
		switch (type) {
			// Any unexpected type is handled like MARK_ALL, so result is assigned on every path
			// before the status text is built.
			default:
			case MARK_ALL:
				result = SearchEngine.markAll(_textArea, context);
				break;
	
			case FIND:
				result = SearchEngine.find(_textArea, context);
				// A failed find or replace triggers the look and feel's error feedback on the text
				// area.
				if (!result.wasFound()) {
					UIManager.getLookAndFeel().provideErrorFeedback(_textArea);
				}
				break;
	
			case REPLACE:
				result = SearchEngine.replace(_textArea, context);
				if (!result.wasFound()) {
					UIManager.getLookAndFeel().provideErrorFeedback(_textArea);
				}
				break;
				
			case REPLACE_ALL:
				result = SearchEngine.replaceAll(_textArea, context);
				// Replace-all reports its count in a message box as well as in the status line.
				JOptionPane.showMessageDialog(null, result.getCount()
						+ " occurrences replaced.");
				break;
		}
		
		String text = null;
		// The status text follows the result: a hit reports the marked count, for example foo
		// found 3 times; an unsuccessful MARK_ALL shows either the number marked or an empty line;
		// any other miss reports foo not found.
		if (result.wasFound()) {
			text = context.getSearchFor() + " found " + result.getMarkedCount() + " times";
		}
		else if (type == SearchEvent.Type.MARK_ALL) {
			if (result.getMarkedCount() > 0) {
				text = "Occurrences marked: " + result.getMarkedCount();
			}
			else {
				text = "";
			}
		}
		else {
			text = context.getSearchFor() + " not found";
		}
		setStatus(text);
	}

	protected void setStatus(String s) {
		_statusLine.setText(s);
	}

	protected void displayGotoDialog() {
		if (_gotoDialog == null)
			_gotoDialog = new GoToDialog(this);
		// The dialog's upper limit is refreshed each time it opens, since the line count changes
		// as the text is edited.
		_gotoDialog.setMaxLineNumberAllowed(_textArea.getLineCount());
		_gotoDialog.setVisible(true);
		int line = _gotoDialog.getLineNumber();
		if (line > 0) {
			try {
				setCaretPosition(_textArea.getLineStartOffset(line-1));
			}
			catch (BadLocationException b) {
				
			}
		}

	}

	protected void displayFindDialog() {
    	if (_findDialog == null) {
    		_findDialog = new FindDialog(this, this);
    		SearchContext sc = _findDialog.getSearchContext();
    	}
		_findDialog.setVisible(true);
	}

	protected boolean displayFontChooser() {
		// Returns false and keeps the current font when the chooser yields no font; otherwise it
		// applies the chosen font and returns true.
		FontChooser fch = new FontChooser(this, "Select Font", true, _textArea.getFont());
		Font updated = fch.getSelectedFont();
		if (updated == null) {
			return false;
		}
		_textArea.setFont(updated);
		return true;		
	}

	protected void exitEditor() {
    	setVisible(false);
    	// Only a run started through main ends the JVM; an editor opened from elsewhere is just
    	// hidden.
    	if (_startedFromMain)
    		System.exit(0);
	}

	protected void browseForFile() {
        // Opens in the folder of the last loaded file; a cancelled dialog or an empty selection
        // loads nothing.
        JFileChooser fileChooser = new JFileChooser(_lastFolder);
        
        if (fileChooser.showOpenDialog(this) != fileChooser.APPROVE_OPTION)
           return;

        File f = fileChooser.getSelectedFile();
        if (f == null)
            return;

        loadFile(f);
    }
    
	protected void loadFile(File f) {
		// The folder and the highlighting style are updated before reading, so they change even if
		// the read then fails.
		_lastFolder = f.getParentFile().getAbsolutePath();
		setSyntaxStyleFromName(f.getName());
		try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
			// readText catches read errors itself and returns false, which leaves the title, path
			// field and caret untouched; the catch below only sees failures such as the file
			// failing to open.
			if (readText(reader)) {
                setTitle(f.getName());
                setFileName(f.getAbsolutePath());
                setCaretPosition(0);
                // A file without write permission can still be viewed, but the area is made
                // non-editable and the title gets a Read Only suffix.
                boolean canWrite = f.canWrite();
                _textArea.setEditable(canWrite);
                if (!canWrite)
                	setTitle(getTitle() + " - Read Only");
			}

		}
		catch (IOException ex) {
			System.out.println("browseForFile:error reading file " + f.getAbsolutePath() + " Error:" + ex);
		}
	}

	protected void setFileName(String absolutePath) {
		_fileFld.setText(absolutePath);
		
	}
	public String getFileName() {
		return _fileFld.getText();
	}
	
	protected void setCaretPosition(int i) {
		// Negative positions are clamped to 0; a position past the end makes the text area throw,
		// which is answered with error feedback and a stack trace instead of passing the exception
		// on.
		if (i < 0) {
			i = 0;
		}
		try {
			_textArea.setCaretPosition(i);
		} catch (Exception e) {
			UIManager.getLookAndFeel().provideErrorFeedback(_textArea);
			e.printStackTrace();
		}
	}
	
	private void setSyntaxStyleFromName(String name) {
		String ext = RMAIO.getFileExtension(name);
		String style = null;
		// A name with no extension selects plain text with no highlighting.
		if (ext == null || ext.isEmpty()) {
			_textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_NONE);
		} else {
			// Drops the extension's first character as the separator and lower-cases the rest, so
			// .PY becomes py and maps to text/python; an extension missing from the map also falls
			// back to no highlighting.
			ext = ext.substring(1).toLowerCase();
			style = SYNTAX_STYLE_MAP.get(ext);
			if (style == null) {
				style = SyntaxConstants.SYNTAX_STYLE_NONE;
			}
			_textArea.setSyntaxEditingStyle(style);
		}
	}

	protected boolean readText(BufferedReader reader) {

		try {
			// The wait cursor shows only during the read; the finally block restores the default
			// cursor whether the read succeeds or fails.
			_textArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // read replaces the whole content of the text area with the reader's text.
            _textArea.read(reader, null);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
            _textArea.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Unlike loadFile, setText and appendText leave the path field, title and editability as they
	 * are.
	 */
	public void setText(String text) {
		_textArea.setText(text);
	}

	public void appendText(String text) {
		_textArea.append(text);
	}


    public static void main(String[] args) {
    	// Set before the frame is built so that exitEditor knows to call System.exit.
    	_startedFromMain = true;
    	EventQueue.invokeLater(() -> {
    		// The look and feel is applied on the event thread before the editor's components are
    		// created, so they pick it up.
    		LookAndFeelUtil.setLookAndFeel();
    		FormattedTextEditor e = new FormattedTextEditor();
    		// Replaces the DO_NOTHING_ON_CLOSE set in buildControls, so closing the standalone
    		// window ends the program.
    		e.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    		e.setVisible(true);
    	});
    }

	public String getSelectedText() {
		return _textArea.getSelectedText();
	}
	protected RSyntaxTextArea getTextArea() {
		return _textArea;
	}

}
