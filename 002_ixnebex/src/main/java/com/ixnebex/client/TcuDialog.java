/*
 * Shows the TCU document from getTcuInfo(0) read-only in a scrolling editor pane, with a Print
 * button and a command-button panel. Both constructors run the same steps: load the content,
 * buildControls, pack, set a 600x400 size, center, hand the window to the preferences under
 * "TCUDialog", and show. They differ only in the type of parent window. Hiding the dialog goes
 * through the overridden setVisible, which saves its size and location under the same "TCUDialog"
 * key, so the two calls must keep matching keys.
 */
package com.ixnebex.client;

import com.ixnebex.util.DocumentContent;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.print.DocumentRenderer;

/**
 * A dialog which displays the terms and conditions of use and
 * allows them to be printed.
 */
public class TcuDialog extends RmaJDialog
{
    /**
     * The same editor pane is displayed and passed to DocumentRenderer, so Print outputs exactly
     * what the pane holds.
     */
    JEditorPane _tcuText;
    private ButtonCmdPanel _cmdPanel;

    /**
     * @param dialog the parent Dialog
     */
    public TcuDialog(Dialog dialog)
    {
        super(dialog, true);

        Browser browser = Browser.getBrowser();
        DocumentContent tcuContent = browser.getTcuInfo(0);
        buildControls(tcuContent);
        pack();
        // The 600x400 size and centering are applied before the preferences call, which receives
        // the window afterwards and may change its size and location.
        setSize(600, 400);
        setLocationRelativeTo(getParent());
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this,
                                                          "TCUDialog");
        setVisible(true);
    }
    
    /**
     * @param frame the parent Frame
     */
    public TcuDialog(Frame frame)
    {
        // This body repeats the Dialog constructor step for step, so any change must be made in
        // both.
        super(frame, true);

        Browser browser = Browser.getBrowser();
        DocumentContent tcuContent = browser.getTcuInfo(0);
        buildControls(tcuContent);
        pack();
        setSize(600, 400);
        setLocationRelativeTo(getParent());
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this,
                                                          "TCUDialog");
        setVisible(true);
    }
    
    protected void buildControls(DocumentContent tcuContent)
    {
        getContentPane().setLayout(new GridBagLayout());
        // tcuContent must be non-null: its title, MIME type and text are read here with no check.
        setTitle(tcuContent.getTitle());

        _tcuText = new JEditorPane(tcuContent.getMimeType(),
                                   tcuContent.getText());
        // The pane is read-only, so the terms cannot be changed in the dialog.
        _tcuText.setEditable(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;

        JScrollPane scrollPane = new JScrollPane(_tcuText);
        getContentPane().add(scrollPane, gbc);

        // Now add a "Print" button and the command buttons
        JPanel panel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        // Row 3 places the button row below the scroll pane in row 0; the empty rows between take
        // no height.
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(panel, gbc);

        JButton button = BrowserI18n.getI18n("BrowserFrame.PrintMenu").
            createJButton();
        // The button reuses the print menu entry's localized text, and its icon is removed.
        button.setIcon(null);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        panel.add(button, gbc);

        // The panel is created with the value 256, and the listener below reacts only to events
        // whose ID is that same value.
        _cmdPanel = new ButtonCmdPanel(256);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        panel.add(_cmdPanel, gbc);

        // ButtonCmdPanel listener
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(java.awt.event.
                                                 ActionEvent event)
            {
                switch(event.getID())
                {
                case 256:
                    // Hiding calls the overridden setVisible, which also saves the window's size
                    // and location.
                    setVisible(false);
                    break;
                    
                default:
                    break;
                }
            }
        });

        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                printTcuAction();
            }
        });
        // Make sure the editor pane is positioned at the top.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The caret move runs on the event queue after the current event, putting the
                    // view at the start of the document. Any exception is swallowed and the
                    // position is left as it was.
                    _tcuText.setCaretPosition(0);
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    public void printTcuAction()
    {
        DocumentRenderer dr = new DocumentRenderer();

        dr.print(_tcuText);
    }

    @Override
    public void setVisible(boolean vis)
    {
        // The superclass is hidden first; only when hiding does the dialog store its size and
        // location under "TCUDialog".
        super.setVisible(vis);
        if (vis == false)
        {
            // Remember the size and location when hidden.
            Browser.getBrowserFrame().getPreferences().
                     saveWindowSizeLocation(this, "TCUDialog");
        }
    }
}
