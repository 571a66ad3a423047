/*
 * Lays out a two-column grid of labelled fields for one threshold. load fills the fields from a
 * Threshold and save turns them into a new Threshold. The colour is held only as the colour
 * button's background, which the chooser dialog changes. save never changes the threshold that was
 * loaded; the caller always gets a new object.
 */
package hec.gfx2d.swing.charts.thresholds;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The fields of one threshold: label, type, value, colour and visibility. */
public class EditThresholdPanel extends JPanel
{
	private final JTextField _label = new JTextField(15);
	private final JComboBox<String> _type = new JComboBox<>(new String[] {"Value", "Flood Stage", "Action Stage", "Minimum", "Maximum"});
	private final JTextField _value = new JTextField(10);
	private final JButton _color = new JButton(" ");
	private final JCheckBox _visible = new JCheckBox("Visible", true);

	public EditThresholdPanel()
	{
		super(new GridLayout(0, 2, 4, 4));
		add(new JLabel("Label (%v for the value):"));
		add(_label);
		add(new JLabel("Type:"));
		add(_type);
		add(new JLabel("Value:"));
		add(_value);
		add(new JLabel("Color:"));
		add(_color);
		add(_visible);
		// A canceled chooser returns null, which leaves the button's colour unchanged.
		_color.addActionListener(e -> {
			Color c = JColorChooser.showDialog(this, "Threshold Color", _color.getBackground());
			if (c != null) {
				_color.setBackground(c);
			}
		});
	}

	public void load(Threshold t)
	{
		_label.setText(t.getLabelFormat());
		// A type that is not among the combo's items leaves the current selection unchanged.
		_type.setSelectedItem(t.getType());
		_value.setText(t.getValue() == null ? "" : t.getValue().toString());
		_color.setBackground(t.getLineProperties());
		_visible.setSelected(t.isVisible());
	}

	/** A new threshold of the fields; the value is left empty when it is not a number. */
	public Threshold save()
	{
		Threshold t = new Threshold();
		t.setLabelFormat(_label.getText());
		t.setType((String) _type.getSelectedItem());
		try {
			// Blank text becomes null. Text such as "abc" fails Double.valueOf and is caught
			// below, also becoming null, so save never throws on the value.
			t.setValue(_value.getText().trim().isEmpty() ? null : Double.valueOf(_value.getText().trim()));
		}
		catch (NumberFormatException e) {
			t.setValue(null);
		}
		t.setLineProperties(_color.getBackground());
		t.setVisible(_visible.isSelected());
		return t;
	}
}
