/*
 * Edits the font of one target component. ChooserPanel holds the family, style and size controls
 * and rebuilds a sample label on every change. The outer panel starts the chooser from the
 * target's current font, and fontChanged copies the chosen font onto the target. Apply and Reset
 * are wired to FontPanelApplyAction and FontPanelResetAction, each given this panel.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/** Chooses the font of a part of the client (the messages); Apply sets it, Reset goes back to plain 12-point Dialog. */
public class OptionsFontPanel extends JPanel {
    final ChooserPanel _chooserPanel = new ChooserPanel();
    private final JComponent _target;

    public OptionsFontPanel(JComponent target) {
        super(new BorderLayout());
        _target = target;
        _chooserPanel.setSelectedFont(target.getFont());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton apply = new JButton("Apply");
        apply.addActionListener(new FontPanelApplyAction(this));
        JButton reset = new JButton("Reset");
        reset.addActionListener(new FontPanelResetAction(this));
        buttons.add(apply);
        buttons.add(reset);
        add(_chooserPanel, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Gives the chosen font to the client's part. */
    void fontChanged() {
        _target.setFont(_chooserPanel.getSelectedFont());
        // A new font can change the target's preferred size, so layout is redone before
        // repainting.
        _target.revalidate();
        _target.repaint();
    }

    /** A font's family, style and size, with a sample. */
    static class ChooserPanel extends JPanel {
        private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
        private final JComboBox<String> _family =
                new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        private final JComboBox<String> _style = new JComboBox<>(STYLES);
        /**
         * Size starts at 12 points and is limited to 4 through 144 in steps of 1. The model holds
         * Integers, which the cast in getSelectedFont relies on.
         */
        private final JSpinner _size = new JSpinner(new SpinnerNumberModel(12, 4, 144, 1));
        private final JLabel _sample = new JLabel("AaBbYyZz 0123456789", SwingConstants.CENTER);

        ChooserPanel() {
            super(new BorderLayout(5, 5));
            JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
            fields.add(_family);
            fields.add(_style);
            fields.add(new JLabel("Size:"));
            fields.add(_size);
            add(fields, BorderLayout.NORTH);
            _sample.setPreferredSize(new java.awt.Dimension(300, 60));
            add(_sample, BorderLayout.CENTER);
            _family.addActionListener(e -> _sample.setFont(getSelectedFont()));
            _style.addActionListener(e -> _sample.setFont(getSelectedFont()));
            _size.addChangeListener(e -> _sample.setFont(getSelectedFont()));
        }

        void setSelectedFont(Font font) {
            // The combo is not editable, so a family missing from the list leaves its selection
            // unchanged.
            _family.setSelectedItem(font.getFamily());
            // Font.PLAIN, BOLD and ITALIC are 0, 1 and 2, and bold italic is 3, matching the order
            // of STYLES. The style number is therefore the list index, and getSelectedFont passes
            // the index straight back as the style. Masking with 3 keeps the index within the four
            // entries.
            _style.setSelectedIndex(font.getStyle() & 3);
            _size.setValue(font.getSize());
            // Set last because each control change above rebuilt the sample from a partly updated
            // selection; this makes the sample show the given font exactly.
            _sample.setFont(font);
        }

        Font getSelectedFont() {
            return new Font((String) _family.getSelectedItem(), _style.getSelectedIndex(), (Integer) _size.getValue());
        }
    }
}
