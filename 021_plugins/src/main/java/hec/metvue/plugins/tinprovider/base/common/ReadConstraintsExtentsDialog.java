/*
 * Runs a ReadConstraintsExtentsPanel over a new ExtentsReadConstraint built from the given one, so
 * the caller's object is not the one edited. The caller opens it with setVisible(true) and
 * afterwards reads isAccepted and, if that is true, getEditedConstraint. OK first has the panel
 * write the typed rectangle; an error message keeps the dialog open, and otherwise the dialog is
 * marked accepted and disposed. Cancel and the title bar's close leave the flag false.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Edits a copy of a spatial read constraint in a ReadConstraintsExtentsPanel; OK checks the typed
 * extents and keeps the copy (getEditedConstraint), Cancel drops it.
 */
public class ReadConstraintsExtentsDialog extends JDialog
{
	private final ExtentsReadConstraint _editedConstraint;
	final ReadConstraintsExtentsPanel _extentsPanel;
	private boolean _accepted;

	public ReadConstraintsExtentsDialog(Window owner, ExtentsReadConstraint constraint, IMapPanel mapPanel)
	{
		super(owner, "Spatial Read Constraint", ModalityType.APPLICATION_MODAL);
		_editedConstraint = new ExtentsReadConstraint(constraint);
		_extentsPanel = new ReadConstraintsExtentsPanel(_editedConstraint, mapPanel);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ReadConstraintsExtentsDialogOkListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ReadConstraintsExtentsDialogCancelListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(_extentsPanel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in a coordinate field acts as OK, so the typed extents go through the same checks.
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	/** True when the dialog was closed with OK. */
	public boolean isAccepted()
	{
		return _accepted;
	}

	/** The edited copy of the constraint. */
	public ExtentsReadConstraint getEditedConstraint()
	{
		return _editedConstraint;
	}

	void okActionPerformed(ActionEvent e)
	{
		String error = _extentsPanel.applyEdits();
		if (error != null)
		{
			JOptionPane.showMessageDialog(this, error, getTitle(), JOptionPane.ERROR_MESSAGE);
			// Returning before the flag is set keeps the dialog and its fields open for
			// correction.
			return;
		}
		_accepted = true;
		dispose();
	}

	void cancelActionPerformed(ActionEvent e)
	{
		dispose();
	}
}
