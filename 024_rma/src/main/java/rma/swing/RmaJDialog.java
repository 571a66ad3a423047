/*
 * Extends JDialog with three dialog-wide services. It binds Enter and Escape through the root pane
 * to the buttons of the first ButtonCmdPanel in the content pane, and walks the whole component
 * tree to clear forms or switch editing. It also keeps a modified flag that
 * setIgnoreModifiedEvents can freeze. Each key binding is registered or removed by registerKey,
 * and a key press looks up its button only when it fires.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import rma.lang.Modifiable;

/**
 * A JDialog that keeps a modified flag, can clear its form and binds the Enter and Escape
 * keys to the OK and Cancel buttons of its ButtonCmdPanel.
 */
public class RmaJDialog extends JDialog implements Modifiable {
    private boolean _modified;
    private boolean _ignoreModifiedEvents;

    public RmaJDialog() {
        super();
    }

    public RmaJDialog(Frame owner) {
        super(owner);
    }

    public RmaJDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public RmaJDialog(Frame owner, String title) {
        super(owner, title);
    }

    public RmaJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public RmaJDialog(Dialog owner) {
        super(owner);
    }

    public RmaJDialog(Dialog owner, boolean modal) {
        super(owner, modal);
    }

    public RmaJDialog(Dialog owner, String title) {
        super(owner, title);
    }

    public RmaJDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public RmaJDialog(Window owner) {
        super(owner);
    }

    public RmaJDialog(Window owner, boolean modal) {
        // The boolean is mapped to a ModalityType because JDialog has no (Window, boolean)
        // constructor: true gives APPLICATION_MODAL and false gives MODELESS.
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    }

    /**
     * Centres the dialog on its owner (on the screen when it has none).
     */
    public void setLocation() {
        setLocationRelativeTo(getOwner());
    }

    /**
     * When on, Enter presses the OK button of the dialog's ButtonCmdPanel.
     */
    public void registerEnterKey(boolean on) {
        registerKey(KeyEvent.VK_ENTER, "rmaEnter", on, ButtonCmdPanel.OK_BUTTON);
    }

    /**
     * When on, Escape presses the Cancel (or Close) button of the dialog's ButtonCmdPanel,
     * or hides a dialog that has none.
     */
    public void registerEscapeKey(boolean on) {
        registerKey(KeyEvent.VK_ESCAPE, "rmaEscape", on, ButtonCmdPanel.CANCEL_BUTTON);
    }

    private void registerKey(int key, String name, boolean on, int flag) {
        // Modifiers 0 means the plain key: Shift+Enter or Ctrl+Escape do not trigger the binding.
        KeyStroke ks = KeyStroke.getKeyStroke(key, 0);
        if (!on) {
            // Turning a key off removes the root pane's action for that key stroke, whichever
            // action was bound to it.
            getRootPane().unregisterKeyboardAction(ks);
            return;
        }
        // WHEN_IN_FOCUSED_WINDOW makes the key work whichever component in the dialog has focus.
        // The flag is captured by the lambda, so the button is looked up only at press time and
        // later layout changes are picked up.
        getRootPane().registerKeyboardAction(e -> pressButton(flag), name, ks,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void pressButton(int flag) {
        // The panel is searched for on each press rather than cached, so it is found even when
        // added after the key was registered.
        ButtonCmdPanel panel = findCmdPanel(getContentPane());
        JButton b = panel == null ? null : panel.getButton(flag);
        // Only Escape falls back to the Close button. Enter with no OK button does nothing.
        if (b == null && flag == ButtonCmdPanel.CANCEL_BUTTON && panel != null) {
            b = panel.getButton(ButtonCmdPanel.CLOSE_BUTTON);
        }
        if (b != null) {
            // A disabled button swallows the key: the dialog is neither clicked nor hidden.
            if (b.isEnabled()) {
                b.doClick();
            }
        } else if (flag == ButtonCmdPanel.CANCEL_BUTTON) {
            // Escape hides the dialog in two cases: when there is no ButtonCmdPanel at all, or
            // when the panel has neither a Cancel nor a Close button.
            setVisible(false);
        }
    }

    private static ButtonCmdPanel findCmdPanel(Container c) {
        // Depth-first in component order, so the first ButtonCmdPanel met wins. A panel nested
        // inside an earlier sibling is found before a later top-level one.
        for (Component child : c.getComponents()) {
            if (child instanceof ButtonCmdPanel) {
                return (ButtonCmdPanel) child;
            }
            if (child instanceof Container) {
                ButtonCmdPanel p = findCmdPanel((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Sets the modified flag, unless modified events are being ignored.
     */
    public void setModified(boolean modified) {
        // While ignoring is on, both true and false are dropped, so a form can be filled
        // programmatically without becoming modified.
        if (!_ignoreModifiedEvents) {
            _modified = modified;
        }
    }

    /**
     * While on, setModified changes nothing.
     */
    public void setIgnoreModifiedEvents(boolean ignore) {
        _ignoreModifiedEvents = ignore;
    }

    /**
     * Clears every FormManagementListener in the dialog and marks it unmodified.
     */
    public void clearForm() {
        clear(getContentPane());
        // This assigns the field directly and so resets the flag even while modified events are
        // ignored.
        _modified = false;
    }

    private static void clear(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof FormManagementListener) {
                ((FormManagementListener) child).clearPerformed();
            }
            // Recursion also enters listeners that are containers, so listeners nested inside them
            // are cleared too.
            if (child instanceof Container) {
                clear((Container) child);
            }
        }
    }

    /**
     * Makes every editable field of the dialog editable or read-only.
     */
    public void setEditable(boolean editable) {
        setEditable(getContentPane(), editable);
    }

    private static void setEditable(Container c, boolean editable) {
        for (Component child : c.getComponents()) {
            // EditableComponent is checked first, so a text component that also implements it gets
            // its own setEditable rather than JTextComponent's. Either way the walk continues into
            // its children.
            if (child instanceof EditableComponent) {
                ((EditableComponent) child).setEditable(editable);
            } else if (child instanceof JTextComponent) {
                ((JTextComponent) child).setEditable(editable);
            }
            if (child instanceof Container) {
                setEditable((Container) child, editable);
            }
        }
    }

    /**
     * Sets the dialog's size.
     */
    public void setDefaultSize(int width, int height) {
        setSize(width, height);
    }

    /**
     * When false, the window's close box does nothing; when true it hides the dialog.
     */
    public void setSystemClosable(boolean closable) {
        // HIDE_ON_CLOSE only hides the dialog; it is not disposed, so it can be shown again with
        // its state kept.
        setDefaultCloseOperation(closable ? HIDE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
    }
}
