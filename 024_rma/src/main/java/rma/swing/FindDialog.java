/*
 * Builds a find dialog. The first row holds a text field and a Find Next button; the second holds
 * the match-case, whole-word and wrap check boxes and a Close button. The Find Next button, the
 * Enter key and findNext all hand the text and options to the FindListener, which does the search;
 * the dialog only collects input and beeps when nothing is found. Close only hides the dialog, so
 * the dialog keeps its text and can be shown again.
 */
package rma.swing;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog asking for the text to find, with match-case, whole-word and wrap options; Find
 * Next hands them to its FindListener.
 */
public class FindDialog extends RmaJDialog {
    private final FindListener _listener;
    private final RmaJTextField _findTxt = new RmaJTextField(25);
    private final JCheckBox _caseCB = new JCheckBox("Match case");
    private final JCheckBox _wholeWordCB = new JCheckBox("Whole word");
    private final JCheckBox _wrapCB = new JCheckBox("Wrap around", true);

    public FindDialog(Frame owner, boolean modal, FindListener listener) {
        super(owner, "Find", modal);
        _listener = listener;
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = RmaInsets.INSETS5505;
        gbc.anchor = GridBagConstraints.WEST;
        getContentPane().add(new JLabel("Find:"), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Only the text field takes extra width when the dialog is widened.
        gbc.weightx = 1;
        getContentPane().add(_findTxt, gbc);
        JButton next = new JButton("Find Next");
        next.addActionListener(e -> findNext());
        gbc.weightx = 0;
        getContentPane().add(next, gbc);
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(_caseCB);
        options.add(_wholeWordCB);
        options.add(_wrapCB);
        // On the second row the options span the label and text field columns, which leaves Close
        // under Find Next.
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        getContentPane().add(options, gbc);
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        gbc.gridwidth = 1;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(close, gbc);
        // Enter presses Find Next.
        getRootPane().setDefaultButton(next);
        registerEscapeKey(true);
        pack();
    }

    /**
     * Finds the next match of the dialog's text; beeps when there is none.
     */
    public void findNext() {
        // Empty text does nothing and does not beep; otherwise a false from the listener means no
        // match and is signalled by a beep.
        String text = _findTxt.getText();
        if (!text.isEmpty() && !_listener.find(text, _wrapCB.isSelected(), _wholeWordCB.isSelected(),
                _caseCB.isSelected())) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
