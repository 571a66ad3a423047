package com.ixnebex.message;

import com.ixnebex.editors.BoundedStyledDocument;
import com.ixnebex.model.ProjectPaths;
import com.ixnebex.ui.action.FindTextAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import rma.swing.RmaInsets;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

/*
 * SimpleMessagesTab.java - used to display messages for a single message tab view.
 */

public class SimpleMessagesTab extends MessageTab
    implements ActionListener {


  /////////////////////////////////////////
  // class variables
  /////////////////////////////////////////

  // UI components
  JTextPane _textPane;

  private JPopupMenu _popupMenu;

  List<StoredMessage> _storedMessages = new ArrayList<StoredMessage>();
// this is used to encapsulate a component listener

  private ShownComponentListener _compListener;
// Full path to windows notification sound

  private String _notifyAudioFile = "C:\\windows\\media\\notify.wav";

  private AudioStream _as;

  private boolean _audioCreateError;

  boolean _autoScroll = true;

  private JCheckBoxMenuItem _stayOnTopMenu;

  private JMenuItem _saveToFileMenu;

  /////////////////////////////////////////
  // constructor
  /////////////////////////////////////////

  public SimpleMessagesTab() {
    super();

    buildControls();
    addListeners();
  }

  /////////////////////////////////////////
  // member methods
  /////////////////////////////////////////

  protected void buildControls() {
    this.setLayout(new GridBagLayout());
    _textPane = new JTextPane();
    _textPane.setEditable(false);

    // The cap comes from the system property maxMessagesTabLength and defaults to 250000 when the
    // property is missing or is not a valid integer.
    Integer maxLength = Integer.getInteger("maxMessagesTabLength", 250000);
    // Wraps the pane's own styled document so that every later insert goes through the length
    // bound.
    BoundedStyledDocument bd = new BoundedStyledDocument(
        (StyledDocument) _textPane.getDocument(), maxLength.intValue());

    _textPane.setDocument(bd);

    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridheight = 1;
    gc.gridwidth = 1;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 0.5;
    gc.insets = RmaInsets.insets(5, 5, 0, 5);
    JScrollPane scrollPane = new JScrollPane(_textPane);
    this.add(scrollPane, gc);
  }

  protected void addListeners() {
    new FindTextAction(_textPane);
    _textPane.addMouseListener(new PopupMouseListener(this));
  }

  /**
   * The menu is built on first use only, but the stay-on-top check is refreshed on every show
   * because that state can change outside this menu.
   */
  protected void displayPopupMenu(MouseEvent me) {
    if(_popupMenu == null) {
      createPopupMenu();
    }
    _stayOnTopMenu.setSelected(shouldStayOnTop());
    _popupMenu.show(_textPane, me.getX(), me.getY());
  }

  protected void createPopupMenu() {
    _popupMenu = new JPopupMenu();
    JMenuItem copyMenu = MessageI18n.getI18n("MessagesTab.CopyMenu").createMenuItem();
    copyMenu.setActionCommand("copy");
    copyMenu.addActionListener(this);
    _popupMenu.add(copyMenu);

    JMenuItem clearMenu = MessageI18n.getI18n("MessagesTab.ClearMenu").createMenuItem();
    clearMenu.setActionCommand("clear");
    clearMenu.addActionListener(this);
    _popupMenu.add(clearMenu);
    _popupMenu.addSeparator();

    JMenuItem selectAllMenu = MessageI18n.getI18n("MessagesTab.SelectAllMenu").createMenuItem();
    selectAllMenu.setActionCommand("selectAll");
    selectAllMenu.addActionListener(this);
    _popupMenu.add(selectAllMenu);

    _popupMenu.addSeparator();
    JCheckBoxMenuItem autoscrollMenu = MessageI18n.getI18n("ConsoleWindow.AutoScrollMenu").createCheckBoxMenuItem();
    autoscrollMenu.setActionCommand("autoScroll");
    autoscrollMenu.setSelected(_autoScroll);
    autoscrollMenu.addActionListener(this);
    _popupMenu.add(autoscrollMenu);

    _stayOnTopMenu = MessageI18n.getI18n("MessagesArea.StayOnTopMenu").createCheckBoxMenuItem();
    _stayOnTopMenu.setActionCommand("stayOnTop");
    _stayOnTopMenu.setSelected(shouldStayOnTop());
    _stayOnTopMenu.addActionListener(this);
    _popupMenu.add(_stayOnTopMenu);

    _popupMenu.addSeparator();
    _saveToFileMenu = MessageI18n.getI18n("MessagesArea.SaveToFileMenu").createMenuItem();
    _saveToFileMenu.setActionCommand("saveToFile");
    _saveToFileMenu.addActionListener(this);
    _popupMenu.add(_saveToFileMenu);
  }

  /**
   * Clears all messages on this tab
   */
  public void clearMessages() {
    _textPane.setText("");
  }

  /**
   * Adds a message to this tab 
   */
  @Override
  public void addMessage(Message msg) {
    // A null message is ignored, so nothing is inserted and there is no beep.
    if (msg == null) return;

    SimpleAttributeSet attr = new SimpleAttributeSet();
    Color fore = msg.getMessageForegroundColor();
    // A message without colours takes the pane's current colours, so every insert carries explicit
    // foreground and background values.
    if (fore == null) {
      fore = this._textPane.getForeground();
    }

    Color back = msg.getMessageBackgroundColor();
    if (back == null) {
      back = this._textPane.getBackground();
    }

    StyleConstants.setForeground(attr, fore);
    StyleConstants.setBackground(attr, back);

    StyleConstants.setBold(attr, msg.isBold());
    StyleConstants.setItalic(attr, msg.isItalic());

    displayMessage(msg.getMessageTxt(), msg.shouldBeep(), attr);
  }

  /**
   * The caller's attribute set is changed in place. The font family and size are written into it
   * before it is used or stored.
   */
  protected void displayMessage(String txt, 
      final boolean shouldBeep,
      SimpleAttributeSet attr) {
    // Default to application font
    Font font = UIManager.getFont("TextField.font");
    StyleConstants.setFontFamily(attr, font.getFamily());
    // One point larger than the text field font; for example, a 12 point field font gives 13 point
    // messages.
    StyleConstants.setFontSize(attr, font.getSize() + 1);

    String message = null;
    SimpleAttributeSet attrs = attr;

    // Null or empty text still adds one blank line. Any other text is made to end with exactly one
    // added newline if it lacks one.
    if (txt == null || txt.length() == 0) {
      message = "\n";
    } else {
      message = txt;
      if (message.charAt(message.length() - 1) != '\n') {
        message = message + "\n"; // ensure we end with a newline
      }
    }
    // inserts the message into the text pane
    final Runnable updater = new InsertMessageTask(this,
        message,
        attrs,
        shouldBeep);

    // On the event thread, a visible tab inserts at once and a hidden tab queues the text until it
    // is shown. From any other thread the insert is always queued with invokeLater and does not
    // check visibility.
    if (SwingUtilities.isEventDispatchThread()) {
      if (this.isVisible()) {
        updater.run();
      } else {
        //We need to store the message and add a component listener to the SimpleMessageTab
        this._compListener = new ShownComponentListener(this, null);
        this.addComponentListener(_compListener);
        _storedMessages.add(new StoredMessage(this, message, attr));
      }
    } else {
      javax.swing.SwingUtilities.invokeLater(updater);
    }
  }

  /**
   * Trys to call beep via direct invocation of a specified audio clip (.wav)
   * If the .wav file doesn't exist, a JDK default beep is called via a call on the toolkit.
   */
  protected void beep() {
    // The audio stream is opened lazily. After any open failure, _audioCreateError stops further
    // attempts, and every later beep uses the toolkit beep instead.
    if (_as == null && !_audioCreateError) {
      try {
        FileInputStream inputStream = new FileInputStream(_notifyAudioFile);
        _as = new AudioStream(inputStream);
      } catch (FileNotFoundException ex) {
        Toolkit.getDefaultToolkit().beep();
        System.out.println("beep:failed to find " + ex);
        _audioCreateError = true;
        return;
      } catch (IOException ex) {
        System.out.println("beep:failed to create audiostream " + ex);
        Toolkit.getDefaultToolkit().beep();
        _audioCreateError = true;
        return;
      }
    }
    if (_as != null) {
      AudioPlayer.player.stop(this._as);
      AudioPlayer.player.start(this._as);
      // A stream is played once and dropped, so the next beep reopens the file.
      _as = null;
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * Returns the component's preferred size.
   * @return the Dimension of the preferred size.
   */
  @Override
  public Dimension getPreferredSize() {
    // The preferred size is always 300 by 50, whatever the content is; the scroll pane shows
    // anything larger.
    Dimension d = new Dimension();
    d.height = 50;
    d.width = 300;
    return d;
  }

  /**
   * The method invoked when a popup menu item is clicked.
   * @param ae the action item.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {

    Object s = ae.getSource();
    // Check boxes must be tested first because JCheckBoxMenuItem is a subclass of JMenuItem.
    // Otherwise their commands would reach the plain item branch and be ignored.
    if (s instanceof JCheckBoxMenuItem) {
      JCheckBoxMenuItem sb = (JCheckBoxMenuItem) s;
      if ("autoScroll".equals(sb.getActionCommand())) {
        _autoScroll = sb.isSelected();
      } else if ("stayOnTop".equalsIgnoreCase(sb.getActionCommand())) {
        setStayOnTop(sb.isSelected());
      }
    } else if (s instanceof JMenuItem) {
      JMenuItem sm = (JMenuItem) s;
      String cmd = sm.getActionCommand();
      if ("selectAll".equalsIgnoreCase(cmd)) {
        _textPane.selectAll();
      } else if ("copy".equalsIgnoreCase(cmd)) {
        _textPane.copy();
      } else if ("clear".equalsIgnoreCase(cmd)) {
        _textPane.setText("");
      } else if ("saveToFile".equalsIgnoreCase(cmd)) {
        saveToFile();
      }
    }
  }

/**
 * Pops up a JFileChooser to ask the user where to save the text.
 * If the user selects OK, calls saveToFile(File).
 * If the user selects cancel or close, does nothing.
 */
  public void saveToFile() {
    //open a JFileChooser to ask where to save it!
    String lastdir = ProjectPaths.getProjectPath();
    JFileChooser fc = new JFileChooser(lastdir);
    fc.setAcceptAllFileFilterUsed(true);
    int res = fc.showSaveDialog(SwingUtilities.windowForComponent(this));
    // Cancel or closing the dialog leaves everything unchanged.
    if (res != JFileChooser.APPROVE_OPTION) return;

    File file = fc.getSelectedFile();
    if (file == null) return;
    // Any answer other than Yes, including closing the dialog, keeps the existing file.
    if (file.exists()) {
      res = JOptionPane.showConfirmDialog(this,
          MessageI18n.getI18n("MessagesArea.Msg.ConfirmFileOverWrite").format(file.getName()),
          MessageI18n.getI18n("MessagesArea.Msg.ConfirmFileOverWrite.Title").getText(),
          JOptionPane.YES_NO_OPTION);
      if (res != JOptionPane.YES_OPTION) return;
    }
    saveToFile(file);
  }

/**
 * Saves this text in this tab into the specified file.
 * If the specified file is null, does nothing.
 * @param file The file to save the text to.
 */
  public void saveToFile(File file) {
    // dump the contents of the text area into a file.
    if (file == null) return;
    // Write errors only go to standard output and the user is not told. The writer is always
    // closed, and any failure on close is ignored.
    BufferedWriter fw = null;
    try {
      fw = new BufferedWriter(new FileWriter(file));

      _textPane.write(fw);

    } catch (IOException ex) {
      System.out.println("saveToFile:failed to open file " + file.getAbsolutePath() + " for writing.  Error:" + ex);

    } finally {
      if (fw != null) {
        try {
          fw.close();
        } catch (IOException ex) {
        }
      }
    }
  }

}
