/*
 * Shows the startup TCU document from getTcuInfo(1) and records whether the user agreed. If the
 * Browser returns no content, the constructor returns at once and nothing is built or shown.
 * Otherwise buildControls creates the fields that addListeners then wires, so they must run in
 * that order. The agree radio starts disabled and is enabled by a scroll-bar listener once the
 * view nears the end of the text. Command button 8 is enabled only while agree is selected, and
 * pressing it copies the agree state into _acceptedTcu, which hasAcceptedTcu returns. The window's
 * close control does nothing, so the dialog is left only through command IDs 4 or 8.
 */
package com.ixnebex.client;

import com.ixnebex.util.DocumentContent;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAUtil;

/**
 * A dialog which displays the Terms and Conditions when the client first
 * starts up.
 */
public class TcuStartDialog extends RmaJDialog
{
    JEditorPane _tcuText;
    private JRadioButton _disagreeRadio;
    JRadioButton _agreeRadio;
    /**
     * Defaults to false and is assigned only in the command handler for ID 8.
     */
    boolean _acceptedTcu;
    JScrollPane _tcuScrollPane;
    ButtonCmdPanel _cmdPanel;

    /**
     * Constructor
     * @param frame the parent Frame
     * @param appName the application name
     */
    public TcuStartDialog(Frame frame, String appName)
    {
        super(frame, true);

        Browser browser = Browser.getBrowser();
        DocumentContent tcuContent = browser.getTcuInfo(1);

        // Returning here leaves the dialog unbuilt and never shown, and hasAcceptedTcu then
        // returns false.
        if (tcuContent == null)
        {
            // No startup terms to show.
            return;
        }

        buildControls(tcuContent, appName);
        // addListeners reads _cmdPanel, _agreeRadio and _tcuScrollPane, so calling it before
        // buildControls would dereference null fields.
        addListeners();
        pack();
        setSize(440, 436);
        setResizable(false);
        // The size is fixed at 440x436 and cannot be resized; passing null centers the dialog on
        // the screen.
        setLocationRelativeTo(null);
        _tcuText.requestFocusInWindow();
        setVisible(true);
    }

    protected void buildControls(DocumentContent tcuContent, String appName)
    {
        setTitle(BrowserI18n.getI18n("TCUStartup.Title").format(appName));
        getContentPane().setLayout(new GridBagLayout());

        // The dialog cannot be closed from the window frame; the user
        // has to agree or disagree.
        setSystemClosable(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // title
        JLabel titleLabel = BrowserI18n.getI18n("TCUStartup.ReadCarefullyLabel").
            createJLabel();
        Font f = titleLabel.getFont();
        // A new 14-point sans serif font keeps the label's original style and is reused for both
        // radio buttons.
        f = new Font("sans serif", f.getStyle(), 14);
        titleLabel.setFont(f);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(titleLabel, gbc);

        // text
        _tcuText = new JEditorPane(tcuContent.getMimeType(),
                                   tcuContent.getText());
        _tcuText.setEditable(false);

        _tcuScrollPane = new JScrollPane(_tcuText);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_tcuScrollPane, gbc);

        // the radio buttons
        _agreeRadio = BrowserI18n.getI18n("TCUStartup.IAgreeRadio").
            createJRadioButton();
        _agreeRadio.setFont(f);
        // Agree starts disabled; the scroll-bar listener is the only code that enables it.
        _agreeRadio.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_agreeRadio, gbc);

        _disagreeRadio = BrowserI18n.getI18n("TCUStartup.IDisagreeRadio").
            createJRadioButton();
        _disagreeRadio.setFont(f);
        // Disagree is preselected, so the dialog starts in the "not agreed" state.
        _disagreeRadio.setSelected(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0505;
        getContentPane().add(_disagreeRadio, gbc);

        // the Command Panel
        _cmdPanel = new ButtonCmdPanel(12);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, gbc);
        // Button 8 starts disabled to match the preselected disagree radio.
        _cmdPanel.getButton(8).setEnabled(false);

        // Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        // Grouping makes the radios mutually exclusive, so the shared listener always sees exactly
        // one of them selected.
        group.add(_agreeRadio);
        group.add(_disagreeRadio);
    }

    protected void addListeners()
    {
        // Enable the button only while the agree radio is selected.
        ActionListener listener = new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                // Example: selecting agree enables button 8, and switching back to disagree
                // disables it again.
                _cmdPanel.getButton(8).
                    setEnabled(_agreeRadio.isSelected());
            }
        };
        _agreeRadio.addActionListener(listener);
        _disagreeRadio.addActionListener(listener);

        // ButtonCmdPanel listener
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(java.awt.event.
                                                 ActionEvent event)
            {
                switch(event.getID())
                {
                case 4:
                    // _acceptedTcu stays false.
                    setVisible(false);
                    break;

                case 8:
                    // The agree state is read again here, though button 8 is only enabled while
                    // agree is selected.
                    _acceptedTcu = _agreeRadio.isSelected();
                    setVisible(false);
                    break;

                default:
                    break;
                }
            }
        });

        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent event)
            {
                // Keep the dialog above other windows and give the
                // text the focus.
                RMAUtil.setWindowAlwaysOnTop(TcuStartDialog.this, true);
                _tcuText.requestFocus();
            }
        });

        // Ensure that agree can be set when user have scrolled to bottom.
        _tcuScrollPane.getVerticalScrollBar().addAdjustmentListener(new
            AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent event)
            {
                JScrollBar sb = _tcuScrollPane.getVerticalScrollBar();

                Font f = _tcuText.getFont();
                FontMetrics fMetrics = _tcuText.getFontMetrics(f);
                double fh = (double)fMetrics.getHeight();
                // The offset is 70 percent of a line height; for example, a 20-pixel line gives
                // (int)14.0 = 14.
                int offset = (int)(fh*.7D);

                // Example: maximum 1000, block increment 300, value 690 and offset 14 give 1004 >=
                // 1000, so agree is enabled. A value of 680 gives 994 and leaves it disabled.
                if ( (sb.getValue() + sb.getBlockIncrement(-1) + offset) >=
                    sb.getMaximum())
                {
                    // Nothing in this listener disables agree again, so once enabled it stays
                    // enabled while the user scrolls.
                    _agreeRadio.setEnabled(true);
                }
            }
        });

        // Make sure the editor pane is positioned at the top.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    _tcuText.setCaretPosition(0);
                    // Agree is disabled again after the caret reset, undoing any enabling by
                    // adjustment events fired before this ran. If no later adjustment event
                    // arrives, agree stays disabled.
                    _agreeRadio.setEnabled(false);
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    /**
     * Return the accepted value
     * @return boolean true for accept
     */
    public boolean hasAcceptedTcu()
    {
        // False if the constructor returned early, if button 4 was used, or if button 8 was
        // pressed while agree was not selected.
        return _acceptedTcu;
    }
}
