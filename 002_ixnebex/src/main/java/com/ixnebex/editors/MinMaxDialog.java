/*
 * Lays out two decimal fields and an OK/Cancel panel in one grid with DelayDialog's row helpers,
 * filled from the given properties. The button listener validates through okAction, which writes
 * both values only when the minimum is not above the maximum; _canceled then tells the caller
 * which way it closed.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.map.ValueDisplayProperties;

import java.awt.Dialog;
import java.awt.GridBagLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJDecimalField;

/**
 * Edits the minimum and maximum of a layer's value colouring (ValueDisplayProperties). It is
 * modal; OK puts the values into the properties (a minimum above the maximum is refused), Cancel
 * leaves them.
 */
public class MinMaxDialog extends RmaJDialog
{
	private final RmaJDecimalField _minFld = new RmaJDecimalField();
	private final RmaJDecimalField _maxFld = new RmaJDecimalField();
	/**
	 * Set by fillForm and written by okAction, so one dialog can serve other properties by calling
	 * fillForm again.
	 */
	private ValueDisplayProperties _properties;
	private boolean _canceled = true;

	public MinMaxDialog(Dialog owner, ValueDisplayProperties properties)
	{
		super(owner, "Value Range", true);
		JPanel panel = new JPanel(new GridBagLayout());
		_minFld.setColumns(8);
		_maxFld.setColumns(8);
		DelayDialog.addRow(panel, 0, "Minimum:", _minFld);
		DelayDialog.addRow(panel, 1, "Maximum:", _maxFld);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener((ButtonCmdPanelListener) e -> {
			if (e.getID() == ButtonCmdPanel.OK_BUTTON && !okAction())
			{
				// A refused OK returns here, leaving the dialog open with the typed values.
				return;
			}
			// Reached only by Cancel or an accepted OK, so _canceled is false only after the
			// values were written.
			_canceled = e.getID() != ButtonCmdPanel.OK_BUTTON;
			setVisible(false);
		});
		DelayDialog.addButtons(panel, 2, buttons);
		setContentPane(panel);
		fillForm(properties);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Shows the properties' minimum and maximum; OK will put the values into them. */
	public void fillForm(ValueDisplayProperties properties)
	{
		_properties = properties;
		_minFld.setValue(properties.getMinValue());
		_maxFld.setValue(properties.getMaxValue());
		// Reset so a reused dialog reports canceled until its next accepted OK.
		_canceled = true;
	}

	private boolean okAction()
	{
		double min = _minFld.getValue();
		double max = _maxFld.getValue();
		// Only a strictly larger minimum is refused: min 5, max 5 is written; min 5, max 2 shows
		// the error and writes nothing.
		if (min > max)
		{
			JOptionPane.showMessageDialog(this, "The minimum is above the maximum.", getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		_properties.setMinValue(min);
		_properties.setMaxValue(max);
		return true;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
