/*
 * Wraps a ReadConstraintsPanel in an application-modal dialog with OK and Cancel. The panel writes
 * each change into the settings' ReadConstraints as it happens, so OK only disposes. The
 * constructor keeps a snapshot, and cancelActionPerformed copies its time-zone data,
 * alternate-zone flag and extents constraint back into the same settings object before disposing.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;
import hec.metvue.util.ioconstraints.ReadConstraints;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Shows a ReadConstraintsPanel over the read settings' constraints. The panel edits them in
 * place; Cancel puts back the constraints the dialog opened with.
 */
public class ReadConstraintsDialog extends JDialog
{
	private final ITINProviderReadSettings _tinProviderReadSettings;
	private final ReadConstraints _original;
	final ReadConstraintsPanel _readConstraintsPanel;

	public ReadConstraintsDialog(Window owner, ITinSelector selector, ITINProviderReadSettings readSettings, TimeZone displayTimeZone,
			IMapPanel mapPanel)
	{
		super(owner, "Read Constraints", ModalityType.APPLICATION_MODAL);
		_tinProviderReadSettings = readSettings;
		// Taken before any control can change the constraints, so Cancel returns to what the
		// dialog opened with.
		_original = new ReadConstraints(readSettings.getReadConstraints());
		_readConstraintsPanel = new ReadConstraintsPanel(selector, readSettings, displayTimeZone, mapPanel);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ReadConstraintsDialogOkListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ReadConstraintsDialogCancelListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(_readConstraintsPanel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing from the title bar disposes without calling cancelActionPerformed, so the edits
		// stay as they do after OK.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	void okActionPerformed(ActionEvent e)
	{
		dispose();
	}

	void cancelActionPerformed(ActionEvent e)
	{
		ReadConstraints constraints = _tinProviderReadSettings.getReadConstraints();
		constraints.setTzData(_original.getTzData());
		constraints.setUseAlternateTimeZoneForRead(_original.isUseAlternateTimeZoneForRead());
		// A new ExtentsReadConstraint is built from the snapshot's, instead of handing the
		// snapshot's own object to the settings.
		constraints.setExtentsReadConstraint(new ExtentsReadConstraint(_original.getExtentReadConstraint()));
		dispose();
	}
}
