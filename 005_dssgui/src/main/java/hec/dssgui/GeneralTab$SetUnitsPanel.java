/*
 * Swing card for replacing a time series' units label and scaling its values by a multiplier.
 * buildPanel places the units and multiplier fields on one row of an inner panel, above a
 * separator and the inherited data set list, and puts one key listener on both fields.
 * setSelectedDataContainer enables the card only for time series and fills in empty units from the
 * selection. isComputable requires units text and a parseable multiplier, while getUnits and
 * getMultiplier supply the SET_UNITS step of GeneralTab.computeOps.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

class GeneralTab$SetUnitsPanel extends MathPanel$MathCardListPanel {
		private JTextField _unitsField;
		private JLabel _setUnitsLabel;
		private JLabel _multiplierLabel;
		private JTextField _multiplier;
		private JLabel _noteLabel;

		GeneralTab$SetUnitsPanel(GeneralTab parent) {
			super(parent);
			buildPanel();
		}
		
		/**
		 * Build the gui for this panel.
		 */
		protected void buildPanel() {
			GridBagConstraints gbc;
			
			// The inner panel keeps the four controls together at their preferred sizes instead of
			// stretching them across the outer grid.
			JPanel unitsMultPanel = new JPanel(new GridBagLayout());
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			add(unitsMultPanel, gbc);
			
			_setUnitsLabel = new JLabel("Units:");
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			unitsMultPanel.add(_setUnitsLabel, gbc);
			
			_unitsField = new JTextField(10);
			_unitsField.setHorizontalAlignment(JTextField.RIGHT);
			_setUnitsLabel.setLabelFor(_unitsField);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 0, 5);
			unitsMultPanel.add(_unitsField, gbc);

			_multiplierLabel = new JLabel("Conversion Multiplier:");
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 15, 0, 5);
			unitsMultPanel.add(_multiplierLabel, gbc);

			// Starts at 1.0, which leaves the values unchanged when the user only edits the units.
			_multiplier = new JTextField("1.0", 8);
			_multiplier.setHorizontalAlignment(JTextField.RIGHT);
			_multiplierLabel.setLabelFor(_multiplier);
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 0, 5);
			unitsMultPanel.add(_multiplier, gbc);

			gbc = new GridBagConstraints();
			gbc.gridx = 4;
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 5, 0, 5);
			// Filler label in column 4 with weightx 1 absorbs the extra width, so the controls
			// stay left-aligned.
			unitsMultPanel.add(new JLabel(" "), gbc);
			
			_noteLabel = new JLabel("Note:  The units field will only be set if the multiplier is 1.0; no conversion will be done.");
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 5;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(10, 5, 5, 5);
			
			JSeparator separator = new JSeparator();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(7, 0, 0, 0);
			add(separator, gbc);

			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(2, 5, 0, 5);
			add(_dataSetListPanel, gbc);

			//
			// add a key listener for the units and multiplier fields
			//
			MathPanel$MathCardPanel$ComputeKeyListener listener = new MathPanel$MathCardPanel$ComputeKeyListener(this);
			// Both fields share one ComputeKeyListener instance built with this card.
			_unitsField.addKeyListener(listener);
			_multiplier.addKeyListener(listener);
		}
		
		/**
		 * Get the user specified units.
		 * @return The specified units.
		 */
		public String getUnits() {
			return _unitsField.getText();
		}
		
		/**
		 * Get the user specified conversion multiplier.
		 * @return The specified conversion multiplier.
		 */
		public double getMultiplier() {
			// Default result: blank or unparsable text gives 1.0. For example "2.54" gives 2.54,
			// while "abc" or "" gives 1.0; isComputable, by contrast, reports both of those inputs
			// as errors.
			double value = 1.0;
			String text = _multiplier.getText().trim();
			if (text.length() > 0) {
				
				// might be bad input, use try/catch
				try {
					value = Double.parseDouble(text);
				}
				catch (Exception e) {
					value = 1.0;
				}
			}
			return value;
		}
		
		/**
		 * Notification of the currently selected data container.
		 * Enable the panel if the data is a time series container and populate the
		 * units field if necessary.
		 */
		public void setSelectedDataContainer(DataContainer data) {
			// A null container leaves the enabled state and the units field as they were.
			if (data == null) return;
			if (data instanceof TimeSeriesContainer) {
				TimeSeriesContainer tscData = (TimeSeriesContainer)data;
				// Only an empty field is filled in, so units the user typed survive selecting
				// another data set.
				if (_unitsField.getText().length() == 0)
					_unitsField.setText(tscData.units);
				setEnabled(true);
			}
			else {
				setEnabled(false);
			}
		}

		
		public void setVisible(boolean visible) {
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
			// Uses the raw length, not trimmed text: a field holding only spaces counts as entered
			// units.
			boolean unitsOK = _unitsField.getText().length() > 0;
			boolean multOK = false;
			
			// Same parse test as getMultiplier, but here blank text fails instead of defaulting to
			// 1.0.
			String text = _multiplier.getText().trim();
			if (text.length() > 0) {
				try {
					Double.parseDouble(text);
					multOK = true;
				}
				catch (Exception e) {
					multOK = false;
				}
			}
			
			if (unitsOK && multOK) {
				clearStatusLineText();
				return true;
			}
			// Missing units are reported before a bad multiplier; with units "" and multiplier "x"
			// the message is "No units entered."
			if (!unitsOK) {
				setStatusLineText("No units entered.");
				return false;
			}
			else {
				setStatusLineText("Invalid conversion multiplier.");
				return false;
			}
		}
		
	}
