/*
 * Lays out four sub-panels of widgets for reservoir drawing properties and copies values between
 * them and a ResDrawPropData. The constructor builds every widget before fillPanel reads each
 * value from the data object into its widget. savePanel goes the other way, writes each widget
 * value back and ends with the data object's save call. Both copy methods return at once when the
 * data object is null, which is how main shows the panel on its own. The two width combos are
 * built from one array holding the integers 1 to 10.
 */
package hec.watershed.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFontButton;

/**
 * The outer grid holds the triangle panel at cell (0,0), the storage reach panel at (1,0), the dam
 * panel at (0,1) and the name panel at (1,1).
 */
public class StudyResPropPanel extends JPanel {

	/** The draw property data for this panel. */
	ResDrawPropData _dpData;
	
	/** Triangle element fill color combo. */
	private RmaJColorComboBox fillColorCombo;
	
	/** Triangle outline color combo. */
	private RmaJColorComboBox outlineColorCombo;
	
	/** Storage Reach outline color combo. */
	private RmaJColorComboBox reachOutlineColorCombo;
	
	/** Storage Reach fill color combo. */
	private RmaJColorComboBox reachFillColorCombo;
	
	/** Dam color combo. */
	private RmaJColorComboBox damColorCombo;
	
	/** Draw name check box. */
	private RmaJCheckBox drawNameCB;
	
	/** Draw reservoir polygon check box. */
	private RmaJCheckBox drawRPolygonCB;
	
	/** Dam width combo. */
	private RmaJComboBox damWidthCombo;
	
	/** Storage Reach width combo. */
	private RmaJComboBox reachWidthCombo;
	
	/** Name font button. */
	private RmaJFontButton nameFontBtn;
	
	/**
	 * Constructor.
	 */
	public StudyResPropPanel(ResDrawPropData dpData) {
		// GridBagLayout is needed here because buildUi places each sub-panel by GridBagConstraints
		// cell position.
		super(new GridBagLayout());
		// May be null; fillPanel and savePanel both check for that before reading or writing it.
		_dpData = dpData;
		
		// buildUi has to run first: fillPanel dereferences the combo, check box and button fields
		// that buildUi creates, and they would still be null otherwise.
		buildUi();
		fillPanel();
	}
	
	/**
	 * Builds the UI for the panel.
	 */
	private void buildUi() {
		// One constraints variable and one label variable are reused for every component. Each add
		// call gets a newly built GridBagConstraints, so no setting carries over from the previous
		// component.
		GridBagConstraints gridBagConstraints;
		JLabel label;
		
		// Triangle Element panel
		JPanel trianglePanel = new JPanel(new GridBagLayout());
		trianglePanel.setBorder(BorderFactory.createTitledBorder("Triangle Element:"));
		// Cell (0,0) has weightx 0. Column 1 has weightx 1 from the reach and name panels, so it
		// takes any spare width.
		gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0);
		add(trianglePanel, gridBagConstraints);
		
		// Fill color combo box
		label = new JLabel("Triangle Fill Color:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		trianglePanel.add(label, gridBagConstraints);
		
		fillColorCombo = new RmaJColorComboBox();
		fillColorCombo.setModifiable(true);
		// setLabelFor ties the label to the combo for accessibility and mnemonic focus.
		label.setLabelFor(fillColorCombo);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		// weightx 1.0 with fill NONE and a NORTHWEST anchor keeps the combo at its preferred size
		// on the left. Spare width in the sub-panel goes to the right of it.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		trianglePanel.add(fillColorCombo, gridBagConstraints);
		
		// Outline color combo box
		label = new JLabel("Triangle Outline Color:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		trianglePanel.add(label, gridBagConstraints);
		
		outlineColorCombo = new RmaJColorComboBox();
		outlineColorCombo.setModifiable(true);
		label.setLabelFor(outlineColorCombo);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		trianglePanel.add(outlineColorCombo, gridBagConstraints);
		
		// The check box is placed on row 2 and spans both columns (gridwidth 2), under the label
		// and combo columns.
		drawRPolygonCB = new RmaJCheckBox("Draw Reservoir Triangle");
		// A zero margin removes the check box's own padding, so only the 5-pixel constraint insets
		// space it.
		drawRPolygonCB.setMargin(RmaInsets.INSETS0000);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0; 
		gridBagConstraints.gridy = 2; 
		gridBagConstraints.gridwidth = 2; 
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		// weighty 1.0 on the last row takes the spare height, which keeps rows 0 and 1 packed at
		// the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 5);
		trianglePanel.add(drawRPolygonCB, gridBagConstraints);
		
		// Storage Reach Element panel
		JPanel reachPanel = new JPanel(new GridBagLayout());
		reachPanel.setBorder(BorderFactory.createTitledBorder("Storage Reach Element:"));
		// Column 1, row 0, with weightx 1. This is what gives column 1 the outer panel's spare
		// width.
		gridBagConstraints = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0);
		add(reachPanel, gridBagConstraints);
		
		// Storage Reach fill color combo box
		label = new JLabel("Storage Reach Fill Color:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		reachPanel.add(label, gridBagConstraints);

		reachFillColorCombo = new RmaJColorComboBox();
		reachFillColorCombo.setModifiable(true);
		label.setLabelFor(reachFillColorCombo);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		reachPanel.add(reachFillColorCombo, gridBagConstraints);

		// Storage Reach Outline color combo box
		label = new JLabel("Storage Reach Outline Color:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		reachPanel.add(label, gridBagConstraints);
		
		reachOutlineColorCombo = new RmaJColorComboBox();
		reachOutlineColorCombo.setModifiable(true);
		label.setLabelFor(reachOutlineColorCombo);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		reachPanel.add(reachOutlineColorCombo, gridBagConstraints);
		
		// Storage Reach Width combo box
		label = new JLabel("Storage Reach Width:");
		// Full constructor form: cell (0,2), weightx and weighty 1, 5-pixel insets, and ipadx 50,
		// which adds 50 pixels of internal width to the label.
		gridBagConstraints = new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 50, 0);
		reachPanel.add(label, gridBagConstraints);
		
		// Width options 1-10
		Integer[] options = new Integer[10];		
		// Index i holds i + 1, so index 0 holds 1 and index 9 holds 10. Both width combos are
		// built from this one array.
		for (int i = 0; i < options.length; i++) {
			options[i] = new Integer(i + 1);
		}
		// DefaultComboBoxModel keeps its own item list and selection. The reach and dam combos
		// therefore select independently even though they share the Integer objects.
		DefaultComboBoxModel model = new DefaultComboBoxModel(options);
		// Every item is an Integer, and savePanel relies on that when it casts getSelectedItem
		// back to Integer.
		reachWidthCombo = new RmaJComboBox(model);
		reachWidthCombo.setModifiable(true);
		gridBagConstraints = new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 50, 0);
		reachPanel.add(reachWidthCombo, gridBagConstraints);
		
		// Dam Element panel
		JPanel damPanel = new JPanel(new GridBagLayout());
		damPanel.setBorder(BorderFactory.createTitledBorder("Dam Element:"));
		// The dam panel sits at (0,1) with weighty 1, so the second outer row takes the spare
		// height. ipadx 50 widens the panel by 50 pixels.
		gridBagConstraints = new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5550, 50, 0);
		add(damPanel, gridBagConstraints);
		
		// Dam Fill Color combo box
		label = new JLabel("Dam Fill Color");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		damPanel.add(label, gridBagConstraints);
		
		// Both dam labels are added before either combo. The row of each component comes from
		// gridy, not from the order of the add calls.
		label = new JLabel("Dam Width:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 0);
		damPanel.add(label, gridBagConstraints);
		
		damColorCombo = new RmaJColorComboBox();
		damColorCombo.setModifiable(true);
		label.setLabelFor(damColorCombo);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		damPanel.add(damColorCombo, gridBagConstraints);

		// Dam Width
		model = new DefaultComboBoxModel(options);
		damWidthCombo = new RmaJComboBox(model);
		damWidthCombo.setModifiable(true);
		label.setLabelFor(damWidthCombo);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		// ipadx 50 widens the dam width combo by 50 pixels, matching the ipadx 50 in the reach
		// width combo's full-form constraints.
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 5);
		damPanel.add(damWidthCombo, gridBagConstraints);

		// Name panel
		JPanel namePanel = new JPanel(new GridBagLayout());
		// An untitled etched border, unlike the titled borders of the other three sub-panels.
		namePanel.setBorder(BorderFactory.createEtchedBorder());
		// Cell (1,1) with a 15-pixel top inset, where the other sub-panels use 5.
		gridBagConstraints = new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0);
		add(namePanel, gridBagConstraints);
		
		// Draw name check box
		drawNameCB = new RmaJCheckBox("Draw Reservoir Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 0);
		namePanel.add(drawNameCB, gridBagConstraints);
		
		// Name font button
		nameFontBtn = new RmaJFontButton("Font...");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 5);
		namePanel.add(nameFontBtn, gridBagConstraints);
	}

	/**
	 * Fill the panel with the draw properties.
	 */
	public void fillPanel() {
		// With no data object, the widgets keep whatever state buildUi left them in.
		if (_dpData == null) {
			return;
		}
		
		fillColorCombo.setSelectedColor(_dpData.getTriangleFillColor());
		reachOutlineColorCombo.setSelectedColor(_dpData.getReachOutlineColor());
		reachFillColorCombo.setSelectedColor(_dpData.getReachFillColor());
		damColorCombo.setSelectedColor(_dpData.getDamColor());
		drawNameCB.setSelected(_dpData.isDrawName());
		drawRPolygonCB.setSelected(_dpData.isDrawRPolygon());
		// Each width is wrapped as an Integer so setSelectedItem can match a list item by equals.
		// A width outside 1 to 10 matches none of the listed items.
		damWidthCombo.setSelectedItem(new Integer(_dpData.getMinDamWidth()));
		reachWidthCombo.setSelectedItem(new Integer(_dpData.getReachWidth()));
		// Setting the font on the button also draws the button's text in the stored font.
		nameFontBtn.setFont(_dpData.getNameFont());
		outlineColorCombo.setSelectedColor(_dpData.getTriangleOutlineColor());
	}

	/**
	 * Shows the panel alone in a dialog with no data object, so fillPanel returns without reading
	 * anything.
	 */
	public static void main(String[] args) {
		// Firstly, set the system look and feel.
		try {
			// The look and feel is set before any component is built, so the dialog's widgets use
			// it. If setting it throws, the exception is swallowed and the current look and feel
			// stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex) {
		}
		
		// Then show a modal dialog with this panel.
		JDialog dialog = new JDialog((Frame) null, true);
		// "Center" is the BorderLayout constraint of the dialog's content pane.
		dialog.getContentPane().add(new StudyResPropPanel(null), "Center");
		dialog.setLocation(200, 200);
		// pack sizes the dialog to the panel's preferred size before it is shown.
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Copies each widget value into the data object and then persists it, so a caller needs only
	 * this one call. With null data nothing is written.
	 */
	public void savePanel() {
		if (_dpData == null) {
			return;
		}
		_dpData.setTriangleFillColor(fillColorCombo.getSelectedColor());
		_dpData.setReachOutlineColor(reachOutlineColorCombo.getSelectedColor());
		_dpData.setReachFillColor(reachFillColorCombo.getSelectedColor());
		_dpData.setDamColor(damColorCombo.getSelectedColor());
		
		_dpData.setDrawName(drawNameCB.isSelected());
		_dpData.setDrawRPolygon(drawRPolygonCB.isSelected());
		
		// Both width casts take the selected item as an Integer, the type of every item in the
		// options list.
		_dpData.setMinDamWidth((Integer) damWidthCombo.getSelectedItem());
		_dpData.setReachWidth((Integer) reachWidthCombo.getSelectedItem());
		
		_dpData.setNameFont(nameFontBtn.getFont());
		_dpData.setTriangleOutlineColor(outlineColorCombo.getSelectedColor());
		// save runs last, after all ten values are set, so the stored properties contain every
		// change.
		_dpData.save();
	}
}
