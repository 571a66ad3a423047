/*
 * Hosts a DssPathSelectionEditor in a dialog with OK and Cancel buttons and records which one
 * closed it. The constructor stores the time zone, settings and map panel before initComponents
 * builds the editor from them. On OK the editor first validates; on failure the collected errors
 * are shown and the dialog stays open, otherwise OK_OPTION is recorded and the dialog disposed.
 * Both buttons store the current size in the static LastSize, which later constructors apply as
 * the preferred size when it is set. Callers read getExitOption and then getTinDssSelectionOptions
 * once the dialog has closed.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Dialog used for selecting DSS paths.
 *
 */
public class DssPathSelectionDialog extends JDialog {

	private ButtonGroup buttonGroupAggregateOption;
	private ButtonGroup buttonGroupUseTabs;
	private JButton jButtonCancel;
	private JButton jButtonOK;
	private DssPathSelectionEditor dssPathSelectionEditor;

	/**
	 * Starts as CANCEL_OPTION, so closing through the window frame, which disposes without running
	 * cancelAction, also reports cancel; only an OK that passes validation changes it to
	 * OK_OPTION.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;
	private final TimeZone _displayTimeZone;

	private DssProviderReadSettings _tinDssPathSelectionSettingsCache;
	private final IMapPanel _associatedMapPanel;
	/**
	 * Shared by every instance; null until the first OK or Cancel, and written only in okAction
	 * after validation passes and in cancelAction.
	 */
	private static Dimension LastSize = null;

	/**
	 * Delegates to the full constructor with a null time zone, null settings and a null map panel.
	 */
	public DssPathSelectionDialog(Window parent, boolean modal) {
		this(parent, modal, null, null, null);
	}

	public DssPathSelectionDialog(Window parent, boolean modal, TimeZone displayTimeZone, DssProviderReadSettings dssFileOptions, IMapPanel parentMapPanel) {
		// modal true gives APPLICATION_MODAL, which blocks input to the application's other
		// windows; false gives MODELESS.
		super(parent, "Select Data", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		if (LastSize != null) {
			// this code is to ensure that previous size is preserved.
			this.setPreferredSize(LastSize);
			this.pack();
		}
		// These fields must be set before initComponents runs, because it passes them straight
		// into the editor's constructor.
		this._displayTimeZone = displayTimeZone;
		this._tinDssPathSelectionSettingsCache = dssFileOptions;
		this._associatedMapPanel = parentMapPanel;
		this.initComponents();
	}

	/**
	 * Called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		this.buttonGroupUseTabs = new ButtonGroup();
		this.buttonGroupAggregateOption = new ButtonGroup();
		this.jButtonOK = new JButton();
		this.jButtonCancel = new JButton();
		// Built from the three fields the constructor has just set, with the final flag passed as
		// true.
		this.dssPathSelectionEditor = new DssPathSelectionEditor(this._displayTimeZone, this._tinDssPathSelectionSettingsCache, this._associatedMapPanel, true);

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// A minimum height of 0 constrains only the width: the dialog cannot become narrower than
		// 1050, and the height is left free.
		this.setMinimumSize(new Dimension(1050, 0));
		this.setPreferredSize(new Dimension(1050, 740));

		this.jButtonOK.setText("OK");
		this.jButtonOK.addActionListener(new PathSelectionDialogOkListener(this));

		this.jButtonCancel.setText("Cancel");
		this.jButtonCancel.addActionListener(new PathSelectionDialogCancelListener(this));

		this.dssPathSelectionEditor.setMinimumSize(new Dimension(1000, 200));
		this.dssPathSelectionEditor.setPreferredSize(new Dimension(1000, 707));

		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		// Horizontally, a stretchable leading gap pushes OK (89 wide) and Cancel (92 wide) to the
		// right, with 21 pixels after Cancel, while the editor spans the full width.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jButtonOK, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jButtonCancel, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE).addGap(21, 21, 21)).addComponent(this.dssPathSelectionEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// Vertically, the editor takes all spare height, and the baseline-aligned buttons sit
		// below it with a 4-pixel bottom gap.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(this.dssPathSelectionEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jButtonCancel).addComponent(this.jButtonOK)).addGap(4, 4, 4)));

		this.pack();
	}

	final void okAction(ActionEvent evt) {
		// validateOptions appends its problems to this list, and errorsToString joins them into
		// the single message shown.
		List<ErrorMessage> errors = new ArrayList<>();
		//  validate the options
		if (!this.dssPathSelectionEditor.validateOptions(errors)) {
			// show error list
			JOptionPane.showMessageDialog(DssPathSelectionDialog.this, ErrorMessage.errorsToString(errors), "Error", JOptionPane.ERROR_MESSAGE);
			// Returning here keeps the dialog open with _exitOption unchanged so the user can
			// correct the input and press OK again.
			return;
		}
		// The size is read before dispose so that it is recorded in the shared static.
		LastSize = this.getSize();
		this._exitOption = JOptionPane.OK_OPTION;
		this.dispose();
	}

	final void cancelAction(ActionEvent evt) {
		LastSize = this.getSize();
		this._exitOption = JOptionPane.CANCEL_OPTION;
		this.dispose();
	}

	public int getExitOption() {
		return this._exitOption;
	}

	/**
	 * The result comes from the editor whether the dialog ended with OK or Cancel; callers check
	 * getExitOption to know whether to use it.
	 */
	public DssProviderReadSettings getTinDssSelectionOptions() {
		return this.dssPathSelectionEditor.getTinDssSelectionOptions();
	}
}
