/*
 * A Swing editor for one curve's G2dLineProperties, built from a line-and-shading sub-panel, a
 * label sub-panel and a sample panel that shows the result. The constructor copies the properties
 * into the controls, and applyTo copies the controls back. Every edit runs a callback that
 * repaints the sample, so it tracks the controls live. The dash patterns live in LINE_STYLES with
 * names in LINE_STYLE_NAMES at the same indices, and index 0 stands for a solid line, which
 * G2dLineProperties represents as null.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Edits how a curve is drawn: its line (style, width, colour) and shading (above or below it,
 * pattern, colour), and its label (position, alignment, colour), with a sample of the result.
 */
public class G2dLineMarkerPropertiesPanel extends JPanel
{
	/** The dash patterns offered; {50} stands for a solid line. */
	static final float[][] LINE_STYLES = {{50f}, {10f, 5f}, {2f, 3f}, {10f, 4f, 2f, 4f}};
	/**
	 * Must stay the same length and order as LINE_STYLES, since combo box indices select patterns.
	 */
	static final String[] LINE_STYLE_NAMES = {"Solid", "Dash", "Dot", "Dash Dot"};

	/** The line and its shading. */
	public static class LinePanel extends JPanel
	{
		private final JCheckBox _draw = new JCheckBox("Line");
		private final JComboBox<String> _style = new JComboBox<String>(LINE_STYLE_NAMES);
		/**
		 * Width runs from 0 to 20 in steps of 0.5, starting at 1.
		 */
		private final JSpinner _width = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 20.0, 0.5));
		private final JComboBox<String> _fillType = new JComboBox<String>(new String[] {"No Shading", "Shade Above", "Shade Below"});
		private final JComboBox<String> _fillPattern = new JComboBox<String>(new String[] {"Solid", "Pattern 1", "Pattern 2", "Pattern 3"});
		private final JButton _lineColor = new JButton("Line Color...");
		private final JButton _fillColor = new JButton("Fill Color...");
		private Color _line = Color.BLACK;
		private Color _fill = Color.GRAY;

		/**
		 * changed runs after every edit, including colour dialogs, so the owner can refresh a
		 * preview.
		 */
		LinePanel(Runnable changed)
		{
			// A two-column grid, so controls are added in label and field pairs, and blank labels
			// pad the cells.
			super(new GridLayout(0, 2, 4, 4));
			setBorder(new TitledBorder("Line"));
			add(_draw);
			add(new JLabel());
			add(new JLabel("Style:"));
			add(_style);
			add(new JLabel("Width:"));
			add(_width);
			add(_lineColor);
			add(_fillColor);
			add(_fillType);
			add(_fillPattern);
			_draw.addActionListener(e -> changed.run());
			_style.addActionListener(e -> changed.run());
			_width.addChangeListener(e -> changed.run());
			_fillType.addActionListener(e -> changed.run());
			_fillPattern.addActionListener(e -> changed.run());
			// A cancelled colour chooser returns null, and the previous colour is kept. changed
			// still runs.
			_lineColor.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this, "Line Color", _line);
				_line = c == null ? _line : c;
				changed.run();
			});
			_fillColor.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this, "Fill Color", _fill);
				_fill = c == null ? _fill : c;
				changed.run();
			});
		}

		public boolean isSelected()
		{
			return _draw.isSelected();
		}

		/** The dash pattern ({50} for solid). */
		public Object getLineStyle()
		{
			// With no selection, index -1 is clamped to the solid entry. A clone is returned so
			// callers cannot alter the shared table.
			return LINE_STYLES[Math.max(0, _style.getSelectedIndex())].clone();
		}

		public float getLineWidth()
		{
			return ((Number) _width.getValue()).floatValue();
		}

		public Color getLineColor()
		{
			return _line;
		}

		/** 0 no shading, 1 above the line, 2 below it. */
		public int getFillType()
		{
			return _fillType.getSelectedIndex();
		}

		/** 0 for a solid fill, else a pattern of rma.util.FillPatternFactory. */
		public int getFillPattern()
		{
			return _fillPattern.getSelectedIndex();
		}

		public Color getFillColor()
		{
			return _fill;
		}
	}

	/** The label and where it stands against the line. */
	public static class LabelPanel extends JPanel
	{
		private final JCheckBox _draw = new JCheckBox("Label");
		private final JComboBox<String> _position = new JComboBox<String>(new String[] {"Above", "Center", "Below"});
		private final JComboBox<String> _alignment = new JComboBox<String>(new String[] {"Left", "Center", "Right"});
		private final JButton _textColor = new JButton("Text Color...");
		private Color _text = Color.BLACK;

		/**
		 * Same callback contract as LinePanel.
		 */
		LabelPanel(Runnable changed)
		{
			super(new GridLayout(0, 2, 4, 4));
			setBorder(new TitledBorder("Label"));
			add(_draw);
			add(_textColor);
			add(new JLabel("Position:"));
			add(_position);
			add(new JLabel("Alignment:"));
			add(_alignment);
			_draw.addActionListener(e -> changed.run());
			_position.addActionListener(e -> changed.run());
			_alignment.addActionListener(e -> changed.run());
			_textColor.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this, "Text Color", _text);
				_text = c == null ? _text : c;
				changed.run();
			});
		}

		public boolean isSelected()
		{
			return _draw.isSelected();
		}

		public String getPositionString()
		{
			// Returns the shown text, "Above", "Center" or "Below", not an index.
			return (String) _position.getSelectedItem();
		}

		public String getAlignmentString()
		{
			return (String) _alignment.getSelectedItem();
		}

		public Color getTextColor()
		{
			return _text;
		}
	}

	/**
	 * Package-visible, and the constructor writes the sub-panels' private fields directly, which
	 * the enclosing class may do.
	 */
	final LinePanel _linePanel;
	final LabelPanel _labelPanel;
	private final G2dLineMarkerPropertiesPanel$SamplePanel _samplePanel;

	/** The panel showing the properties. */
	public G2dLineMarkerPropertiesPanel(G2dLineProperties properties)
	{
		super(new BorderLayout(5, 5));
		// The sample panel must exist before the two sub-panels, because _samplePanel::repaint
		// captures the reference when evaluated and would throw on a null one.
		_samplePanel = new G2dLineMarkerPropertiesPanel$SamplePanel(this);
		_samplePanel.setPreferredSize(new Dimension(260, 90));
		_linePanel = new LinePanel(_samplePanel::repaint);
		_labelPanel = new LabelPanel(_samplePanel::repaint);
		_linePanel._draw.setSelected(properties._drawLine);
		_linePanel._line = properties.getLineColor();
		_linePanel._fill = properties.getFillColor();
		// Cast to double to match the Double values of the spinner's model.
		_linePanel._width.setValue((double) properties.getLineWidth());
		// Clamped to the four entries. For example, a stored pattern of 7 shows as "Pattern 3" and
		// -1 as "Solid".
		_linePanel._fillPattern.setSelectedIndex(Math.min(3, Math.max(0, properties.getFillPattern())));
		_labelPanel._text = properties.getLabelColor();
		// The loop starts at 1 because a null or unmatched pattern should leave the default solid
		// entry selected. Arrays.equals compares contents, so a copied pattern array still
		// matches.
		for (int i = 1; i < LINE_STYLES.length; i++) {
			if (java.util.Arrays.equals(LINE_STYLES[i], properties.getLinePattern())) {
				_linePanel._style.setSelectedIndex(i);
			}
		}
		JPanel fields = new JPanel(new GridLayout(1, 2, 5, 5));
		fields.add(_linePanel);
		fields.add(_labelPanel);
		add(fields, BorderLayout.CENTER);
		add(_samplePanel, BorderLayout.SOUTH);
	}

	/** Writes the panel's line, shading and label colour into the properties. */
	public void applyTo(G2dLineProperties properties)
	{
		properties._drawLine = _linePanel.isSelected();
		properties.setLineColor(_linePanel.getLineColor());
		properties.setFillColor(_linePanel.getFillColor());
		properties.setLineWidth(_linePanel.getLineWidth());
		float[] pattern = (float[]) _linePanel.getLineStyle();
		// The solid entry is written back as null, so a line loaded as null round-trips as null.
		// The other styles are written as fresh clones.
		properties.setLinePattern(pattern.length == 1 && pattern[0] == 50 ? null : pattern);
		properties.setFillPattern(_linePanel.getFillPattern());
		properties.setLabelColor(_labelPanel.getTextColor());
	}
}
