/*
 * Wraps the file-selection editor in a dialog with OK and Cancel buttons. ReadAction builds the
 * dialog over a copy of the read settings and shows it modally on the main window. It copies the
 * edited settings back only when getExitOption reports OK. OK first asks the editor to apply the
 * mask, and the dialog stays open with an error message if the editor refuses. Both buttons stop
 * the editor's background search before disposing the dialog.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.windows.WindowManager;

/**
 * Chooses the files the generic file provider reads (GenericFileSelectionEditor) over a copy of
 * its read settings; getExitOption tells whether OK closed it.
 */
public class GenericFileSelectionDialog extends JDialog
{
	final GenericFileSelectionEditor _editor;
	/**
	 * Starts as CANCEL_OPTION and becomes OK_OPTION only in okButtonActionPerformed, so Cancel or
	 * the window's close box leave it cancelled.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	public GenericFileSelectionDialog(Window parent, boolean modal, TimeZone displayTimeZone, FileReadSettings settings, IMapPanel mapPanel)
	{
		// The modal flag picks APPLICATION_MODAL, which makes setVisible in ReadAction block until
		// the dialog is disposed.
		super(parent, "Select Files", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		_editor = new GenericFileSelectionEditor(displayTimeZone, settings, mapPanel);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new DialogFirstListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new DialogSecondListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		// Added without a constraint, the editor goes to the centre of the content pane's default
		// BorderLayout, with the buttons along the bottom.
		getContentPane().add(_editor);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public int getExitOption()
	{
		return _exitOption;
	}

	/** The edited settings. */
	public FileReadSettings getFileReadSettings()
	{
		// This is the same object the constructor received, edited in place by the editor.
		return _editor._fileReadSettings;
	}

	/** A mask is needed. */
	void okButtonActionPerformed(ActionEvent e)
	{
		// applyEdits returns null on success; a message means the mask was empty, and returning
		// here keeps the dialog open with the exit option still cancel.
		String error = _editor.applyEdits();
		if (error != null)
		{
			JOptionPane.showMessageDialog(this, error, getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		_exitOption = JOptionPane.OK_OPTION;
		// The search is stopped before dispose, so no task is left referenced by the closed
		// dialog.
		_editor.cancelBackgroundSelection();
		dispose();
	}

	void cancelButtonActionPerformed(ActionEvent e)
	{
		_editor.cancelBackgroundSelection();
		dispose();
	}

	/**
	 * Opens the dialog on the main window over a copy of the settings; on OK the settings take the
	 * copy and the action's ReadActionReturnValue becomes "OK".
	 */
	static class ReadAction extends AbstractAction
	{
		private final FileReadSettings _readSettings;
		private final ICommonWorkspaceSettings _workspaceSettings;
		private final IMapPanel _mapPanel;

		ReadAction(FileReadSettings readSettings, ICommonWorkspaceSettings workspaceSettings, IMapPanel mapPanel)
		{
			super("Select files...");
			_readSettings = readSettings;
			_workspaceSettings = workspaceSettings;
			_mapPanel = mapPanel;
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			// Clears any earlier result first, so a cancelled or failed run reports null and not a
			// stale "OK".
			putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, null);
			try
			{
				// The dialog edits a copy made by the FileReadSettings copy constructor, so Cancel
				// leaves _readSettings untouched. A null workspace passes a null zone, which the
				// editor replaces by the default zone.
				GenericFileSelectionDialog dialog = new GenericFileSelectionDialog(WindowManager.getDefault().getMainWindow(), true,
						_workspaceSettings == null ? null : _workspaceSettings.getTimeZoneForDisplay(), new FileReadSettings(_readSettings), _mapPanel);
				hec.metvue.util.gui.Util.CenterDialog(dialog);
				dialog.setVisible(true);
				if (dialog.getExitOption() == JOptionPane.OK_OPTION)
				{
					_readSettings.copySettings(dialog.getFileReadSettings());
					putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, "OK");
				}
			}
			catch (Exception e)
			{
				// Any failure is only logged, and the return value stays null.
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
}
