package com.ixnebex.client;

import com.ixnebex.io.FileManagerImpl2;

import hec.lang.annotation.Scriptable;
import hec.model.UserInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import lombok.SneakyThrows;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import rma.swing.AbstractTextEditorPanel;
import rma.swing.FontChooser;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Allows the user to view a log file.
 */
public class ConsoleWindow extends JFrame
	implements UserInterface
{
	/**
	 * Preferences node holding this window's format settings; the property names below are keys
	 * inside it.
	 */
	private static final String PREF_NODE_NAME = "ConsoleWindow";
	public static final String FONT_PROP = "font";
	private static final String BACKGROUND_PROP = "background";
	private static final String FOREGROUND_PROP = "foreground";
	private static final String WORD_WRAP_PROP = "wordwrap";
	private static final String WINDOW_SIZE_X = "windowSizeX";
	private static final String WINDOW_SIZE_Y = "windowSizeY";

	EditorPanel _editorPanel;
	RmaJTextField _positionLine;
	private RmaJTextField _jTxtFileName;
	private JMenuItem _refreshMenuItem;
	private JMenuItem _printMenuItem;
	JCheckBoxMenuItem _wordWrapMenuItem;
	JCheckBoxMenuItem _stayInSyncMenuItem;	
	private JMenu _searchMenu;

	private boolean _firstTime = true;
	WindowListener _wl;
	private JMenuItem _previousLogMenuItem;
	private ConsoleWindow _prevConsoleWindow;


	/**
	 * Creates the console window.
	 */
	public ConsoleWindow()
	{
		// The title comes from the localized resources, like every menu label built below.
		super( BrowserI18n.getI18n("ConsoleWindow.Title").getText() );
		
		buildControls();
	}


	/**
	 * Initializes the window
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());

		// text editor panel
		_editorPanel = new EditorPanel(this);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;		
		gbc.gridheight = 1;
		gbc.gridwidth = 1;		
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets( 5, 5, 0, 5 );
		
		getContentPane().add(_editorPanel, gbc);
		
		// file name panel
		JPanel filePanel = new JPanel(new GridBagLayout());		
		// Second row, under the editor; weighty 0 gives all extra height to the editor panel.
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets( 0, 5, 5, 5 );
		getContentPane().add(filePanel, gbc);
		// jTxtFileName
		_jTxtFileName = new RmaJTextField(50);
		_jTxtFileName.setEditable(false);
		// The same constraints are reused inside filePanel, so fill, anchor and insets carry over
		// and only the row is reset.
		gbc.gridy = 0;
		// The position field also gets this 0.8 weight, because weightx is not reset before it is
		// added.
		gbc.weightx = 0.8d;
		filePanel.add(_jTxtFileName, gbc);
		// position
		_positionLine = new RmaJTextField(10);
		_positionLine.setEditable(false);
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.weighty = 0.02d;
		filePanel.add(_positionLine, gbc);
		
		// menus
		buildMenus();

		// put back to proper size after menu was added to it
		this.pack();

		// apply the saved format settings now that the menus exist
		_editorPanel.loadPreferences();

		// The listener is kept in a field so that it can remove itself after the first open.
		_wl = new ConsoleWindowIconListener( this );
		addWindowListener( _wl );
	}
	

	/**
	 * Creates all of the menu items for the menu bar.
	 */
	protected void buildMenus()
	{
		JMenuBar menuBar = new JMenuBar();			
		
		JMenu m = BrowserI18n.getI18n("ConsoleWindow.FileMenu").createMenu();
		
		_refreshMenuItem = BrowserI18n.getI18n("ConsoleWindow.RefreshMenu").createMenuItem();
		_refreshMenuItem.addActionListener(
			new RefreshActionListener(this));
		m.add(_refreshMenuItem);
			
		_printMenuItem = BrowserI18n.getI18n("ConsoleWindow.PrintMenu").createMenuItem();
		_printMenuItem.addActionListener(
			new PrintActionListener(this));
		m.add(_printMenuItem);
		
		m.addSeparator();
		JMenuItem closeMenuItem = BrowserI18n.getI18n("ConsoleWindow.CloseMenu").createMenuItem();
		closeMenuItem.addActionListener(
			new CloseActionListener(this));
		m.add(closeMenuItem);
		
		menuBar.add(m);
		
		// search menu
		_searchMenu = BrowserI18n.getI18n("ConsoleWindow.SearchMenu").createMenu();
		
		JMenuItem menuItem = BrowserI18n.getI18n("ConsoleWindow.FindMenu").createMenuItem();
		menuItem.addActionListener(new FindActionListener(this));
		_searchMenu.add(menuItem);
		
		menuItem = BrowserI18n.getI18n("ConsoleWindow.FindNextMenu").createMenuItem();
		menuItem.addActionListener(new FindNextActionListener(this));
		
		menuItem = BrowserI18n.getI18n("ConsoleWindow.GoToLineMenu").createMenuItem();
		menuItem.addActionListener(new GoToLineActionListener(this));
		_searchMenu.add(menuItem);
		menuBar.add(_searchMenu);
		
		JMenu viewMenu = BrowserI18n.getI18n("ConsoleWindow.ViewMenu").createMenu();		
		menuBar.add(viewMenu);
		
		_stayInSyncMenuItem = BrowserI18n.getI18n("ConsoleWindow.AutoScrollMenu").createCheckBoxMenuItem();
		viewMenu.add(_stayInSyncMenuItem);
		
		_previousLogMenuItem = BrowserI18n.getI18n("ConsoleWindow.PrevLogMenu").createMenuItem();
		viewMenu.add(_previousLogMenuItem);
		
		_previousLogMenuItem.addActionListener(new PreviousLogActionListener(this));
		
		
		JMenu formatMenu = BrowserI18n.getI18n("ConsoleWindow.FormatMenu").createMenu();
		menuBar.add(formatMenu);
		
		// word wrap
		_wordWrapMenuItem = BrowserI18n.getI18n("ConsoleWindow.WordWrapMenu").createCheckBoxMenuItem();
		_wordWrapMenuItem.addActionListener(new WordWrapActionListener(this));
		formatMenu.add(_wordWrapMenuItem);
		
		//font
		JMenuItem fontMenuItem = BrowserI18n.getI18n("ConsoleWindow.FontMenu").createMenuItem();
		fontMenuItem.addActionListener(new FontActionListener(this));
		formatMenu.add(fontMenuItem);

		setJMenuBar(menuBar);
	}

	protected void  gotoLineAction()
	{
		_editorPanel.gotoLineNumber();
	}

	protected void  viewPreviousLogAction()
	{
		// Each call makes a new window and replaces the previous reference.
		_prevConsoleWindow = new PreviousLogWindow(this);
		//setting the tooltip text which contains the logFile path
		_prevConsoleWindow.setToolTipText("LogFile=" + _previousLogMenuItem.getToolTipText());

		Point p = getLocation(); 
		// Shifted 50 pixels to the right so that it does not cover this window.
		_prevConsoleWindow.setLocation(p.x + 50, p.y);
		_prevConsoleWindow.setVisible(true);
	}


	@Scriptable
	public void wordWrapAction()
	{
		_editorPanel.wordWrapAction();
	}



	@Scriptable
	public void fontAction()
	{
		_editorPanel.fontAction();
	}


	/**
	 * Searchs for the given text in the text area.
	 */
	@Scriptable
	public void findAction()
	{
		_editorPanel.findAction();
	}


	@Scriptable
	public void findNextAction()
	{
	}


	@Scriptable
	public void printAction()
	{
		_editorPanel.printAction();
	}


	@Scriptable
	public void closeAction()
	{
		this.setVisible(false);
	}

	/**
	 * Logs an informational message to the screen
	 * @param status The message to display
	 */
	@Scriptable
	public void printMessage(String status)
	{
		_editorPanel.printMessage(status);
	}

	/**
	 * Status messages are not shown by this window.
	 * @param status The message
	 */
	public void printStatus(String status)
	{
	}


	/**
	 * Logs the warning message to the screen.
	 */
	@Scriptable
	public void printWarningMessage(String message)
	{
		printMessage(message);
	}

	/**
	 * Logs the error message to the screen
	 * @param message The error message to display
	 */
	@Scriptable
	public void printErrorMessage(String message)
	{
		printMessage(message);
	}

	/**
	 * Progress is not shown by this window.
	 * @param percent A value between 0 and 100
	 */
	public void setProgress(int percent)
	{
	}

	/**
	 * Progress is not shown by this window.
	 */
	public void computeComplete()
	{
	}

	/**
	 * This window never cancels an operation.
	 */
	public boolean isCanceled()
	{
		return false;
	}



	/**
	 * Sets the tool tip text for the panel.
	 */
	public void setToolTipText(String toolTip)
	{
		_editorPanel.getTextArea().setToolTipText(toolTip);
		// The file name is the text after "=", so "LogFile=run.log" gives "run.log", and the
		// previous log is "run.log.bak".
		String logFileName = RMAIO.getParam(toolTip, "=");
		_jTxtFileName.setText(logFileName);
		String prevLogFileName = logFileName.concat(".bak");
		// Whether the .bak file exists is checked only here, when the tool tip is set, not each
		// time the menu opens.
		_previousLogMenuItem.setEnabled(FileManagerImpl2.getFileManager().fileExists(prevLogFileName));
		_previousLogMenuItem.setToolTipText(prevLogFileName);
	}


	/**
	 * Shows or hides this component depending on the value of parameter b.
	 * @param b if true, shows this component; otherwise, hides this component
	 */
	@Scriptable
	public void setVisible( boolean b )
	{
		// The superclass is shown first so that the isVisible() check below sees the new state.
		super.setVisible(b);

		if (b)
		{
			// The saved size and location are applied only on the first show; later shows keep the
			// current bounds.
			if (_firstTime)
			{
				setSizeLocation();
				_firstTime = false;
			}

			// Check the 'stay in sync' checkbox.
			int docLength = _editorPanel.getTextArea().getDocument().getLength();
			if (_stayInSyncMenuItem.isSelected() && isVisible())
			{
				_editorPanel.scroll(docLength);
			}

			// editorpanel request focus has to run in a thread
			SwingUtilities.invokeLater(new FocusTextAreaRunnable(this));
		}
		else
		{
			// Bounds are saved on every hide, so the next session restores the last size the user
			// saw.
			saveSizeLocation();
			// come up empty when shown the next time
			_editorPanel.setText("");
		}

	}


	protected void saveSizeLocation()
	{
		Browser.getBrowserFrame().getPreferences().
			saveWindowSizeLocation(this, "consoleWindow");
	}


	protected void setSizeLocation()
	{
		Browser.getBrowserFrame().getPreferences().
			setWindowSizeLocation(this, "consoleWindow");
	}


	/**
	 * Given a fully qualified filename - reads the file into the textarea
	 */
	@SneakyThrows
	public void readFile()
	{
		BufferedReader br = null;

		// The name comes from the field filled by setToolTipText; an empty name means there is
		// nothing to read.
		String fileName = _jTxtFileName.getText();
		if (fileName.length() == 0)
		{
			return;
		}
		// The caret is remembered so that it can be put back after the text is reloaded.
		int cp = _editorPanel.getTextArea().getCaretPosition();

		_editorPanel.setText("");

		// Checked exceptions from opening the file propagate unchecked through @SneakyThrows; only
		// read errors are caught.
		br = FileManagerImpl2.getFileManager().getFile(fileName).getBufferedReader();
		try
		{
			_editorPanel.getTextArea().read(br, fileName);
		}
		catch (IOException e)
		{
			System.out.println("readFile: IOException " + e);
		}

		// close the file
		try
		{
			br.close();
		}
		catch (IOException e)
		{
		}

		// The caret is restored only when the old offset still lies inside the reloaded text;
		// offset 0 needs no restoring.
		if (cp > 0)
		{
			if (cp < (_editorPanel.getTextArea().getText().length()))
			{
				try
				{
					_editorPanel.getTextArea().setCaretPosition(cp);
				}
				catch (Exception e)
				{
					System.out.println("readFile:failed to set caret position to " + cp + " Error:" + e);
				}
			}
		}
	}

	

	/**
	 * Text area panel showing the log contents.
	 */
	static class EditorPanel extends AbstractTextEditorPanel
	{
		/**
		 * One shared runner: a scroll request made before it runs overwrites the length, so only
		 * the latest length is used.
		 */
		private ScrollRunner _scrollRunner;
		
		final ConsoleWindow consoleWindow;
		
		EditorPanel(ConsoleWindow p)
		{
			consoleWindow = p;
			setEditable(false);
			_scrollRunner = new ScrollRunner();
			// Keeps the line:column field in step with the caret.
			_txtArea.addCaretListener(new CaretPositionListener(this, p));
		}

		public JTextArea getTextArea()
		{
			return super.getTextArea();
		}

		/**
		 * Gives the helper classes of this package access to the text area.
		 */
		RSyntaxTextArea getSyntaxTextArea()
		{
			return _txtArea;
		}
		
		
		protected boolean canCreateMenus()
		{
			return true;
		}

		/**
		 * Toggles the word wrap.
		 */
		public void wordWrapAction()
		{
			boolean b = consoleWindow._wordWrapMenuItem.isSelected();
			setWordWrap(b);
			saveSetting(ConsoleWindow.WORD_WRAP_PROP, String.valueOf(b));
		}


		/**
		 * Sets the word wrap.
		 */
		public void setWordWrap(boolean b)
		{
			_txtArea.setLineWrap(b);
			_txtArea.setWrapStyleWord(b);

			// setWordWrap is also used to apply the loaded setting, so the check box is updated
			// only when it disagrees.
			if (consoleWindow._wordWrapMenuItem.isSelected() != b)
			{
				consoleWindow._wordWrapMenuItem.setSelected(b);
			}
		}


		/**
		 * Displays the font chooser and sets the text area's font.
		 */
		public void fontAction()
		{
			FontChooser fontChooser = null;

			// FontChooser needs a JDialog or JFrame owner; with any other window, or none, the
			// font is left unchanged.
			Window parent = SwingUtilities.windowForComponent(this);

			if (parent instanceof JDialog)
			{
				fontChooser =
					new FontChooser(
						(JDialog)parent, "Select Font", true, _txtArea.getFont());
			}
			else if (parent instanceof JFrame)
			{
				fontChooser =
					new FontChooser(
						(JFrame)parent, "Select Font", true, _txtArea.getFont());
			}
			else
			{
				return;
			}

			Font selectedFont = fontChooser.getSelectedFont();

			// Null means no font was chosen, so the current font and the saved setting stay as
			// they are.
			if (selectedFont == null)
			{
				return;
			}

			_txtArea.setFont(selectedFont);
			// Stored as a font string, which loadPreferences reads back with Font.decode.
			saveSetting(ConsoleWindow.FONT_PROP, RMAUtil.getFontString(selectedFont));
		}


		/**
		 * Stores a setting in the console window's preferences node.
		 */
		void saveSetting(String property, String value)
		{
			Browser.getBrowserFrame().getPreferences().getNode(
				ConsoleWindow.PREF_NODE_NAME).put(property, value);
		}



		/**
		 * @return true
		 */
		public boolean saveAction()
		{
			return true;
		}


		/**
		 * Appends a message to the text area, on the event dispatch thread.
		 */
		public void printMessage(String msg)
		{
			// Only a trailing CRLF is turned into LF: "done\r\n" becomes "done\n"; line breaks
			// inside the message are kept.
			if (msg.endsWith("\r\n"))
				msg = msg.substring(0, msg.length() - 2).concat("\n");

			final String message = msg;
			// Document changes are made on the event dispatch thread; calls from other threads are
			// queued to run there.
			if (SwingUtilities.isEventDispatchThread())
				try
				{
					Document doc = getTextArea().getDocument();
					int docLength = doc.getLength();
					doc.insertString(docLength, message, null);

					// Make messages appear on screen as added.
					if (consoleWindow._stayInSyncMenuItem.isSelected())
					{
						if (isVisible())
						{
							scroll(doc.getLength());
						}
					} // if ( _stayInSyncMenuItem.isSelected() )
				}
				catch (javax.swing.text.BadLocationException ble)
				{
					System.out.println(ble);
				}
			else
			{
				SwingUtilities.invokeLater(new AppendTextRunnable(this, message));
			}
		}


		/**
		 * Loads the saved settings and applies them to the text area.
		 */
		private void loadPreferences()
		{
			Font font = null;
			Color bg = null;
			Color fg = null;
			boolean wordWrap = false;

			Preferences node = Browser.getBrowserFrame().getPreferences().getNode(PREF_NODE_NAME);

			String fontStr = node.get(FONT_PROP, null);
			Font uiFont = UIManager.getFont("TextField.font", null);

			if (fontStr == null )
			{
				font = uiFont;
			}
			else
			{
				font = Font.decode(fontStr);
				if (font == null)
					font = uiFont;
			}

			String v = node.get(BACKGROUND_PROP, null);
			if (v == null)
				bg = UIManager.getColor("TextArea.background");
			else
				bg = new Color( RMAIO.parseInt(v));

			v = node.get(FOREGROUND_PROP, null);
			if (v == null)
				fg = UIManager.getColor("TextArea.foreground");
			else
				fg = new Color( RMAIO.parseInt(v));

			// Any stored value other than "true" (in any case) turns wrapping off.
			wordWrap = "true".equalsIgnoreCase(node.get(WORD_WRAP_PROP, "false"));


			// Apply.
			if (bg != null)
				_txtArea.setBackground(bg);

			if (fg != null)
				_txtArea.setForeground(fg);

			if (font != null)
				_txtArea.setFont(font);

			setWordWrap(wordWrap);
			

			int x = node.getInt(WINDOW_SIZE_X, -1);
			int y = node.getInt(WINDOW_SIZE_Y, -1);

			// -1 is the default for a missing key, so the size is applied only when both
			// dimensions were saved.
			if (x != -1 && y != -1)
			{
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

				Rectangle sRect = new Rectangle(screenSize);
				// Rectangle(x, y) is an x-by-y area at the origin, so the size is used only if it
				// fits on the screen.
				Rectangle wRect = new Rectangle(x, y);

				if (sRect.contains(wRect))
				{
					if (x > -1 && y > -1)
					{
						Window w = SwingUtilities.windowForComponent(this);

						if (w != null)
						{
							w.setSize(x, y);
						}
					}
				}
			}
		}
		
		public void scroll(int scrollLen){
			_scrollRunner.setLength(scrollLen);
			SwingUtilities.invokeLater(_scrollRunner);
		}
		
		/**
		 * Thread to scroll down the TextArea.
		 */
		private class ScrollRunner implements Runnable
		{
			private int length;
			public void setLength(int doclen){
				length = doclen;
			}
			public void run(){
				try{
				// The target is the offset of the last character; on an empty document it is -1,
				// and the resulting BadLocationException is ignored.
				getTextArea().scrollRectToVisible(	
					getTextArea().modelToView(length - 1));
				}catch(BadLocationException blme){
					//we might not be able to scroll in every case
				}
			}
		}
		
	}

}
