/*
 * Builds a modal dialog from a TcuContent. It holds a label, the text in a read-only editor pane
 * that scrolls, and a ButtonCmdPanel whose buttons and listener come from two methods that
 * subclasses can override. The constructor calls buildControls and then sets the size and centres
 * the dialog. A subclass's overrides of these methods therefore run inside the superclass
 * constructor, before the subclass's own field initializers have run.
 */
package hec.tcu;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Shows the terms and conditions for use (a TcuContent's title and its html, rtf or plain text) with a Close
 * button. Subclasses add controls in buildControls and choose the buttons and what they do.
 */
public class TcuDialog extends RmaJDialog {
    protected JLabel _pleaseReadLabel;
    JEditorPane _tcuText;
    JScrollPane _tcuScrollPane;
    protected ButtonCmdPanel _cmdPanel;
    /** False only after the dialog was confirmed. */
    boolean canceled = true;

    public TcuDialog(Frame owner, TcuContent tcuContent) {
        super(owner, tcuContent.getTitle(), true);
        buildControls(tcuContent);
        setSize(600, 500);
        setLocationRelativeTo(owner);
    }

    /** The text at row 1 and the buttons at row 3; row 2 is free for a subclass. */
    protected void buildControls(TcuContent tcuContent) {
        getContentPane().setLayout(new GridBagLayout());
        _pleaseReadLabel = new JLabel("Please read the following Terms and Conditions for Use:");
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = RmaInsets.INSETS5505;
        getContentPane().add(_pleaseReadLabel, c);
        // The content's MIME type selects the editor kit, so html and rtf are rendered instead of
        // shown as raw markup.
        _tcuText = new JEditorPane(tcuContent.getMimeType(), tcuContent.getText());
        _tcuText.setEditable(false);
        _tcuScrollPane = new JScrollPane(_tcuText);
        c.gridy = 1;
        // Only the text row gets vertical weight and fills in both directions, so resizing the
        // dialog grows the text and not the label or the buttons.
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        getContentPane().add(_tcuScrollPane, c);
        _cmdPanel = new ButtonCmdPanel(getCmdPanelOptions());
        _cmdPanel.addCmdPanelListener(createCmdPanelListener());
        // The constraints object is reused, so weight and fill are reset here; row 2 is left empty
        // for a subclass.
        c.gridy = 3;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, c);
        // Moves the caret to the start so the pane opens scrolled to the top of the text.
        _tcuText.setCaretPosition(0);
    }

    /** What the buttons do: Close hides the dialog. */
    protected ButtonCmdPanelListener createCmdPanelListener() {
        return new DialogCloseCmdListener(this);
    }

    /** The ButtonCmdPanel buttons: Close. */
    protected int getCmdPanelOptions() {
        return ButtonCmdPanel.CLOSE_BUTTON;
    }
}
