/*
 * Collects a search text, a case choice and a direction for a caller that shows the dialog and
 * then reads the getters. Each button has its own listener that holds this dialog, and
 * FindTextFocusHandler puts the focus in the text field. The fields are package visible so those
 * listeners can reach them.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Asks for the text to find: "Find" searches from the start (direction 0), "Find Next" onward (1), Cancel gives
 * up (-1); the caller reads the text, the direction and whether case matters.
 */
public class FindTextJDialog extends RmaJDialog {
    final RmaJTextField _searchText = new RmaJTextField(25);
    final JCheckBox _matchCase = new JCheckBox("Match case");
    /**
     * Both fields start as canceled with direction -1, so the caller sees a canceled search unless
     * a button listener changes them.
     */
    boolean _canceled = true;
    int _searchDirection = -1;

    public FindTextJDialog(Frame owner, boolean modal) {
        super(owner, "Find", modal);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Find:"));
        top.add(_searchText);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(_matchCase, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton find = new JButton("Find");
        find.addActionListener(new FindTextSearchListener(this));
        JButton next = new JButton("Find Next");
        next.addActionListener(new FindTextForwardListener(this));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new FindTextCancelListener(this));
        buttons.add(find);
        buttons.add(next);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the text field runs the same listener as Find, so it searches from the
        // start.
        _searchText.addActionListener(new FindTextSearchListener(this));
        addWindowListener(new FindTextFocusHandler(this));
        // Find is also the root pane's default button.
        getRootPane().setDefaultButton(find);
        // Packing comes first so that setLocationRelativeTo centers the dialog at its final size.
        pack();
        setLocationRelativeTo(owner);
    }

    public String getSearchText() {
        return _searchText.getText();
    }

    public void setSearchText(String text) {
        _searchText.setText(text);
    }

    public boolean isMatchCase() {
        return _matchCase.isSelected();
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /** 0 from the start, 1 onward, -1 canceled. */
    public int getSearchDirection() {
        return _searchDirection;
    }
}
