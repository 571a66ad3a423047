/*
 * Shows a text or HTML file in a read-only, scrollable dialog, opened locally or through the
 * remote file opener, with menus for refresh, find, print, font and colors. A fillForm method
 * loads content and sets _readFile, and setVisible refuses to show the dialog until that flag is
 * true. When a file is opened, a sibling file with ".bak" appended to its path is looked up so the
 * menu can switch between current and previous versions. Font and colors are read from the global
 * properties when the dialog is first shown and written back when the user changes them. Printing
 * splits the text into lines and keeps a per-page cache so that a page can be drawn again without
 * consuming further lines.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.gui.AbstractRmiTextFileReaderJDialog;
import hec.gui.CurrentFileActionListener;
import hec.gui.PreviousFileActionListener;
import hec.gui.TextAreaFocusTask;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.SimpleFile;
import hec.lang.ClientAppCheck;
import hec.properties.HECGlobalProperties;
import hec.serversuite.RemoteServices;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

import rma.swing.FontChooser;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJObjectMenuItem;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * This is a dialog used to view formatted text files.
 *
 */
public class RmiTextFileReaderJDialog extends AbstractRmiTextFileReaderJDialog implements Printable {
	/**
	 * Global property keys under which the chosen font and colors persist between sessions; colors
	 * are stored as the decimal form of Color.getRGB().
	 */
	public static final String FONT_PROP = "textFileReader.font";
	private static final String BACKGROUND_PROP = "textFileReader.background";
	private static final String FOREGROUND_PROP = "textFileReader.foreground";

	JScrollPane jSP_sPane;
	protected JTextArea jTxtFileName = new JTextArea();
	JLabel jLblFileName = new JLabel("Filename:");
	JMenu _searchMenu;
	JMenu _formatMenu;
	JMenuItem _printMenuItem;
	JMenuItem _refreshMenuItem;
	FindTextJDialog _findDialog = null;
	boolean _matchCase;
	boolean _initd;
	int _searchDirection;
	String _searchText = "";
	boolean _useHttp = false;
	ReflectMultiListener _listener;
	private String _printDateStr;
	/**
	 * Line source for printing, created in printFile and consumed page by page in print.
	 */
	StringTokenizer _printTokenizer;
	/** did we successfully read a file? */
	protected boolean _readFile;
	/**
	 * Counts consecutive readFile calls that received a null reader; it is reset to zero once a
	 * reader arrives.
	 */
	protected int _readAttempts;
	private RmaJObjectMenuItem _viewPreviousItem;
	private RmaJObjectMenuItem _viewCurrentItem;
	/**
	 * Maps a zero-based page index to the lines already drawn on it, so a repeated print call for
	 * the same page redraws those lines and does not pull new ones from the tokenizer.
	 */
	private Hashtable<Integer, Vector<String>> m_printCache = new Hashtable<Integer, Vector<String>>();

	/**
	 * Constructor for the RmiTextFileReaderJDialog object
	 * 
	 * @param owner
	 *            not used
	 * @param modal
	 *            not used
	 */
	public RmiTextFileReaderJDialog(Dialog owner, boolean modal) {
		buildControls();
	}

	public RmiTextFileReaderJDialog(Dialog owner, boolean modal,
			String title) {
		this(owner, modal);
		// The title must not be null, because it is trimmed before it is set.
		this.setTitle(title.trim());
	}

	/**
	 * Constructor for the RmiTextFileReaderJDialog object
	 * 
	 * @param owner
	 *            not used
	 * @param modal
	 *            not used
	 */
	public RmiTextFileReaderJDialog(Frame owner, boolean modal) {
		buildControls();
	}

	public RmiTextFileReaderJDialog(Frame owner, boolean modal,
			String title) {
		this(owner, modal);
		this.setTitle(title.trim());
	}

	/**
	 * Sets user available controls.
	 */
	protected void buildControls() {
		this.setSize(700, 400);
		this.setLocation();
		_listener = new ReflectMultiListener();
		Insets insets = new Insets(5, 5, 5, 5);
		JMenuBar menuBar;
		JMenu jMenu;
		JMenuItem closeItem;
		JMenuItem findItem;
		JMenuItem findNextItem;
		//set up menu bar
		menuBar = new JMenuBar();
		//File Menu
		jMenu = new JMenu("File");
		jMenu.setMnemonic('f');
		_refreshMenuItem = new JMenuItem("Refresh", 'r');
		jMenu.add(_refreshMenuItem);
		_viewPreviousItem = new RmaJObjectMenuItem("Previous Version", null);
		_viewPreviousItem.setMnemonic('V');
		_viewPreviousItem.setVisible(false);
		jMenu.add(_viewPreviousItem);
		_viewCurrentItem = new RmaJObjectMenuItem("Current Version", null);
		_viewCurrentItem.setMnemonic('C');
		_viewCurrentItem.setVisible(false);
		jMenu.add(_viewCurrentItem);
		_printMenuItem = new JMenuItem("Print", 'p');
		jMenu.add(_printMenuItem);
		jMenu.addSeparator();
		closeItem = new JMenuItem("Close", 'c');
		jMenu.add(closeItem);
		menuBar.add(jMenu);
		//Search menu
		_searchMenu = new JMenu("Search");
		_searchMenu.setMnemonic('S');
		findItem = new JMenuItem("Find", KeyEvent.VK_F);
		findItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK, false));
		_searchMenu.add(findItem);
		findNextItem = new JMenuItem("Find Next", KeyEvent.VK_N);
		findNextItem.setAccelerator(KeyStroke
				.getKeyStroke(KeyEvent.VK_F3, 0, false));
		_searchMenu.add(findNextItem);
		menuBar.add(_searchMenu);
		this.setJMenuBar(menuBar);
		// The Format menu, which stores its choices in the global properties, is only added when a
		// client application is present.
		if (ClientAppCheck.haveClientApp()) {
			buildFormatMenu();
		}
		jSP_sPane = new JScrollPane(jTA_text, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		jTA_text.setEditable(false);
		jTA_text.setMargin(new Insets(5, 5, 5, 5));
		jTxtFileName.setEditable(false);
		jTxtFileName.setBackground(getContentPane().getBackground());
		getContentPane().setLayout(new GridBagLayout());
		Insets nInsets = new Insets(insets.top + 3, insets.left, insets.bottom,
				insets.right);
		getContentPane().add(
				jLblFileName,
				new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						nInsets, 0, 0));
		getContentPane().add(
				jTxtFileName,
				new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						insets, 0, 0));
		getContentPane().add(
				jSP_sPane,
				new RmaGridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						insets, 0, 0));

		//add listeners
		//close listener
		closeItem.addActionListener(_listener.add(this, closeItem,
				"jB_Ok_actionPerformed"));
		_refreshMenuItem.addActionListener(new RefreshAction(this));
		_printMenuItem.addActionListener(_listener.add(this, _printMenuItem,
				"printFile"));
		//find  listener
		findItem.addActionListener(_listener.add(this, findItem,
				"displayFindDialog"));
		//find next listener
		findNextItem.addActionListener(_listener.add(this, findNextItem, "search"));
		jTxtFileName.getDocument().putProperty(
				"DefaultEditorKit.EndOfLineStringProperty", "\n");
		_viewPreviousItem.addActionListener(new PreviousFileActionListener(this));
		_viewCurrentItem.addActionListener(new CurrentFileActionListener(this));
	}

	/**
	 * Background and foreground are rebuilt with new Color(int), which takes the low 24 bits as
	 * RGB and forces full opacity. For example, opaque red is saved as "-65536" (0xFFFF0000) and
	 * comes back as red.
	 */
	private void applyTextStyle() {
		if (_initd)
			return;
		Font font = null;
		Color bg = null, fg = null;

		if (ClientAppCheck.haveClientApp()) {
			HECGlobalProperties props = ClientApp.app().getGlobalProperties();
			String txt = props.getProp(FONT_PROP);
			font = UIManager.getFont("TextField.font");
			if (txt != null) {
				Font tempFont = Font.decode(txt);
				if (tempFont != null) {
					font = tempFont;
				}
			}
			txt = props.getProp(BACKGROUND_PROP);
			if (txt == null) {
				bg = Color.white;
			} else {
				int r = RMAIO.parseInt(txt);
				bg = new Color(r);
			}
			txt = props.getProp(FOREGROUND_PROP);
			if (txt == null) {
				fg = UIManager.getColor("TextArea.foreground");
			} else {
				int r = RMAIO.parseInt(txt);
				fg = new Color(r);
			}
			if (bg != null) {
				jTA_text.setBackground(bg);
			}
			if (fg != null) {
				jTA_text.setForeground(fg);
			}
			if (font != null) {
				jTA_text.setFont(font);
			}
		}
	}

	protected void buildFormatMenu() {
		_formatMenu = new JMenu("Format");
		JMenuItem fontItem = new JMenuItem("Font", KeyEvent.VK_F);
		fontItem.addActionListener(_listener.add(this, fontItem, "selectFont"));
		_formatMenu.add(fontItem);

		JMenu colorsMenu = new JMenu("Colors");
		colorsMenu.setMnemonic('C');

		_formatMenu.add(colorsMenu);
		JMenuItem foregroundItem = new JMenuItem("Foreground");
		foregroundItem.addActionListener(_listener.add(this, foregroundItem,
				"selectForeground"));
		colorsMenu.add(foregroundItem);

		JMenuItem backgroundItem = new JMenuItem("Background");
		backgroundItem.addActionListener(_listener.add(this, backgroundItem,
				"selectBackground"));
		colorsMenu.add(backgroundItem);
		getJMenuBar().add(_formatMenu);
		this.setHelpSetLabel("HEC-DSSVue - Help");
		this.setHelpSetName("HEC-DSSVue");
		this.buildHelpSet("ListSelection.HelpOverviewMenu", "consoleOutputHelp");
	}

	/**
	 * sets the form text
	 * 
	 * @param formText
	 *            the text to display
	 */
	public void fillForm(String formText) {
		// Raw text has no file behind it, so the filename row and Refresh are hidden.
		jTxtFileName.setVisible(false);
		jLblFileName.setVisible(false);
		_refreshMenuItem.setVisible(false);
		// Plain content type is forced so that the inserted string is not parsed as HTML.
		setHTTPText(false);
		_readFile = true;
		Document doc = jTA_text.getDocument();
		try {
			doc.insertString(0, formText, null);
		} catch (BadLocationException e) {
			System.out.println(e);
		}
	}

	/**
	 * fills the form
	 * 
	 * @param identifier
	 *            the identifier of the file to display
	 */
	public void fillForm(Identifier identifier) {
		fillForm(identifier, true);
	}

	/**
	 * fills the dialog with content.
	 * 
	 * @param identifier
	 *            the identifier
	 * @param remote
	 *            whether this is rmi or not
	 */
	public void fillForm(Identifier identifier, boolean remote) {
		// The flag is cleared first, so any early return below leaves the dialog unable to be
		// shown.
		_readFile = false;
		if (identifier == null)
			return;
		_id = identifier;
		_remote = remote;
		// When _refresh is set, the current title and filename field are kept. The flag is then
		// cleared so the next fill updates them again.
		if (!_refresh) {
			this.setTitle(RMAIO.getFileFromPath(_id.getPath()));
			jTxtFileName.setText(identifier.getPath());
		}
		_refresh = false;

		BufferedReader br = null; //will be left null if fill does not complete
		long fsize = 1024;
		// Remote opening is used only when both the caller asks for it and an opener is
		// registered. Otherwise the path is read as a local file.
		if (remote && RemoteServices.getRemoteFileOpener() != null) {
			HecFile f = null;
			if (_id.getFile() == null) {
				Identifier id = RemoteServices.getRemoteFileOpener()
						.openFile(identifier, false);
				if (id == null) {
					JOptionPane.showMessageDialog(this.getParent(),
							"Can't find file " + identifier.getPath());
					return;
				} else {
					f = id.getFile();
				}
			} else {
				f = _id.getFile();
			}
			if (f == null) {
				JOptionPane.showMessageDialog(this.getParent(),
						"Can't find file " + identifier.getPath());
				return;
			}
			_viewCurrentItem.setObject(f);
			// The backup name is the full path plus ".bak", so "run.log" is checked as
			// "run.log.bak".
			checkPreviousFile(f.getPath().concat(".bak"));
			br = f.getBufferedReader();
			fsize = f.length();
		} else {
			HecFile f = new SimpleFile(identifier.getPath());
			if (!f.exists()) {
				JOptionPane.showMessageDialog(this.getParent(),
						"Can't find file " + identifier.getPath());
				return;
			}
			_viewCurrentItem.setObject(f);
			checkPreviousFile(f.getPath().concat(".bak"));
			br = f.getBufferedReader();
			fsize = f.length();
		}
		readFile(br, fsize);
	}

	/**
	 * Returns false only when the reader is null. After a null reader, the call sleeps 500 ms on
	 * the first consecutive failure and not on later ones: the first null sets _readAttempts to 1
	 * and sleeps, and the second sets it to 2 and returns at once. It returns true even when
	 * reading throws; in that case _readFile keeps its earlier value.
	 */
	protected boolean readFile(BufferedReader br, long size) {
		_readAttempts++;
		if (br != null) {
			_readAttempts = 0;
		} else {
			if (_readAttempts < 2)
				try {
					Thread.currentThread().sleep(500L);
				} catch (InterruptedException e) {
					// ignored
				}
			return false;
		}
		try {
			if (!_useHttp) {
				// The buffer is sized from the file length plus 20 to avoid regrowth. Every line
				// is given a "\n" ending, so CRLF files are shown with LF endings.
				StringBuffer sb = new StringBuffer((int) size + 20);
				String s;
				while ((s = br.readLine()) != null) {
					sb.append(s);
					sb.append("\n");
				}
				jTA_text.setText(sb.toString());
			} else {
				// In HTML mode the reader is handed to the text component with a fresh
				// HTMLDocument rather than read line by line.
				jTA_text.read(br, new HTMLDocument());
			}
			_readFile = true;
		} catch (Exception e) {
			System.out.println("Exception: " + e.getMessage());
		}
		try {
			br.close();
		} catch (IOException ioe) {
			System.out.println("Failed to close reader " + ioe);
		}
		// Scrolls back to the top after each load, including loads where reading failed.
		jTA_text.setCaretPosition(0);
		return true;
	}

	/**
	 * Displays the current version of the file
	 */
	protected void viewCurrentFileAction() {
		Object obj = _viewCurrentItem.getObject();
		// If no file was stored for this item, the item is hidden so it cannot be chosen again.
		if (!(obj instanceof HecFile)) {
			_viewCurrentItem.setVisible(false);
			return;
		}
		HecFile f = (HecFile) obj;
		// The two version items are swapped only when a reader was obtained, so only the version
		// not on screen is offered.
		if (readFile(f.getBufferedReader(), f.length())) {
			this.setTitle(RMAIO.getFileFromPath(f.getPath()));
			jTxtFileName.setText(f.getPath());
			_viewPreviousItem.setVisible(true);
			_viewCurrentItem.setVisible(false);
		}
	}

	/**
	 * Displays the previous version of the file
	 */
	protected void viewPreviousFileAction() {
		Object obj = _viewPreviousItem.getObject();
		if (!(obj instanceof HecFile)) {
			_viewPreviousItem.setVisible(false);
			return;
		}
		HecFile f = (HecFile) obj;
		if (readFile(f.getBufferedReader(), f.length())) {
			this.setTitle(RMAIO.getFileFromPath(f.getPath()));
			jTxtFileName.setText(f.getPath());
			_viewCurrentItem.setVisible(true);
			_viewPreviousItem.setVisible(false);
		}
	}

	private void checkPreviousFile(String previousFileName) {
		// Without a file manager the backup is checked on the local disk. With one, the manager
		// checks existence and the remote opener supplies the file.
		RmiFileManager rfInterface = RemoteServices.getFileManager();
		if (rfInterface == null) {
			HecFile bakFile = new SimpleFile(previousFileName);
			if (bakFile.exists()) {
				_viewPreviousItem.setObject(bakFile);
				_viewPreviousItem.setVisible(true);
			}
		} else {
			try {
				if (rfInterface.fileExists(previousFileName)) {
					Identifier idf = new Identifier(previousFileName);
					Identifier id = RemoteServices.getRemoteFileOpener()
							.openFile(idf, false);
					if (id != null) {
						HecFile bakFile = id.getFile();
						_viewPreviousItem.setObject(bakFile);
						_viewPreviousItem.setVisible(true);
					}
				}
			} catch (RemoteException e1) {
				System.out.println("checkPreviousFileRemote:"
						+ "Error checking for previous file " + e1);
			}
		}
	}

	public void setFileNameFieldVisible(boolean visible) {
		jLblFileName.setVisible(visible);
		jTxtFileName.setVisible(visible);
	}

	/**
	 * Sets the visible attribute of the RmiTextFileReaderJDialog object
	 * 
	 * @param v
	 *            The new visible value
	 */
	public void setVisible(boolean v) {
		// Showing is blocked until content has been read, so a failed fill never opens an empty
		// window.
		if (v && !_readFile) {
			return;
		}

		if (v) {
			// Stored style is applied each time the dialog is shown, and focus is moved to the
			// text area after the window is realized.
			applyTextStyle();
			SwingUtilities.invokeLater(new TextAreaFocusTask(this));
		}
		super.setVisible(v);
	}

	public void jB_Ok_actionPerformed() {
		this.closeDialog();
	}

	void closeDialog() {
		this.setVisible(false);
	}

	/**
	 * displays the find dialog
	 */
	public void displayFindDialog() {
		jTA_text.displayFindDialog();
	}

	/**
	 * searches for highlighted text
	 */
	public void search() {
		jTA_text.search();
	}

	/**
	 * Sets http text or plain text
	 * 
	 * @param b
	 *            true for html text, false for plain text
	 */
	public void setHTTPText(boolean b) {
		_useHttp = b;
		// HTML mode hides Search and Format, while Print stays visible in both modes. _formatMenu
		// is null when no client app existed at build time.
		if (b) {
			jTA_text.setContentType("text/html");
			_searchMenu.setVisible(false);
			_printMenuItem.setVisible(true);
			if (_formatMenu != null)
				_formatMenu.setVisible(false);
		} else {
			jTA_text.setContentType("text/plain");
			_searchMenu.setVisible(true);
			_printMenuItem.setVisible(true);
			if (_formatMenu != null)
				_formatMenu.setVisible(true);
		}
	}

	public void selectForeground() {
		Color newColor = JColorChooser.showDialog(this,
				"Select Foreground Color", jTA_text.getForeground());
		// A null color means the chooser was cancelled, so nothing changes or is saved.
		if (newColor == null) {
			return;
		}
		jTA_text.setForeground(newColor);
		if (ClientAppCheck.haveClientApp()) {
			ClientApp
					.app()
					.getGlobalProperties()
					.setProp(FOREGROUND_PROP, "" + newColor.getRGB());
		}
	}

	public void selectBackground() {
		Color newColor = JColorChooser.showDialog(this,
				"Select Background Color", jTA_text.getBackground());
		if (newColor == null) {
			return;
		}
		jTA_text.setBackground(newColor);
		if (ClientAppCheck.haveClientApp()) {
			ClientApp
					.app()
					.getGlobalProperties()
					.setProp(BACKGROUND_PROP, "" + newColor.getRGB());
		}
	}

	public void selectFont() {
		FontChooser jd = new FontChooser(this, "Select Font", true, jTA_text
				.getFont());
		Font newFont = jd.getSelectedFont();
		// A null font leaves the current font in place and saves nothing.
		if (newFont == null) {
			return;
		}
		jTA_text.setFont(newFont);
		if (ClientAppCheck.haveClientApp()) {
			ClientApp
					.app()
					.getGlobalProperties()
					.setProp(FONT_PROP, RMAUtil.getFontString(newFont));
		}
	}

	public void printFile() {
		try {
			PrinterJob dlg = PrinterJob.getPrinterJob();
			dlg.setPrintable(this);
			// Leaves without printing if the user cancels the print dialog.
			if (!dlg.printDialog())
				return;
			// Print state is reset before each job so a new job starts from line one with an empty
			// page cache. StringTokenizer merges consecutive "\n" delimiters, so empty lines
			// produce no tokens and take no print rows.
			_printDateStr = null;
			m_printCache.clear();
			_printTokenizer = new StringTokenizer(jTA_text.getText(), "\n");
			dlg.print();

		} catch (PrinterException e) {
			e.printStackTrace();
			System.err.println("Printing error: " + e.toString());
		}
	}

	/**
	 * Lines are drawn in 10-point Helvetica, 12 points apart. For example, with an imageable area
	 * that starts at Y=72 and is 648 high, the header sits at 84, body lines start at 120, and
	 * lines continue while y+12 < 720, giving 49 lines per page.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		String filename = RMAIO.getFileFromPath(_id.getPath());

		if (_printDateStr == null) {
			// Drops the leading three-letter day name and the space after it from Date.toString().
			_printDateStr = new Date().toString().substring(4);
		}

		//printing 
		if (!_printTokenizer.hasMoreTokens()
				&& !m_printCache.containsKey(new Integer(pageIndex)))
			return Printable.NO_SUCH_PAGE;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);

		int fontHeight = 10;
		Font f = new Font("Helvetica", Font.PLAIN, fontHeight);
		g2.setFont(f);
		fontHeight = g2.getFontMetrics().getHeight();

		// Get the bounds of the printable area
		double pageHeight = pf.getImageableHeight() - fontHeight;
		double pageWidth = pf.getImageableWidth();
		double tableWidth = jTA_text.getWidth();
		double scale = 1;
		// The width scale is reduced only when the text component is wider than the printable
		// width.
		if (tableWidth >= pageWidth) {
			scale = pageWidth / tableWidth;
		}

		// Left and top border, and first column
		int x = (int) pf.getImageableX() + 10;
		int y = (int) pf.getImageableY() + 12;

		// Page header
		g.drawString("File: " + filename + ", Page: " + (pageIndex + 1), x, y);
		y += 36;

		double pageY = pf.getImageableY() + pf.getImageableHeight();

		// get cached data
		Vector pageData = m_printCache.get(new Integer(pageIndex));
		if (pageData == null) {
			pageData = new Vector();
			// cache the current data
			m_printCache.put(new Integer(pageIndex), pageData);
			while (y + 12 < pageY) {
				// Running out of lines mid-page still reports the page as existing, because its
				// partial lines have been drawn and cached. The next index then gets NO_SUCH_PAGE.
				if (!_printTokenizer.hasMoreTokens())
					return Printable.PAGE_EXISTS;
				String line = _printTokenizer.nextToken();
				pageData.addElement(line);
				g.drawString(line, x, y);
				y += 12;
			}
		} else {
			// print the current page only
			for (int ind = 0; ind < pageData.size(); ind++) {
				String line = (String) pageData.elementAt(ind);
				g.drawString(line, x, y);
				y += 12;
			}
		}

		return Printable.PAGE_EXISTS;
	}
}
