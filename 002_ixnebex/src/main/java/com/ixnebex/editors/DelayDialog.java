/*
 * Builds a two-row form from the parent's current delays, then shows itself modally, so the
 * constructor returns only after the dialog closes. _canceled starts true, is package-visible, and
 * is never cleared in this class. okAction copies the typed values. When the dialog is canceled,
 * the getters return the parent's delays unchanged.
 */
package com.ixnebex.editors;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;

/**
 * Sets the play and fast forward delays (milliseconds between two frames) of a value slider
 * dialog. It is modal and shows itself at once; after it closes, isCanceled tells whether OK was
 * pressed and the getters give the delays entered.
 */
public class DelayDialog extends RmaJDialog
{
	boolean _canceled = true;
	private final RmaJIntegerField _playDelayFld;
	private final RmaJIntegerField _ffDelayFld;
	private int _playDelay;
	private int _ffDelay;

	public DelayDialog(ValueSliderDialog parent)
	{
		super(parent, true);
		setTitle("Delays");
		_playDelay = parent.getPlayDelay();
		_ffDelay = parent.getFastForwardDelay();
		// Each field is 6 columns wide and starts at the parent's delay.
		_playDelayFld = new RmaJIntegerField(_playDelay, 6);
		_ffDelayFld = new RmaJIntegerField(_ffDelay, 6);
		JPanel panel = new JPanel(new GridBagLayout());
		addRow(panel, 0, "Play delay (ms):", _playDelayFld);
		addRow(panel, 1, "Fast forward delay (ms):", _ffDelayFld);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new DelayDialogCmdListener(this));
		addButtons(panel, 2, buttons);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(parent);
		// setVisible blocks here because the dialog is modal; callers read the results after the
		// constructor returns.
		setVisible(true);
	}

	/** Puts the buttons at the right of a row of their own under the two columns. */
	static void addButtons(JPanel panel, int row, ButtonCmdPanel buttons)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.gridwidth = 2;
		// Spanning both columns with an east anchor puts the buttons at the right edge of the
		// form.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5555;
		panel.add(buttons, gbc);
	}

	/** A row of a label and its field (widened to the column) in a GridBagLayout panel. */
	static void addRow(JPanel panel, int row, String text, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(new JLabel(text), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		// Only the field fills its cell horizontally, so fields stretch to the column's width
		// while labels keep their natural size.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(field, gbc);
	}

	/** Takes the delays entered. */
	void okAction()
	{
		// The values are taken only here; without okAction the getters keep the values copied from
		// the parent.
		_playDelay = _playDelayFld.getValue();
		_ffDelay = _ffDelayFld.getValue();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public int getPlayDelay()
	{
		return _playDelay;
	}

	public int getFastForwardDelay()
	{
		return _ffDelay;
	}
}
