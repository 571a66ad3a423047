/*
 * A modal dialog offers five mutually exclusive ways to fill an RmaJTable: linear fill, repeat
 * fill, repeat to end, adding a constant, or multiplying by a factor. getFillDialog makes the
 * table's window the owner and stores the table; fillTable then reads the chosen radio button and
 * calls the matching table method. OK runs fillTable and hides the dialog only when it returns
 * true. Cancel hides the dialog and marks it canceled. Callers read that flag through isCanceled
 * once the modal show returns.
 */
package rma.swing.table;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;

public class RmaJTableFillDialog extends RmaJDialog {
	/**
	 * Set only by the OK and Cancel handlers: true after Cancel, false after a successful OK. It
	 * starts false, so a dialog closed without either button reports whatever value is stored
	 * here.
	 */
	boolean _canceled;

	private RmaJRadioButton _linearFillCB;
	private RmaJRadioButton _repeatFillCB;
	private RmaJRadioButton _fillToEndCB;
	private RmaJRadioButton _constantFillCB;
	private RmaJRadioButton _factorFillCB;

	/**
	 * Each field is enabled only while its radio button is selected, through the item listeners
	 * below. An empty field makes fillTable refuse the fill.
	 */
	RmaJDecimalField _constantTxt;
	RmaJDecimalField _factorTxt;

	private ButtonCmdPanel _cmdPanel;

	private RmaJTable _table;

	/**
	 * Both constructors make the dialog modal. They are protected, so instances normally come from
	 * getFillDialog, which also supplies the table.
	 */
	protected RmaJTableFillDialog(Frame frame) {
		super(frame, true);
		buildControls();
	}

	protected RmaJTableFillDialog(Dialog dialog) {
		super(dialog, true);
		buildControls();
	}
	
	/**
	 * windowForComponent returns the window that holds the table. A Dialog owner uses the Dialog
	 * constructor; anything else is cast to Frame. _table is assigned only after the constructor
	 * has built the controls.
	 */
	public static RmaJTableFillDialog getFillDialog(RmaJTable table) {
		RmaJTableFillDialog fillDialog;
		Window window = SwingUtilities.windowForComponent(table);
		if (window instanceof Dialog) {
			fillDialog = new RmaJTableFillDialog((Dialog)window);
		} else {
			fillDialog = new RmaJTableFillDialog((Frame)window);
		}
		fillDialog._table = table;
		return fillDialog;
	}

	/**
	 * Lays out one grid: the radio buttons in column 0 on rows 0, 1, 2, 3 and 5. Each text field
	 * sits in column 1 on the row below its button (rows 4 and 6). The command panel is on row 8
	 * and spans three columns.
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		this.setTitle("Table Fill Options");

		// Linear starts selected, and the ButtonGroup below keeps only one selected at a time, so
		// fillTable normally finds a choice to act on.
		_linearFillCB = new RmaJRadioButton("Linear Fill", true);
		GridBagConstraints linearLabelConstraints = new GridBagConstraints();
		linearLabelConstraints.gridx = 0;
		linearLabelConstraints.gridy = 0;
		linearLabelConstraints.gridwidth = 2;
		linearLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		linearLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		linearLabelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_linearFillCB, linearLabelConstraints);

		_repeatFillCB = new RmaJRadioButton("Repeat Fill");
		GridBagConstraints repeatLabelConstraints = new GridBagConstraints();
		repeatLabelConstraints.gridx = 0;
		repeatLabelConstraints.gridy = 1;
		repeatLabelConstraints.gridwidth = 2;
		repeatLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		repeatLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		repeatLabelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_repeatFillCB, repeatLabelConstraints);

		_fillToEndCB = new RmaJRadioButton("Repeat to End");
		GridBagConstraints repeatToEndLabelConstraints = new GridBagConstraints();
		repeatToEndLabelConstraints.gridx = 0;
		repeatToEndLabelConstraints.gridy = 2;
		repeatToEndLabelConstraints.gridwidth = 2;
		repeatToEndLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		repeatToEndLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		repeatToEndLabelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_fillToEndCB, repeatToEndLabelConstraints);

		_constantFillCB = new RmaJRadioButton("Add Constant:");
		GridBagConstraints constantLabelConstraints = new GridBagConstraints();
		constantLabelConstraints.gridx = 0;
		constantLabelConstraints.gridy = 3;
		constantLabelConstraints.gridwidth = 1;
		constantLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		constantLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		constantLabelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_constantFillCB, constantLabelConstraints);

		_constantTxt = new RmaJDecimalField();
		_constantTxt.setEnabled(false);
		GridBagConstraints constantTxtConstraints = new GridBagConstraints();
		constantTxtConstraints.gridx = 1;
		// Row 4 puts the field one row below and one column right of its button. weightx 1.0 gives
		// this column the spare width, so the field stretches.
		constantTxtConstraints.gridy = 4;
		constantTxtConstraints.gridwidth = 1;
		constantTxtConstraints.weightx = 1.0;
		constantTxtConstraints.anchor = GridBagConstraints.NORTHWEST;
		constantTxtConstraints.fill = GridBagConstraints.HORIZONTAL;
		constantTxtConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_constantTxt, constantTxtConstraints);

		_factorFillCB = new RmaJRadioButton("Multiple Factor:");
		GridBagConstraints factorLabelConstraints = new GridBagConstraints();
		factorLabelConstraints.gridx = 0;
		factorLabelConstraints.gridy = 5;
		factorLabelConstraints.gridwidth = 1;
		factorLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		factorLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		factorLabelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_factorFillCB, factorLabelConstraints);

		_factorTxt = new RmaJDecimalField();
		_factorTxt.setEnabled(false);
		GridBagConstraints factorTxtConstraints = new GridBagConstraints();
		factorTxtConstraints.gridx = 1;
		factorTxtConstraints.gridy = 6;
		factorTxtConstraints.gridwidth = 1;
		factorTxtConstraints.weightx = 1.0;
		factorTxtConstraints.anchor = GridBagConstraints.NORTHWEST;
		factorTxtConstraints.fill = GridBagConstraints.HORIZONTAL;
		factorTxtConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_factorTxt, factorTxtConstraints);

		_cmdPanel = new ButtonCmdPanel(12);
		GridBagConstraints cmdPanelConstraints = new GridBagConstraints();
		cmdPanelConstraints.gridx = 0;
		// Row 7 is left empty; the panel spans columns 0 to 2 and stays anchored at the bottom
		// left.
		cmdPanelConstraints.gridy = 8;
		cmdPanelConstraints.gridwidth = 3;
		cmdPanelConstraints.weightx = 1.0;
		cmdPanelConstraints.anchor = GridBagConstraints.SOUTHWEST;
		cmdPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		cmdPanelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cmdPanel, cmdPanelConstraints);

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent event) {
				// OK applies the fill and hides the dialog only if fillTable succeeds; Cancel
				// hides it as canceled; other IDs are ignored.
				switch (event.getID()) {

				case ButtonCmdPanel.OK_BUTTON:
					if (!fillTable()) {
						// keep the dialog open so the missing value can be entered
						break;
					}
					// The flag must be set before setVisible(false): hiding a modal dialog lets
					// the caller's blocked setVisible(true) return, and the caller may read
					// isCanceled right away.
					_canceled = false;
					setVisible(false);
					break;

				case ButtonCmdPanel.CANCEL_BUTTON:
					_canceled = true;
					setVisible(false);
					break;

				default:
					break;
				}
			}
		});

		_constantFillCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// When another button in the group is chosen, this button gets a DESELECTED event
				// and the field is disabled. Its text is kept, so it reappears if the option is
				// selected again.
				_constantTxt.setEnabled(e.getStateChange() == ItemEvent.SELECTED);				
			}
		});

		_factorFillCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				_factorTxt.setEnabled(e.getStateChange() == ItemEvent.SELECTED);				
			}
		});

		// Grouping makes the five options exclusive. Selecting one deselects the previous button,
		// which fires the item listeners above.
		ButtonGroup group = new ButtonGroup();
		group.add(_linearFillCB);
		group.add(_repeatFillCB);
		group.add(_fillToEndCB);
		group.add(_constantFillCB);
		group.add(_factorFillCB);

		registerEnterKey(true);
		registerEscapeKey(true);

		// The size is fixed at the packed preferred size and resizing is turned off, so the grid
		// never has to share out extra space.
		pack();
		this.setSize(this.getPreferredSize());
		this.setLocationRelativeTo(_table);
		this.setResizable(false);
	}

	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * Returns false only when Add Constant or Multiple Factor is chosen with an empty field. In
	 * that case it shows an error, focuses that field, and the OK handler keeps the dialog open.
	 * For example, choosing Multiple Factor and leaving the field blank shows "No Factor Entered"
	 * and fills nothing. Any other choice calls the table and returns true. Only an empty string
	 * is rejected here; non-empty text is passed to getValue as it is.
	 */
	protected boolean fillTable() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (_linearFillCB.isSelected()) {
				_table.linearFill();
			} else if (_repeatFillCB.isSelected()) {
				_table.repeatFill();
			} else if (_fillToEndCB.isSelected()) {
				_table.fillToEnd();
			} else if (_constantFillCB.isSelected()) {
				if (_constantTxt.getText().length() == 0) {
					JOptionPane.showMessageDialog(this, "Please enter a constant to add to the selected cells.", "No Constant Entered", JOptionPane.ERROR_MESSAGE);
					_constantTxt.requestFocus();
					return false;
				} else {
					_table.constantFill(_constantTxt.getValue());
				}
			} else if (_factorFillCB.isSelected()) {
				if (_factorTxt.getText().length() == 0) {
					JOptionPane.showMessageDialog(this, "Please enter a Factor to multiple the selected cells by.", "No Factor Entered", JOptionPane.ERROR_MESSAGE);
					_factorTxt.requestFocus();
					return false;
				} else {
					_table.factorFill(_factorTxt.getValue());
				}
			}
			return true;

		} finally {
			// The finally block restores the cursor on every exit, including the early false
			// returns and any exception thrown by the table's fill methods.
			this.setCursor(Cursor.getDefaultCursor());
		}

	}
}
