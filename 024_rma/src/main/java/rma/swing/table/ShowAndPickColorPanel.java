/*
 * A panel whose background color is the chosen value. A "..." button in its top-right corner opens
 * a modal JColorChooser, and OK copies the chooser's color into the background. setBackground also
 * passes that color to the button. The tooltip shows the background as the hex prefix followed by
 * six lowercase hex digits. One chooser is reused, so it opens on the last chosen color.
 */
package rma.swing.table;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import rma.swing.RmaInsets;

public class ShowAndPickColorPanel extends JPanel {
  private final JColorChooser _chooser;
  private JButton _colorPickerButton;
  private String _hexPrefix = "#";

  public ShowAndPickColorPanel() {
    super();
    _chooser = new JColorChooser();
    buildControls();
  }

  @Override
  public void setBackground(Color background) {
    super.setBackground(background);
    // JPanel's constructor can call this override while installing look-and-feel colors, before
    // buildControls has created the button.
    if (_colorPickerButton != null) {
      _colorPickerButton.setBackground(background);
    }
  }

  @Override
  public String getToolTipText() {
    int r = this.getBackground().getRed();
    int g = this.getBackground().getGreen();
    int b = this.getBackground().getBlue();
    String hexPrefix = _hexPrefix;
    // For example, a background of (255, 128, 0) with prefix "#" gives "#ff8000". The prefix
    // becomes part of the format pattern itself.
    return String.format(hexPrefix + "%02x%02x%02x", r, g, b);
  }

  public void setHexPrefix(String prefix) {
    _hexPrefix = prefix;
  }

  public String getHexPrefix() {
    return _hexPrefix;
  }

  private void buildControls() {
    setLayout(new GridBagLayout());
    _colorPickerButton = new JButton("...");
    // Negative top and bottom insets shrink the button vertically, so the panel's own color shows
    // around a small button.
    _colorPickerButton.setBorder(new EmptyBorder(-2, 6, -2, 5));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    // weightx 1.0 with no fill and a NORTHEAST anchor keeps the button at its own size in the
    // top-right corner.
    constraints.anchor = GridBagConstraints.NORTHEAST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = RmaInsets.INSETS0000;
    this.add(_colorPickerButton, constraints);
    _colorPickerButton.addActionListener(
        event -> {
          // set up the modal dialog, return here when it is closed
          ActionListener ok = colorEvent -> setBackground(_chooser.getColor());
          ActionListener cancel = cancelEvent -> {};
          // The dialog is modal, so setVisible(true) blocks until it closes. Only the OK listener
          // changes the background.
          JDialog dialog =
              JColorChooser.createDialog(
                  ShowAndPickColorPanel.this,
                  "Choose a New Color",
                  true,
                  _chooser,
                  ok,  // OK button handler
                  cancel); // Cancel button does nothing
          dialog.setResizable(false);
          dialog.setVisible(true);
        });
  }
}
