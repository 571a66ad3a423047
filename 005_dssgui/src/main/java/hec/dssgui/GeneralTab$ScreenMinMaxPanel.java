/*
 * Swing card for screening time series against minimum, maximum and change limits, then flagging
 * or replacing the values that fail. buildPanel lays out three limit fields, a replacement field,
 * a quality-flag checkbox and combo, and the inherited data set list below them. It then wires
 * listeners that re-run isComputable so the status line follows the inputs. The getters turn each
 * numeric field into a double, using HecDouble.UNDEFINED_DOUBLE when the field yields
 * Double.NEGATIVE_INFINITY, and getQualityFlag returns an empty string while the combo is
 * disabled. GeneralTab.computeOps reads these getters for the SCREEN_MIN_MAX operation.
 */
package hec.dssgui;

import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.list.RmaListModel;

/**
 * Built once by GeneralTab.buildPanel and shown as the SCREEN_MIN_MAX card; _dataSetListPanel,
 * setStatusLineText and clearStatusLineText come from the base class.
 */
class GeneralTab$ScreenMinMaxPanel extends MathPanel$MathCardListPanel {

		/**
		 * The three limit fields. isComputable counts one as filled when its raw text is
		 * non-empty, and computeOps widens any undefined limit so that it sets no bound.
		 */
		private RmaJDecimalField _minValueLimitTxt;
		private RmaJDecimalField _maxValueLimitTxt;
		private RmaJDecimalField _changeValueLimitTxt;
		/**
		 * Selected by default at the end of buildPanel, so a fresh panel passes the second
		 * isComputable check without any user action.
		 */
		private RmaJCheckBox _setReplaceValuesCB;
		private RmaJDecimalField _replacementValue;
		private RmaJCheckBox _setQualityFlagCB;
		/**
		 * Kept enabled only while _setQualityFlagCB is selected; both the checkbox listener and
		 * setEnabled(true) resync it, and getQualityFlag keys off this enabled state.
		 */
		private RmaJComboBox _qualityFlagCombo;
		private JLabel _minValueLimitLabel;
		private JLabel _maxValueLimitLabel;
		private JLabel _changeValueLimitLabel;

		/**
		 * Every component field is created in buildPanel, so each one stays null until this call
		 * returns.
		 */
		GeneralTab$ScreenMinMaxPanel(GeneralTab parent) {
			super(parent);
			buildPanel();
		}
		
		/**
		 * Build the gui for this panel.
		 */
		protected void buildPanel() {

			// Grid plan: column 0 holds labels and checkboxes, column 1 the input fields, and
			// column 2 a spacer or a note. Rows 0 to 4 are inputs, row 5 is a separator and row 6
			// is the data set list.
			GridBagConstraints gbc;
			_minValueLimitLabel = new JLabel("Minimum Value Limit:");
			_minValueLimitLabel.setDisplayedMnemonic('M');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_minValueLimitLabel, gbc);

			_minValueLimitTxt = new RmaJDecimalField();
			_minValueLimitLabel.setLabelFor(_minValueLimitTxt);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_minValueLimitTxt, gbc);

			// Twenty-space spacer with weightx 1 in column 2; it shares the extra horizontal space
			// with the column 1 fields, so those fields don't span the whole row.
			JLabel label = new JLabel("                    ");
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 5, 0, 5);
			add(label, gbc);

			_maxValueLimitLabel = new JLabel("Maximum Value Limit:");
			_maxValueLimitLabel.setDisplayedMnemonic('a');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_maxValueLimitLabel, gbc);

			_maxValueLimitTxt = new RmaJDecimalField();
			_maxValueLimitLabel.setLabelFor(_maxValueLimitTxt);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_maxValueLimitTxt, gbc);

			_changeValueLimitLabel = new JLabel("Change Value Limit:");
			_changeValueLimitLabel.setDisplayedMnemonic('C');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_changeValueLimitLabel, gbc);

			_changeValueLimitTxt = new RmaJDecimalField();
			_changeValueLimitLabel.setLabelFor(_changeValueLimitTxt);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_changeValueLimitTxt, gbc);

			_setReplaceValuesCB = new RmaJCheckBox("Set invalid values to:");
			_setReplaceValuesCB.setMnemonic('S');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_setReplaceValuesCB, gbc);

			_replacementValue = new RmaJDecimalField();
			_setReplaceValuesCB.setLabelFor(_replacementValue);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_replacementValue, gbc);

			// Hint beside the replacement field; getReplacementValue passes computeOps whatever
			// the field yields, with NEGATIVE_INFINITY turned into UNDEFINED_DOUBLE.
			JLabel label2 = new JLabel("Leave blank for missing");
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(label2, gbc);

			_setQualityFlagCB = new RmaJCheckBox("Set Quality Flag to:");
			_setQualityFlagCB.setMnemonic('Q');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 4;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_setQualityFlagCB, gbc);

			// Entries come from MathPanel.getQualityFlagList; the combo starts disabled to match
			// the unchecked _setQualityFlagCB.
			_qualityFlagCombo = new RmaJComboBox(new RmaListModel(false, (Object[]) MathPanel.getQualityFlagList()));
			_qualityFlagCombo.setEnabled(false);
			label.setLabelFor(_qualityFlagCombo);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_qualityFlagCombo, gbc);
			// The first flag is preselected before the combo's action listener is attached, so
			// this triggers no isComputable call, and the third isComputable check passes as soon
			// as the checkbox is ticked.
			_qualityFlagCombo.setSelectedIndex(0);

			JSeparator separator = new JSeparator();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 5;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 0, 0, 0);
			add(separator, gbc);

			// weighty 1 and fill BOTH give the inherited data set list all the space left below
			// the separator.
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 6;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_dataSetListPanel, gbc);

			_setReplaceValuesCB.setSelected(true);
			
			//
			// add a key listener for the limit fields
			//
			MathPanel$MathCardPanel$ComputeKeyListener listener = new MathPanel$MathCardPanel$ComputeKeyListener(this);
			// One shared ComputeKeyListener on the three limit fields only; the replacement field
			// is not registered, and isComputable never reads it.
			_minValueLimitTxt.addKeyListener(listener);
			_maxValueLimitTxt.addKeyListener(listener);
			_changeValueLimitTxt.addKeyListener(listener);
			
			
			_setQualityFlagCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// The combo is set to match the checkbox before the re-check, so a later
					// getQualityFlag sees the new state.
					_qualityFlagCombo.setEnabled(_setQualityFlagCB.isSelected());
					isComputable();
				}
			});
			
			_setReplaceValuesCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					isComputable();
				}
			});
			
			_qualityFlagCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					isComputable();
				}
			});
			
			
		}
		
		/**
		 * Show or hide the data list panel.
		 * @param visible Boolean flag to indicate show or hide.
		 */
		public void setVisible(boolean visible) {
			// Runs isComputable on both show and hide, refreshing the status line from this card's
			// inputs.
			super.setVisible(visible);
			_dataSetListPanel.setVisible(visible);
			isComputable();
		}

		/**
		 * Determine if a compute operation can be performed at this time.
		 * @return Boolean flag to indicate the compute operation can be
		 * executed. 
		 */
		public boolean isComputable() {
			
			// at minimum need on value, then either replace or set quality flag
			// is enabled, then the quality can only be set if selected
			if (_minValueLimitTxt.getText().length()  == 0 && _maxValueLimitTxt.getText().length() == 0 && _changeValueLimitTxt.getText().length() == 0){
					// Example: with all three limit fields empty this message appears even when
					// both checkboxes are ticked. One non-empty field, such as a change limit of
					// 5, is enough to pass this check.
					setStatusLineText("No values entered");
					return false;
			}
			// At least one action is required: replacing values, flagging them, or both.
			if (!_setReplaceValuesCB.isSelected() && !_setQualityFlagCB.isSelected()) {
				setStatusLineText("Either 'Set invalid values to Missing' or 'Set Quality Flag to' needs to be selected.");
				return false;
			}
			// A combo selection is demanded only when the flag box is checked; index -1 means
			// nothing is selected.
			if (_setQualityFlagCB.isSelected() && _qualityFlagCombo.getSelectedIndex() == -1) {
				setStatusLineText("No ", _setQualityFlagCB, " selected");
				return false;
			}
			// All checks passed, so any earlier message is removed.
			clearStatusLineText();
			return true;
		}
		
		public double getMinValueLimit() {
			// A NEGATIVE_INFINITY result from the field is mapped to HecDouble.UNDEFINED_DOUBLE,
			// the value computeOps tests before widening this limit to -Double.MAX_VALUE. The max
			// and change getters below do the same mapping, and computeOps widens those two to
			// Double.MAX_VALUE.
			double val = _minValueLimitTxt.getValueUndefined();
			if (val == Double.NEGATIVE_INFINITY) return HecDouble.UNDEFINED_DOUBLE;
			return val;
		}
		
		public double getMaxValueLimit() {
			double val = _maxValueLimitTxt.getValueUndefined();
			if (val == Double.NEGATIVE_INFINITY) return HecDouble.UNDEFINED_DOUBLE;
			return val;
		}
		
		public double getChangeValueLimit(){
			double val = _changeValueLimitTxt.getValueUndefined();
			if (val == Double.NEGATIVE_INFINITY) return HecDouble.UNDEFINED_DOUBLE;
			return val;
		}
		
		public double getReplacementValue(){
			// Same mapping as the limit getters, but computeOps passes this result to
			// screenWithMaxMin unchanged, with no widening.
			double val = _replacementValue.getValueUndefined();
			if (val == Double.NEGATIVE_INFINITY) return HecDouble.UNDEFINED_DOUBLE;
			return val;
		}
		
		public boolean getReplaceValueCheckbox(){
			return _setReplaceValuesCB.isSelected();
		}
		
		public String getQualityFlag() {
			// Returns an empty string while the combo is disabled, which includes whenever the
			// flag box is unchecked. Otherwise MathPanel.getQualityFlagChar turns the selected
			// display name into its flag character.
			if (!_qualityFlagCombo.isEnabled()) return "";
			return MathPanel.getQualityFlagChar((String) _qualityFlagCombo.getSelectedItem());
		}


		/**
		 * Notification of the currently selected data container.
		 * Enable the panel if the data is a time series container.
		 */
		public void setSelectedDataContainer(DataContainer data) {
			// Only time series enable the card; null, paired data and any other container disable
			// it, because instanceof is false for each of them.
			setEnabled(data instanceof TimeSeriesContainer);
		}

		/**
		 * Set the enabled state of this panel.
		 * @param enable Boolean flag to indicate enabled or disabled state..
		 */
		public void setEnabled(boolean enable) {
			super.setEnabled(enable);
			if (enable) {
				// On enable, the combo is set to follow the checkbox rather than simply switched
				// on, so an unchecked flag box keeps it disabled; on disable nothing extra is done
				// here.
				_qualityFlagCombo.setEnabled(_setQualityFlagCB.isSelected());
			}
		}
		
	}
