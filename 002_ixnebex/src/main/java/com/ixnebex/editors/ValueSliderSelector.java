/*
 * Extends the slider selector with start and end text fields and a centred value label in one grid
 * row. buildControls must run before addListeners and fillForm, which use the controls it makes.
 * Enter in a field parses it into the stored start or end and calls fillForm, which rewrites both
 * fields and sets the slider's range from the two values; moving the slider updates the label.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.dialogs.AbstractSliderSelector;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.util.RMAConst;

/**
 * A slider over the values from a start to an end value: the start value's field at the left, the
 * value selected in the middle and the end value's field at the right, above the slider. A value
 * typed into a field (Enter) moves that end of the slider. An undefined value (RMAConst.UNDEF_INT)
 * leaves its field empty.
 */
public class ValueSliderSelector extends AbstractSliderSelector
{
	private JTextField _startFld;
	private JTextField _endFld;
	private JLabel _valueLabel;
	/**
	 * Both start undefined, so the slider's range is left alone until both are set and fillForm
	 * runs.
	 */
	private int _startValue = RMAConst.UNDEF_INT;
	private int _endValue = RMAConst.UNDEF_INT;

	public ValueSliderSelector(Dialog parent)
	{
		super(parent);
	}

	public ValueSliderSelector(Frame parent)
	{
		super(parent);
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();
		_startFld = new JTextField(6);
		_endFld = new JTextField(6);
		_valueLabel = new JLabel(" ", JLabel.CENTER);
		add(_startFld, 0, GridBagConstraints.WEST);
		add(_valueLabel, 1, GridBagConstraints.CENTER);
		add(_endFld, 2, GridBagConstraints.EAST);
	}

	private void add(java.awt.Component c, int x, int anchor)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = 0;
		// Equal weight for the three cells spreads them across the row, each pinned by its anchor.
		gbc.weightx = 1;
		gbc.anchor = anchor;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(c, gbc);
	}

	@Override
	public void addListeners()
	{
		super.addListeners();
		_startFld.addActionListener(e -> {
			// Unparsable text keeps the old value, and fillForm then puts that value back in the
			// field.
			setStartValue(parse(_startFld.getText(), _startValue));
			fillForm();
		});
		_endFld.addActionListener(e -> {
			setEndValue(parse(_endFld.getText(), _endValue));
			fillForm();
		});
		getSlider().addChangeListener(e -> _valueLabel.setText(String.valueOf(getSelectedValue())));
	}

	private static int parse(String text, int old)
	{
		try
		{
			// ' 12 ' gives 12; 'abc' or an empty field gives old.
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return old;
		}
	}

	/** Applies the saved size and place of the dialog; called each time it is shown. */
	protected void setSizeLocation()
	{
	}

	/** Shows the start and end values and sets the slider's range to them (when both are defined). */
	protected void fillForm()
	{
		boolean valid = RMAConst.isValidValue(_startValue) && RMAConst.isValidValue(_endValue);
		_startFld.setText(RMAConst.isValidValue(_startValue) ? String.valueOf(_startValue) : "");
		_endFld.setText(RMAConst.isValidValue(_endValue) ? String.valueOf(_endValue) : "");
		if (valid)
		{
			// Min and max of the two, so reversed ends work: start 50, end 10 gives a range of 10
			// to 50.
			getSlider().setMinimum(Math.min(_startValue, _endValue));
			getSlider().setMaximum(Math.max(_startValue, _endValue));
		}
		// Without both ends defined the label shows a blank space instead of a value.
		_valueLabel.setText(valid ? String.valueOf(getSelectedValue()) : " ");
	}

	/** @return the slider's value */
	public int getSelectedValue()
	{
		return getSlider().getValue();
	}

	public int getStartValue()
	{
		return _startValue;
	}

	/**
	 * Stores only; call fillForm to show it and update the slider.
	 */
	public void setStartValue(int value)
	{
		_startValue = value;
	}

	public int getEndValue()
	{
		return _endValue;
	}

	public void setEndValue(int value)
	{
		_endValue = value;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Only a change from hidden to shown applies the saved size and place, so setVisible(true)
		// on a shown window leaves it where it is.
		if (visible && !isVisible())
		{
			setSizeLocation();
		}
		super.setVisible(visible);
	}

	@Override
	public void stopPlay()
	{
	}

	@Override
	public void play(int position)
	{
	}

	@Override
	public void setPaused(boolean paused)
	{
	}
}
