/*
 * Lets the user edit three integers for a SliderDialog. fillForm copies the parent's play delay,
 * fast-forward delay and fast-forward step size into the fields. OK marks the dialog as accepted
 * and hides it, and the caller then reads the fields through the getters. With the one-argument
 * constructor the dialog is modal, so the constructor itself blocks until the dialog is hidden.
 */
package com.ixnebex.animation.dialogs;

import com.ixnebex.animation.i18n.I18nLookup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;

/**
 * Sets the delays (milliseconds between two frames) of play and fast forward and the step size
 * of fast forward of a slider dialog. A modal one shows itself at once; after it closes,
 * isCanceled tells whether OK was pressed, and the getters give the values entered.
 */
public class DelayStepSizeDialog extends RmaJDialog
{
	protected SliderDialog _parent;
	protected RmaJIntegerField _playDelayFld;
	protected RmaJIntegerField _ffDelayFld;
	protected RmaJIntegerField _ffStepSizeFld;
	/**
	 * Starts true and turns false only when OK is pressed, so Cancel or any other way of hiding
	 * the dialog counts as cancelled.
	 */
	private boolean _canceled = true;

	public DelayStepSizeDialog(SliderDialog parent)
	{
		this(parent, true);
	}

	public DelayStepSizeDialog(SliderDialog parent, boolean modal)
	{
		// A parent that is not also a Window gives a dialog with no owner. The parent must still
		// not be null, because fillForm reads from it.
		super(parent instanceof Window ? (Window) parent : null, modal);
		_parent = parent;
		setTitle(I18nLookup.getI18n("DelayStepSizeDialog.Title").getText());
		buildControls();
		fillForm();
		pack();
		setLocationRelativeTo(getOwner());
		if (modal)
		{
			// For a modal dialog this call returns only once the dialog has been hidden, so the
			// caller can check isCanceled right after construction.
			setVisible(true);
		}
	}

	protected void buildControls()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		_playDelayFld = new RmaJIntegerField();
		_ffDelayFld = new RmaJIntegerField();
		_ffStepSizeFld = new RmaJIntegerField();
		addRow(panel, 0, "DelayStepSizeDialog.PlayDelay", _playDelayFld);
		addRow(panel, 1, "DelayStepSizeDialog.FastForwardDelay", _ffDelayFld);
		addRow(panel, 2, "DelayStepSizeDialog.FastForwardStepSize", _ffStepSizeFld);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener((ButtonCmdPanelListener) e -> {
			if (e.getID() == ButtonCmdPanel.OK_BUTTON)
			{
				save();
				_canceled = false;
			}
			// Both buttons only hide the dialog, and the fields keep the values entered.
			setVisible(false);
		});
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5555;
		panel.add(buttons, gbc);
		setContentPane(panel);
	}

	private static void addRow(JPanel panel, int row, String key, RmaJIntegerField field)
	{
		// Six columns sets each field's preferred width, and the field's cell also stretches
		// across spare horizontal space.
		field.setColumns(6);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(I18nLookup.getI18n(key).createJLabel(), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(field, gbc);
	}

	/** Shows the parent's delays and step size. */
	protected void fillForm()
	{
		_playDelayFld.setValue(_parent.getPlayDelay());
		_ffDelayFld.setValue(_parent.getFastForwardDelay());
		_ffStepSizeFld.setValue(_parent.getFastForwardStepSize());
	}

	/** Keeps the values entered when OK is pressed; here they only stay in the fields. */
	protected void save()
	{
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public int getPlayDelay()
	{
		return _playDelayFld.getValue();
	}

	public int getFastForwardDelay()
	{
		return _ffDelayFld.getValue();
	}

	public int getFastForwardStepSize()
	{
		return _ffStepSizeFld.getValue();
	}
}
