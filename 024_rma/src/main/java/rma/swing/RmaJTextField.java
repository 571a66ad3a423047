package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import rma.lang.Modifiable;
import rma.lang.ModifiedEventControl;
import rma.swing.text.RmaDocument;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 *  Extension of the JTextField with added functionality.  There are
 *  numerous system properties defined to change the behavior of the text
 *  fields.
 *
 */
public class RmaJTextField
    extends JTextField
    implements
        DocumentListener,
        RmaValidComponent,
        FocusListener,
        MouseMotionListener,
        FormManagementListener,
        Modifiable,
        ModifiedEventControl,
        EditableComponent
{
    private boolean _modified = false;
    /**
     * When true, setModified changes nothing.
     */
    private boolean _ignoreModifiedEvents;

    Color _changeColor = null;
    boolean _emptyOk = true;
    boolean _showError = true;
    protected RmaJTable _minMaxTable = null;
    protected int _minMaxTableCol = -1;
    protected JTextComponent _statusLine = null;
    protected String _statusText = null;
    protected String _name = null;
    protected Window _parentWindow = null;
    protected boolean _modifiable = true;
    protected boolean _trimTxt = false;
    protected boolean _trimTrailingWhiteSpaceTxt = false;

    // Background used when the field is disabled or not editable.
    private static final Color DISABLED_COLOR = UIManager.getColor("TextField.disabledBackground");

    static {
        // An existing NumericField.font is left alone. Otherwise a monospaced font is made at the
        // text field font's size, and nothing is set if there is no text field font.
        if (UIManager.getFont("NumericField.font") == null) {
            Font f = UIManager.getFont("TextField.font");

            if (f != null) {
                UIManager.put( "NumericField.font", new Font("monospaced", Font.PLAIN, f.getSize()) );
            }
        }
    }

    /**
     *  Remove the enter key binding to not consume the ENTER key, unless the
     *  system property "TextField.KeepEnterKey" is set.
     */
    public static void removeAWTEnterKeyCompatibility() {
        if (!Boolean.getBoolean("TextField.KeepEnterKey")) {
            // The instance exists only to reach its keymap. That keymap is shared, so text fields
            // using it lose the ENTER binding too, not just this one.
            RmaJTextField rtf = new RmaJTextField();
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            rtf.getKeymap().removeKeyStrokeBinding(stroke);
        }
    }

    /**
     *  Construct a RmaJTextField object with the given parameters.
     *
     * @param  text  Value for display
     * @param  col   columns to allocate for the display
     */
    public RmaJTextField(String text, int col) {
        super(text, col);
        // A non-null tooltip registers the field with the tooltip manager, so the getToolTipText
        // overrides are consulted even when no tooltip is set; an empty string shows nothing by
        // itself.
        setToolTipText("");
        initializeListeners();
    }

    /**
     * Create a new RmaJTextField object with the given parameters for the document,
     * text, and column size.
     *
     * @param doc  document to use for the displayed text
     * @param txt  string to display in the visual field
     * @param col  columns to use for sizing
     */
    public RmaJTextField(Document doc, String txt, int col) {
        super(doc, txt, col);
        setToolTipText("");
        initializeListeners();
    }

    /**
     *  Instantiates and initializes a new RmaJTextField with the given number of
     *  columns.
     *
     * @param col  columns to use for sizing
     */
    public RmaJTextField(int col) {
        super(col);
        setToolTipText("");
        initializeListeners();
    }

    /**
     *  Constructs a new RmaJTextField.
     */
    public RmaJTextField() {
        super();
        setToolTipText("");
        initializeListeners();
    }

    /**
     *  Instantiates a new RmaJTextField with given string displayed.
     *
     * @param s   String to display.
     */
    public RmaJTextField(String s) {
        super(s);
        setToolTipText("");
        initializeListeners();
    }

    /**
     *  Setup some of the defaults on the new instance.
     */
    private void initializeListeners() {
        // Start with a caret that does not blink
        Caret caret = getCaret();
        if (caret != null) {
            // A blink rate of zero keeps the caret steadily visible.
            caret.setBlinkRate(0);
        }

        // Validation on focus lost is attached only when the reported Java version is below 2.
        if (RMAIO.getJavaVersion() < 2) {
            addFocusListener(this);
        }

        addMouseListener(new MouseAdapter() {
            // The popup trigger is checked on both press and release because platforms report it
            // on different events.
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupMenuAction(new Point(e.getX(), e.getY()));
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupMenuAction(new Point(e.getX(), e.getY()));
                }
            }
        });

        // Optional listener that removes a trailing character after a
        // removal at the end of the text.
        if (Boolean.getBoolean("TextFieldUseRemoveListener")) {
            getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                }
                public void insertUpdate(DocumentEvent e) {
                }
                public void removeUpdate(DocumentEvent e) {
                    final int disp = e.getOffset();
                    final int length = e.getDocument().getLength();

                    if (disp >= getText().length() - 1) {
                        // Later, as a document can't change in its own notification; skipped when
                        // an insert came since, as the one that ends a setText.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                try {
                                    if (getDocument().getLength() == length) {
                                        getDocument().remove(disp, 1);
                                    }
                                } catch (BadLocationException ble) {
                                    // This shouldn't happen.
                                }
                            }
                        });
                    }
                }
            });
        }

        if (Boolean.getBoolean("TextField.additionalInfo")) {
            AbstractAction showToolTipAction =
                new AbstractAction("ToolTipWindow") {
                public void actionPerformed(ActionEvent e) {
                    // F2 toggles the window. When it is open, any FormEditorBase in it is told to
                    // close before the window is hidden.
                    if (_tooltipwindow != null) {
                        Component[] cs =
                            _tooltipwindow.getRootPane().getContentPane().getComponents();
                        if (cs != null) {
                            for (int i=0; i < cs.length; i++) {
                                if (cs[i] instanceof FormEditorBase) {
                                    ((FormEditorBase)cs[i]).closePerformed();
                                }
                            }
                        }

                        _tooltipwindow.setVisible(false);
                        return;
                    }

                    showToolTipWindow();
                }
            };

            getInputMap(
                JComponent.WHEN_FOCUSED).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "tooltipwindow");

            getActionMap().put("tooltipwindow", showToolTipAction);

            addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    // Temporary focus losses and a null opposite component leave the window open.
                    // It closes only when focus moves to a component outside the tooltip window.
                    if (e.isTemporary()) {
                        return;
                    }
                    if (_tooltipwindow == null) {
                        return;
                    }

                    Component c = e.getOppositeComponent();
                    if (c == null) {
                        return;
                    }

                    if (SwingUtilities.windowForComponent(c) != _tooltipwindow) {
                        _tooltipwindow.setVisible(false);
                    }
                }
            });
        }

        // Track undoable edits and bind keystrokes to undo and redo.
        _undoMgr = new UndoManager();
        getDocument().addUndoableEditListener(_undoMgr);

        UndoAction ua = new UndoAction();
        RedoAction ra = new RedoAction();
        // The undo and redo keys work only while this field has focus.
        registerKeyboardAction(ua, KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                               InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
        registerKeyboardAction(ra, KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                               InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
    }

    /**
     *  Create the tool tip window that shows the tooltip information, if
     *  there is a tooltip and the window is not already open.
     */
    protected void showToolTipWindow() {

        // The superclass text is used so the overflow fallback and the F2 suffix are not shown in
        // the window. With no tooltip set, F2 does nothing.
        String txt = super.getToolTipText();
        if ((txt == null) || (txt.length() == 0)) {
            return;
        }


        if (_tooltipwindow == null) {
            // anonymous inner class for TooltipWindow
            _tooltipwindow=new ToolTipWindow(this, txt) {
                // Hiding the window clears the reference, so the next F2 builds a new window
                // instead of reusing the hidden one.
                public void setVisible(boolean b) {
                    super.setVisible(b);
                    if (!b)
                        _tooltipwindow= null;
                }
            };
        }
    }
    /**
     * Non-null only while the tooltip window is open.
     */
    ToolTipWindow _tooltipwindow;

    /**
     *  Show the popup menu for the text field.  When the field is editable
     *  and enabled and there is text selected, Cut is shown.  When there is
     *  text selected, Copy is shown.  When the field is editable and enabled,
     *  Paste is shown.  Select All is always shown, followed by any added
     *  popup actions.
     *
     * @param pt X,Y location for the popup.
     */
    protected void popupMenuAction(Point pt) {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem menuItem;

        boolean isEditable = isEditable() && isEnabled();
        boolean isSelectedText = getSelectedText() != null;

        ActionListener menuListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = ((JMenuItem)e.getSource()).getName();

                if ("copy".equals(name)) {
                    copy();
                } else if ("cut".equals(name)) {
                    cut();
                } else if ("paste".equals(name)) {
                    paste();
                } else if ("selectall".equals(name)) {
                    selectAll();
                    if (RMAIO.getJavaVersion() < 2) {
                        requestFocus();
                    }
                } else if ("undo".equals(name)) {
                        _undoMgr.undo();
                } else if ("redo".equals(name)) {
                        _undoMgr.redo();
                }
            }
        };

        // Cut needs both an editable field and a selection; Copy needs only a selection, so a
        // read-only field can still copy.
        if ((isEditable) && (isSelectedText)) {
            menuItem = new JMenuItem("Cut");
            menuItem.setName("cut");
            menuItem.addActionListener(menuListener);
            popup.add(menuItem);
        }

        if (isSelectedText) {
            menuItem = new JMenuItem("Copy");
            menuItem.setName("copy");
            menuItem.addActionListener(menuListener);
            popup.add(menuItem);
        }

        if (isEditable) {
            menuItem = new JMenuItem("Paste");
            menuItem.setName("paste");
            menuItem.addActionListener(menuListener);
            popup.add(menuItem);
        }

        popup.addSeparator();

        // Always offer the select all menu item.
        menuItem = new JMenuItem("Select All");
        menuItem.setName("selectall");
        menuItem.addActionListener(menuListener);
        popup.add(menuItem);

        // Add extra action items to the popup menu if exists.
        if (_popupActions != null) {
            // Extra actions appear after Select All, in the order they were added.
            popup.addSeparator();
            for (int i = 0; i < _popupActions.size(); i++) {
                popup.add (_popupActions.get(i));
            }
        }

        popup.show(this, pt.x, pt.y);
    }
    private List<Action> _popupActions;

    /**
     *  Add extra action items to the popup menu if available when user right
     *  click on text field.
     */
    public void addPopupAction (Action menu_action) {
        // Null actions are ignored. The list is created on first use, and the same action added
        // twice appears twice in the menu.
        if ( menu_action != null ) {
            if ( _popupActions == null ) {
                _popupActions = new ArrayList<Action>();
            }
            _popupActions.add (menu_action);
        }
    }

    /**
     *  Replace the selected text, and assume this may result in a
     *  change to the input field, so set the changed property to true.
     *
     * @param content The text to overwrite the selection
     */
    public void replaceSelection(String content) {
        super.replaceSelection(content);
        // This counts as a modification even if the content is empty or equals the replaced text.
        setModified(true);
    }

    /**
     *  Change the enabled state of the TextField.  If the field is enabled and
     *  is editable, use the enabled colors to display.  Otherwise use the disabled
     *  colors.
     *
     * @param b boolean value for the enabled state
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Each setter checks the other flag, so the field shows the normal background only when it
        // is both enabled and editable, whatever order the two are set in.
        if (b && isEditable()) {
            setBackground(UIManager.getColor("TextField.background"));
        } else {
            setBackground(DISABLED_COLOR);
        }
    }

    /**
     *  Set the TextField to be editable or not.  If the field is not editable
     *  use the disabled colors to display.  If the field was editable, use
     *  the "TextField.background" color.
     *
     * @param b boolean value for the current editable state
     */
    public void setEditable(boolean b) {
        super.setEditable(b);
        if (b && isEnabled()) {
            setBackground(UIManager.getColor("TextField.background"));
        } else {
            setBackground(DISABLED_COLOR);
        }
    }

    /**
     *  Change the color of the text when the text is modified.  This method is
     *  called with a null to remove the DocumentListener, and any other argument
     *  to add the Document listener to the RmaJTextField.
     *
     * @param change The color to change when the text is modified
     */
    public void setChangeColor(Color change) {
        if (change == null) {
            getDocument().removeDocumentListener(this);
        } else {
            if (_changeColor == null) {
                // The listener is added only on the first non-null color, so changing the color
                // again does not register it twice. Until it is added, typing does not reach
                // insertUpdate or removeUpdate and so does not set the modified flag.
                getDocument().addDocumentListener(this);
            }
            _changeColor = change;
        }
    }

    /**
     * Associate the document <code>model</code> with the text component.
     *  A null document is ignored.
     *
     * @param doc the document to display/edit
     */
    public void setDocument(Document doc) {
        // A null document is ignored and the current one kept.
        if ( doc == null )  {
            return;
        }
        super.setDocument(doc);
    }

    /**
     * {@inheritDoc}}
     */
    public void changedUpdate(DocumentEvent e) { }

    /**
     * {@inheritDoc}}
     */
    public void insertUpdate(DocumentEvent e) {
        if (_changeColor != null) {
            setForeground(_changeColor);
        }
        setModified(true);
    }

    /**
     * {@inheritDoc}}
     */
    public void removeUpdate(DocumentEvent e) {
        if (_changeColor != null) {
            setForeground(_changeColor);
        }
        setModified(true);
    }

    /**
     *  Determines if an empty field value is acceptable when validating.
     *  The property change event has an oldValue and newValue (Boolean objects).
     *
     * @param empty Value of field to treat as OK or not.
     */
    public void setEmptyOk(boolean empty) {
        boolean old = _emptyOk;
        _emptyOk = empty;
        // No event is fired when the new value equals the old one.
        firePropertyChange("emptyOk", old, _emptyOk);
    }

    /**
     *  Is it ok to have an empty field -- either a null string or blank
     *  field string.
     *
     * @return  The boolean value for the emptyOK field
     */
    public boolean isEmptyOk() {
        return _emptyOk;
    }

    /**
     *  Show the error message if the flag is set, otherwise beep.
     *
     * @param s The error message string
     */
    public void errorMsg(String s) {
        if (!_showError) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // Make sure we donot "stack" up the error messages when they are in the
        // Event Queue.
        synchronized (this) {
            // Only one error message is pending or showing at a time; further calls are dropped
            // until displayMsg clears the flag. Beeping when _showError is false is not limited
            // this way.
            if (_showingErrorMessage) {
                return;
            }   // One at a time.
            _showingErrorMessage = true;
            notify();
        }

        final String msg = s;

        if (_parentWindow == null) {
            _parentWindow =
            (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
        }

        // When queued, the dialog opens after the current event finishes instead of inside the
        // caller.
        if (displayMsgInQueue()) {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    displayMsg(msg);
                }
            });
        } else {
            displayMsg(msg);
        }
    }
    private boolean _showingErrorMessage = false;

    /**
     *  Displays the error message.  Overridden by controlled popup
     *  windows and the like.
     *
     * @param msg The error message string
     */
    protected void displayMsg(String msg) {
        RmaJTextField src = this;
        // Only show the dialog while the field is enabled and on screen.

        if ((isEnabled()) && (isShowing())) {
            InputVerifier iv = getInputVerifier();
            // The verifier is removed while the dialog is up because the dialog takes focus from
            // this field, which would otherwise run the verifier again and could raise a further
            // error; it is restored once the modal dialog returns.
            setInputVerifier(null);

            String title = "";
            if (getName() != null) {
                title = getName() + " Field";
            }
            JOptionPane.showMessageDialog(src, msg, title, JOptionPane.ERROR_MESSAGE);
            setInputVerifier(iv);
        }

        // Allow the next error message to be shown.
        synchronized (this) {
            // This runs even when the field is disabled or not showing and no dialog appears, so
            // the flag never stays set.
            _showingErrorMessage = false;
            notify();
        }
    }

    /**
     *  Should the error message be displayed later on the event queue?
     *
     * @return true if the message is displayed through the event queue
     */
    protected boolean displayMsgInQueue() {
        return _displayMsgInQueue;
    }

    /**
     * Used to change whether error message is delayed till display of msg is
     * complete
     * @param status If true, delay till window closes
     */
    public void setDisplayMsgInQueue(boolean status) {
        _displayMsgInQueue = status;
    }
    private boolean _displayMsgInQueue = true;

    /**
     * This method will set the focus to this field. It uses a SwingUtilities call
     * to invokeLater so that the field gets focus on an event rather than being
     * directly fired from the GUI.
     */
    public void takeFocus() {
        // The request is queued so focus moves after the current event has been processed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                requestFocus();
                return;
            }
        });
    }

    /**
     *  The current value is the value that should be displayed.  Check
     *  if the getText contains a valid entry.
     *
     * @param  silent Boolean value whether to show the error message or validate
     *                silently
     * @return  Boolean value for the field validated or not
     */
    public boolean isValid(boolean silent) {
        return validateData(silent);
    }

    /**
     * Nothing is done on focus gain.
     */
    public void focusGained(FocusEvent e) {
    }

    /**
     * Validate the data on focus lost.
     */
    public void focusLost(FocusEvent e) {
        // Temporary focus losses, fields inside a JTable, fields with no parent and hidden parents
        // are not validated. Validation here is always silent.
        if (e.isTemporary()) {
            return;
        }
        if (getParent() instanceof JTable) return;
        // Fields inside a JTable are not validated here.

        // Only validate while the parent is visible.
        Container cp = getParent();

        if (cp == null) {
            return;
        }

        if (cp.isVisible()) {
            validateData(true);
        }
    }

    /**
     *  Trim the data when returned by getText() method.
     *
     * @param trim Flag to trim the leading and trailing white spaces of text.
     */
    public void setTrimWhiteSpace(boolean trim) {
        _trimTxt = trim;
    }

    /**
     *  Trim the data when returned by getText() method.
     *
     * @param trim Flag to trim the trailing white spaces of the text
     */
    public void setTrimTrailingWhiteSpace(boolean trim) {
        _trimTrailingWhiteSpaceTxt = trim;
    }

    /**
     *  Should an error message be displayed. Can be changed after construction
     *  but need to pay attention to the call order of setting flags and/or
     *  validating the data.
     *
     * @param showError (false) or do show (true)
     */
    public void setShowErrorMsg(boolean showError) {
        _showError = showError;
    }

    /**
     *  Validate this field. Derived classes should override this method.
     *
     * @return Boolean value whether field validated or not
     */
    protected boolean validateData(boolean silent) {
        return true;
    }

    /**
     *  Set a JTable pointer that will hold all the min and max values used
     *  for rows so we don't have to search all the rows.
     *
     * @param table    JTable to use in assigning min and max values
     * @param col      Column position on table to use for min/max values
     */
    public void setMinMaxTable(RmaJTable table, int col) {
        _minMaxTable = table;
        _minMaxTableCol = col;

        // A null table clears the association without registering a tracker.
        if (_minMaxTable != null) {
            _minMaxTable.addTableMinMaxTracker(_minMaxTableCol);
        }
    }

    /**
     *  Associate a status line JTextField with the RmaJTextField so
     *  the status can be updated with the comment line.
     *
     * @param jtf       JTextField to associate with the RmaJTextField
     * @param msg       Message to display in the text field
     */
    public void setStatusLineField(JTextComponent jtf, String msg) {
        if (jtf == null) {
            removeMouseMotionListener(this);
            jtf = null;
        } else  {
            if ((msg != null) && (msg.length() > 0)) {
                addMouseMotionListener(this);
                _statusLine = jtf;
                _statusText = msg;
            }
        }

    }

    /**
     * {@inheritDoc}}
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * {@inheritDoc}}
     */
    public void mouseMoved(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_ENTERED) {
            _statusLine.setText(_statusText);
        } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
            _statusLine.setText("");
        }
    }

    /**
     * Get the name of the component.
     *
     * @return  Name of the component.
     */
    public String getName() {
        return _name;
    }

    /**
     * Set the name of the component on the instance.  This method is used as a
     * way of looking up the field when changes are made to the field or values are
     * needed.
     *
     * @param s  The name of the component
     */
    public void setName(String s) {
        _name = s;
    }

    /**
     * When Alt, Control and Shift are all held down, return HTML describing
     * the class, state, name and text of the field; otherwise the normal
     * tooltip.
     *
     * @return The tooltip text
     */
    public String getToolTipText(MouseEvent e) {
        if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
            // Holding Alt, Ctrl and Shift together over the field gives a diagnostic tooltip in
            // place of the normal one.
            return
            "<html>" +
                    "<b>Class:</b>" + getClass().getName() +
                    "<br><b>Enabled:</b>" + isEnabled() +
                    "<br><b>Editable:</b>" + isEditable() +
                    "<br><b>Name:</b>" + getName() +
                    "<br><b>Text:</b>" + getText() +
                 "</html>";
        }
        return super.getToolTipText(e);
    }

    /**
     * Get the tool tip text and if the tool tip is empty, get the text that is
     * in the field as a tool tip when it does not fit in the field.
     *
     * @return The tooltip text of the RmaJTextField
     */
    public String getToolTipText() {
        String s = super.getToolTipText();
        if (s == null || s.length() == 0) {
            String clean = getText();

            // The text is offered as the tooltip only when it is wider than the field. For
            // example, text 150 pixels wide in a field 100 pixels wide shows the full text; text
            // that fits gives the empty or null tooltip back. This overflow text skips fixToolTip,
            // so it never gets the F2 suffix.
            if (getFontMetrics(getFont()).stringWidth(clean) > getWidth()) {
                return clean;
            }
        }

        return fixToolTip(s);
    }

    /**
     * Add the extra HTML support to the tooltip if the system property
     * "TextField.additionalInfo" is set.
     *
     * @param in Original tool tip
     * @return Extra HTML for the tool tip
     */
    protected String fixToolTip(String in) {
        if (in == null || in.length() == 0) {
            return in;
        }

        // The system property is read on every call, so setting it at run time changes tooltips
        // already created.
        if (Boolean.getBoolean("TextField.additionalInfo")) {
            String htmlend = "<br><br><hr><br><center>Press F2 for more info</center></html>";
            String out;

            // Existing HTML loses its closing tag so the suffix sits inside it;
            // "<html>Depth</html>" becomes "<html>Depth" followed by the centered F2 note and
            // "</html>". Plain text is wrapped, e.g. "Depth" becomes
            // "<html>Depth<br><br><hr><br>Press F2 for more info</html>".
            if (in.startsWith("<")) {
                if (in.endsWith("</html>"))    {
                    in = in.substring(0, in.length() - "</html>".length());
                }
                out = in.concat(htmlend);
            } else {
                out = "<html>".concat(in).concat("<br><br><hr><br>Press F2 for more info</html>");
            }

            return out;
        }

        return in;
    }

    /**
     * Clear the data from this field and perform any necessary undo/redo information
     * such as resetting the undo stack.
     */
    public void clearPerformed() {
        setText("");
        if (_undoMgr != null) {
            // Edits are discarded after setText so that both the clearing and every earlier edit
            // are gone; Ctrl+Z cannot bring the old text back.
            _undoMgr.discardAllEdits();
        }
    }

    /**
     * Returns the text, trimmed if trimming was requested.
     */
    public String getText() {
        String fieldVal = super.getText();

        // Full trimming wins when both flags are set. The trailing form removes only the end, e.g.
        // "  ab  " becomes "  ab". Every caller of getText, including validation and tooltips,
        // sees the trimmed value.
        if (_trimTxt) {
            fieldVal = fieldVal.trim();
        } else if (_trimTrailingWhiteSpaceTxt) {
            fieldVal = fieldVal.replaceFirst("\\s+$", "");
        }
        return fieldVal;
    }

    /**
     * Has the TextField been modified be the user?  This will be set if you use
     * the internal keyboard components or if the document listener is attached.
     *
     * @return boolean to determine whether document has been modified
     */
    public boolean isModified() {
        return _modified;
    }

    /**
     * Set the value if the field has been modified.  When set to true and
     * events are forwarded, the parent components are marked modified too.
     *
     * @param modified Set the boolean value for document modified or not
     */
    public void setModified(boolean modified) {
        // While ignoring, both setting and clearing are dropped, so the flag keeps whatever value
        // it had before.
        if (_ignoreModifiedEvents) {
            return;
        }

        _modified = modified;
        if (!_modified) {
            // The default foreground comes back only if the current color is still the change
            // color, so a foreground set some other way is kept.
            if (getForeground().equals(_changeColor)) {
                setForeground(UIManager.getColor("TextField.foreground"));
            }
        }

        // Parents are marked only when the field becomes modified; clearing the flag never clears
        // theirs.
        if ((_modified) && (forwardModifiedEvents())) {
            RMAUtil.setParentModified(this);
        }
    }

    /**
     * Can the modified events be forwarded up the form heirarchy.
     *
     * @return true if events are forwarded up the hierarchy.
     */
    public boolean forwardModifiedEvents() {
        return getForwardModifiedEvents();
    }

    /**
     * Are the modified events be forwarded up the form heirarchy.
     *
     * @return true if events are forwarded up the hierarchy.
     */
    public boolean getForwardModifiedEvents() {
        return _forwardModifiedEvents;
    }

    /**
     * Set the flag for forwarding of events or not.
     *
     * @param fwd Set the boolean value to decide whether events are to be forwarded
     *            up the containment hierarchy.
     */
    public void setFowardModifiedEvents(boolean fwd) {
        _forwardModifiedEvents = fwd;
    }
    private boolean _forwardModifiedEvents = true;

    /**
     * Is the given keycode a cursor control key.
     *
     * @param key Keycode of the key event.
     * @return Boolean value for the key belonging to the cursor keys set or not
     */
    public static final boolean isCursorKey(int key) {
        // Modifier and lock keys count here as well as movement keys; for example VK_SHIFT and
        // VK_CAPS_LOCK return true, VK_A returns false.
        if ((key != KeyEvent.VK_RIGHT)  &&
                (key != KeyEvent.VK_LEFT) &&
                (key != KeyEvent.VK_UP) &&
                (key != KeyEvent.VK_DOWN) &&
                (key != KeyEvent.VK_END) &&
                (key != KeyEvent.VK_HOME) &&
                (key != KeyEvent.VK_ALT) &&
                (key != KeyEvent.VK_NUM_LOCK) &&
                (key != KeyEvent.VK_CONTROL) &&
                (key != KeyEvent.VK_SHIFT) &&
                (key != KeyEvent.VK_CAPS_LOCK)  &&
                (key != KeyEvent.VK_PAGE_UP)  &&
                (key != KeyEvent.VK_PAGE_DOWN)) {
            return false;
        }
        return true;
    }

    /**
     * Set the value of the editable field to the given boolean value
     *
     * @param b Value to set if this component is modifiable
     */
    public void setIsEditable(boolean b) {
        // When not modifiable, the editable state can still be changed through setEditable
        // directly; only this method is blocked.
        if (_modifiable) {
            setEditable(b);
        }
    }

    /**
     *  Method to set the modifiable field which controls whether
     *  setIsEditable may change the editable state.
     *
     * @param modifiable Value to allow setIsEditable to take effect.
     */
    public void setModifiable(boolean modifiable) {
        _modifiable = modifiable;
    }

    /**
     * Set the maximum length to allow the field to display.
     *
     * @param max Maximum length of the field to display
     */
    public void setMaxLength(int max) {
        Document d = getDocument();
        // Length, case and maximum length settings work only with an RmaDocument; with any other
        // document they do nothing and getMaxLength returns -1.
        if (d instanceof RmaDocument) {
            ((RmaDocument)d).setLength(max);
        }
    }

    /**
     * Get the maximum length of the RmaJTextField.
     *
     * @return The maximum length of the text field
     */
    public int getMaxLength() {
        Document d = getDocument();

        if (d instanceof RmaDocument) {
            return ((RmaDocument)d).getMaxLength();
        }
        return -1;
    }

    /**
     * Put the field in an uppercase mode only.   Puts the RmaJTextField into
     * the uppercase only mode and automatically converts any characters typed in
     * this field to be the upper case equivalent.
     *
     * @param enable Enable the field to become an all uppercase field
     */
    public void setUppercaseOnly(boolean enable) {
        Document d = getDocument();
        if (d instanceof RmaDocument) {
            ((RmaDocument)d).setUppercase();
        }
    }

    /**
     * Put the field in a lowercase mode only. Puts the RmaJTextField into the
     * lowercase only mode and automatically converts any characters typed in
     * this field to be the lower case equivalent.
     *
     * @param enable Enable the field to become an all lowercase field.
     */
    public void setLowercaseOnly(boolean enable) {
        Document d = getDocument();

        if (d instanceof RmaDocument) {
            ((RmaDocument)d).setLowercase();
        }
    }

    /**
     *   Sets the flag that determines whether setModified calls are ignored.
     *
     * @param val Boolean value whether to ignore the modified events or not
     */
    public void setIgnoreModifiedEvents(boolean val) {
        _ignoreModifiedEvents = val;
    }

    /**
     *   Determines if this component will be ignoring modified events.
     *
     * @return Boolean value whether to ignore modified events or not
     */
    public boolean isIgnoringModifiedEvents() {
        return getIgnoreModifiedEvents();
    }

    /**
     *   Determines if this component will be ignoring modified events.
     *
     * @return Boolean value whether to ignore modified events or not
     */
    public boolean getIgnoreModifiedEvents() {
        return _ignoreModifiedEvents;
    }

    /**
     * Override this method to force creation of the RmaDocument.
     *
     * @return Document RmaDocument if createDefaultModel is called
     */
    protected Document createDefaultModel() {
        // The no-document constructors get an RmaDocument; a document passed to the three-argument
        // constructor or to setDocument may be of another type.
        return new RmaDocument();
    }

    /*
     *  *****************************
     *  Undo manager for the JTextField.
     */
    UndoManager _undoMgr;


    public class UndoAction extends AbstractAction {
        public UndoAction() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            try {
                _undoMgr.undo();
            } catch (CannotUndoException ex) {
                // A beep is the only response when there is nothing to undo.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    public class RedoAction extends AbstractAction {
        public RedoAction() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            try {
                _undoMgr.redo();
            } catch (CannotRedoException ex) {
                // A beep is the only response when there is nothing to redo.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
}
