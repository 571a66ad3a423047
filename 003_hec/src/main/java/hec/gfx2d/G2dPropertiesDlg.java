package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a curve's line properties (drawn, line and fill colour, line width); Apply and OK write
 * them and tell the OK listeners (the event's id APPLY_BUTTON_ACTION or OK_BUTTON_ACTION).
 */
public class G2dPropertiesDlg extends JDialog
{
	public static final int APPLY_BUTTON_ACTION = ActionEvent.ACTION_FIRST + 100;
	public static final int OK_BUTTON_ACTION = ActionEvent.ACTION_FIRST + 101;
	private final G2dLineProperties _properties;
	private final List<ActionListener> _okListeners = new ArrayList<ActionListener>();
	private final JCheckBox _draw = new JCheckBox("Draw");
	private final JButton _lineColor = new JButton("Line Color...");
	private final JButton _fillColor = new JButton("Fill Color...");
	private final JSpinner _width = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 20.0, 0.5));
	private Color _line;
	private Color _fill;

	public G2dPropertiesDlg(Window parent, String name, G2dLineProperties properties)
	{
		super(parent, "Properties - " + name);
		_properties = properties;
		_draw.setSelected(properties._drawLine);
		_line = properties.getLineColor();
		_fill = properties.getFillColor();
		_width.setValue((double) properties.getLineWidth());
		_lineColor.addActionListener(e -> {
			Color c = JColorChooser.showDialog(this, "Line Color", _line);
			_line = c == null ? _line : c;
		});
		_fillColor.addActionListener(e -> {
			Color c = JColorChooser.showDialog(this, "Fill Color", _fill);
			_fill = c == null ? _fill : c;
		});
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(_draw);
		fields.add(new JLabel());
		fields.add(_lineColor);
		fields.add(_fillColor);
		fields.add(new JLabel("Line Width:"));
		fields.add(_width);
		JButton ok = new JButton("OK");
		JButton apply = new JButton("Apply");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			apply(OK_BUTTON_ACTION);
			dispose();
		});
		apply.addActionListener(e -> apply(APPLY_BUTTON_ACTION));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public void addOKListener(ActionListener listener)
	{
		_okListeners.add(listener);
	}

	/** Writes the fields into the properties and tells the OK listeners. */
	void apply(int id)
	{
		_properties._drawLine = _draw.isSelected();
		_properties.setLineColor(_line);
		_properties.setFillColor(_fill);
		_properties.setLineWidth(((Number) _width.getValue()).floatValue());
		ActionEvent event = new ActionEvent(this, id, id == OK_BUTTON_ACTION ? "OK" : "Apply");
		for (ActionListener l : new ArrayList<ActionListener>(_okListeners)) {
			l.actionPerformed(event);
		}
	}
}
