/*
 * Builds a font dialog. The family list fills the left column, bold, italic and size are stacked
 * on the right, and a preview and OK/Cancel sit below. The controls start from the given font, and
 * every change rebuilds the preview from currentFont. OK stores currentFont in _selectedFont,
 * Cancel stores null, and both hide the dialog. A modal chooser shows itself at the end of
 * construction, so its constructor returns only after the user closes it; a non-modal one must be
 * shown by the caller.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * A dialog for picking a font's family, style and size, with a preview. A modal chooser is
 * shown by its constructor; getSelectedFont then gives the chosen font, or null if the user
 * cancelled.
 */
public class FontChooser extends RmaJDialog implements ButtonCmdPanelListener {
    /**
     * Lists the font family names available on this machine, read once when the dialog is made.
     */
    private final JList<String> _familyList =
            new JList<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private final JCheckBox _boldCB = new JCheckBox("Bold");
    private final JCheckBox _italicCB = new JCheckBox("Italic");
    /**
     * Starts at 12 points and steps by 1 between 4 and 144.
     */
    private final JSpinner _sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 4, 144, 1));
    private final JLabel _preview = new JLabel("AaBbYyZz 0123456789", SwingConstants.CENTER);
    private Font _selectedFont;

    public FontChooser(Frame owner, String title, boolean modal, Font font) {
        super(owner, title, modal);
        init(font);
    }

    public FontChooser(Dialog owner, String title, boolean modal, Font font) {
        super(owner, title, modal);
        init(font);
    }

    private void init(Font font) {
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The list spans rows 0 to 2 so that the bold, italic and size controls sit beside it.
        gbc.gridheight = 3;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getContentPane().add(new JScrollPane(_familyList), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        // gridy stays RELATIVE, so each of the three controls added with this gridx goes just
        // below the previous one in column 1.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_boldCB, gbc);
        getContentPane().add(_italicCB, gbc);
        JPanel sizePanel = new JPanel(new BorderLayout(5, 0));
        sizePanel.add(new JLabel("Size:"), BorderLayout.WEST);
        sizePanel.add(_sizeSpinner, BorderLayout.CENTER);
        getContentPane().add(sizePanel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _preview.setPreferredSize(new java.awt.Dimension(300, 50));
        getContentPane().add(_preview, gbc);

        ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmdPanel.addCmdPanelListener(this);
        gbc.gridy = 4;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(cmdPanel, gbc);

        // A family that is not in the list leaves no family selected, and currentFont then falls
        // back to Font.DIALOG.
        if (font != null) {
            _familyList.setSelectedValue(font.getFamily(), true);
            _boldCB.setSelected(font.isBold());
            _italicCB.setSelected(font.isItalic());
            _sizeSpinner.setValue(font.getSize());
        }
        // The listeners are added after the initial values are set, so the preview is built once,
        // by the call below, rather than once for every setting.
        _familyList.addListSelectionListener(e -> updatePreview());
        _boldCB.addActionListener(e -> updatePreview());
        _italicCB.addActionListener(e -> updatePreview());
        _sizeSpinner.addChangeListener(e -> updatePreview());
        updatePreview();
        registerEnterKey(true);
        registerEscapeKey(true);
        pack();
        setLocationRelativeTo(getOwner());
        // setVisible blocks for a modal dialog, so it must stay last: everything above has to be
        // ready before the user sees the dialog.
        if (isModal()) {
            setVisible(true);
        }
    }

    /**
     * @return the font the dialog's controls describe
     */
    protected Font currentFont() {
        String family = _familyList.getSelectedValue();
        // Bold and italic are OR-ed together: with both checked, the style is
        // Font.BOLD|Font.ITALIC, which is 1|2 = 3.
        int style = (_boldCB.isSelected() ? Font.BOLD : 0) | (_italicCB.isSelected() ? Font.ITALIC : 0);
        return new Font(family == null ? Font.DIALOG : family, style, (Integer) _sizeSpinner.getValue());
    }

    private void updatePreview() {
        _preview.setFont(currentFont());
    }

    public void buttonCmdActionPerformed(ActionEvent e) {
        // Any button other than OK, such as Cancel, sets the result to null.
        _selectedFont = e.getID() == ButtonCmdPanel.OK_BUTTON ? currentFont() : null;
        setVisible(false);
    }

    /**
     * @return the font chosen with OK, or null if the dialog was cancelled or closed
     */
    public Font getSelectedFont() {
        return _selectedFont;
    }
}
