/*
 * Builds a right-aligned row of buttons from or-ed flags and routes each press through fireCmd to
 * two kinds of listener. Each flag is a separate bit, so flags combine without clashing. The Apply
 * button's enabled state follows setModified, and setApplyAlwaysOn can force it on.
 */
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of command buttons (OK, Cancel, Apply, Close, ...) chosen by or-ing button flags.
 * A press is handed to the listeners as an event whose id is the button's flag and whose
 * action command is the button's command string.
 */
public class ButtonCmdPanel extends JPanel {
    public static final int APPLY_BUTTON = 2;
    public static final int CANCEL_BUTTON = 4;
    public static final int OK_BUTTON = 8;
    public static final int CUSTOM1_BUTTON = 16;
    public static final int CUSTOM2_BUTTON = 32;
    public static final int CUSTOM3_BUTTON = 64;
    public static final int CLOSE_BUTTON = 256;

    /** Action command of the OK button (the button that saves the form). */
    public static final String SAVE_BTN = "OK";
    public static final String CANCEL_BTN = "Cancel";
    public static final String APPLY_BTN = "Apply";
    static final String CLOSE_BTN = "Close";

    /**
     * The LinkedHashMap keeps display order, so getButton(String) finds the leftmost match.
     */
    private final Map<Integer, JButton> _buttons = new LinkedHashMap<>();
    /**
     * Holds both listener kinds in one list; only the two add methods fill it, so every entry is
     * one of the two types.
     */
    private final List<Object> _listeners = new ArrayList<>();
    private boolean _applyAlwaysOn;

    /**
     * @param buttons the or-ed flags of the buttons to show, in the order OK, Cancel, Apply, Close
     */
    public ButtonCmdPanel(int buttons) {
        // Buttons appear in this fixed order whatever the flag values, and only these four flags
        // make buttons here.
        super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        addButton(buttons, OK_BUTTON, SAVE_BTN);
        addButton(buttons, CANCEL_BUTTON, CANCEL_BTN);
        addButton(buttons, APPLY_BUTTON, APPLY_BTN);
        addButton(buttons, CLOSE_BUTTON, CLOSE_BTN);
    }

    private void addButton(int buttons, int flag, String command) {
        // A flag not set in buttons leaves its button out; for example OK | CANCEL = 12 has no
        // APPLY bit.
        if ((buttons & flag) == 0) {
            return;
        }
        JButton b = new JButton(command);
        b.setActionCommand(command);
        b.addActionListener(e -> fireCmd(flag, command));
        _buttons.put(flag, b);
        add(b);
    }

    /**
     * Tells every listener that the button of the given flag was pressed.
     */
    protected void fireCmd(int flag, String command) {
        // Iterates a copy so that a listener may add listeners while being told; each listener
        // gets its own new event.
        for (Object l : new ArrayList<>(_listeners)) {
            if (l instanceof ButtonCmdPanelListener) {
                ((ButtonCmdPanelListener) l).buttonCmdActionPerformed(new ActionEvent(this, flag, command));
            } else {
                ((CmdPanelListener) l).cmdPanelEvent(new CmdPanelEvent(this, flag, command));
            }
        }
    }

    public void addCmdPanelListener(ButtonCmdPanelListener l) {
        _listeners.add(l);
    }

    public void addCmdPanelListener(CmdPanelListener l) {
        _listeners.add(l);
    }

    /**
     * @return the button of the given flag, or null if the panel has none
     */
    public JButton getButton(int flag) {
        return _buttons.get(flag);
    }

    /**
     * @return the button showing the given text, or null
     */
    public JButton getButton(String text) {
        for (JButton b : _buttons.values()) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Enables or disables the button of the given flag.
     */
    public void setButtonEnable(int flag, boolean enable) {
        JButton b = getButton(flag);
        if (b != null) {
            b.setEnabled(enable);
        }
    }

    /**
     * When on, the Apply button stays enabled whatever setModified says.
     */
    public void setApplyAlwaysOn(boolean on) {
        // Refreshes Apply at once: on enables it, and off disables it until the next
        // setModified(true).
        _applyAlwaysOn = on;
        setModified(on);
    }

    /**
     * Enables the Apply button while the form is modified (always, when apply is always on).
     */
    public void setModified(boolean modified) {
        // A panel without an Apply button ignores this, as setButtonEnable skips a missing button.
        setButtonEnable(APPLY_BUTTON, modified || _applyAlwaysOn);
    }
}
