/*
 * Builds the animation options panel: layer drawing order, accumulated or incremental sequence,
 * legend display and its options, scale choice, and whether and how frames are saved as image
 * files. The full constructor creates the widgets through initComponents and then loads their
 * starting state from the workstation manager. The buttons, check boxes, combo boxes and pattern
 * field each get a small package listener class that calls back into one handler here. Most
 * handlers end in updateFieldVisibility, which shows or hides the save fields and refreshes the
 * sample filename. Nothing reaches the workstation manager until the owner calls updateSettings,
 * which writes every choice back and reports an invalid filename pattern through the error list.
 */
package hec.metvue.gui.dialogs.animate;

import hec.metvue.client.util.DateTimePatternUtil;
import hec.metvue.gui.dialogs.helpers.ObjectOrderingControl;
import hec.metvue.gui.dialogs.scaleeditors.ScaleDialog;
import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ImageRecord;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.windows.WindowManager;

import rma.swing.WindowUtilities;

public class AnimateOptionsPanel extends JPanel {
	final private IWorkstationManager _workstationManager;
	final private BufferedImage _mapPanelImage;
	final private BufferedImage _legendImage;

	/**
	 * Layers handed to the ordering control; it must be assigned before initComponents runs,
	 * because that control is built from it.
	 */
	private List<IOrderingSupport> _layersToOrder;
	/**
	 * Holds the legend options dialog only while openLegendOptions is running; it is null before
	 * and after.
	 */
	LegendOptionsDialog _legendOptionsDialog = null;
	/**
	 * Legend settings accepted from the options dialog; stays null until the user confirms that
	 * dialog once, and updateSettings copies them to the workstation manager only when non-null.
	 */
	AnimateLegendSettings _legendSettings = null;

	/**
	 * Builds the panel with no workstation manager and an empty layer list, so the combo boxes get
	 * no entries and no saved state is loaded.
	 */
	public AnimateOptionsPanel() {
		_workstationManager = null;
		_mapPanelImage = null;
		_legendImage = null;
		_layersToOrder = new ArrayList<IOrderingSupport>();
		initComponents();
	}

	/**
	 * Builds the widgets first, because _objectOrderingControl and every field touched below exist
	 * only after initComponents. If scaleName is not among the manager's names,
	 * JComboBox.setSelectedItem leaves the selection unchanged, which is the first name because
	 * the new model already selects its first entry.
	 */
	public AnimateOptionsPanel(IWorkstationManager wm, BufferedImage mapImage, BufferedImage legendImage, List<IOrderingSupport> layers, String scaleName) {
		_workstationManager = wm;
		_mapPanelImage = mapImage;
		_legendImage = legendImage;
		_layersToOrder = layers;
		initComponents();

		_objectOrderingControl.setButtonLabels(new String[]{"Plot First", "Plot Earlier", "Plot Later", "Plot Last"});

		// With no workstation manager the widgets keep the defaults set in initComponents.
		if (_workstationManager == null) {
			return;
		}

		jRadioButtonSequenceIncremental.setSelected(!_workstationManager.isAnimationModeAccumulate());
		jRadioButtonSequenceAccumulated.setSelected(_workstationManager.isAnimationModeAccumulate());

		jComboBoxDepthScale.setModel(new DefaultComboBoxModel<>(_workstationManager.getScaleManager().getScaleNames(true)));
		jComboBoxDepthScale.setSelectedItem(scaleName);

		jCheckBoxShowLegend.setSelected(_workstationManager.isAnimationShowLegend());
		jCheckBoxSaveImages.setSelected(_workstationManager.isAnimationKeepImages());
		jTextFieldImageFilenamePattern.setText(_workstationManager.getAnimationFilenameTemplatePrefix());

		// Normalizes the save types: each is trimmed and lowercased, blanks are dropped, and the
		// TreeSet removes duplicates and sorts, so " PNG", "png" and "Jpg" become jpg, png.
		final String[] saveTypes = ImageRecord.getImageSaveTyupes();
		Set<String> lowercaseSortedSaveTypes = new TreeSet<>();
		for (String s : saveTypes) {
			String lowercase = s.trim().toLowerCase();
			if (!lowercase.isEmpty()) {
				lowercaseSortedSaveTypes.add(lowercase);
			}
		}
		ComboBoxModel<String> selectableImageSaveTypes = new DefaultComboBoxModel<>(lowercaseSortedSaveTypes.toArray(new String[lowercaseSortedSaveTypes.size()]));
		jComboBoxImageSaveType.setModel(selectableImageSaveTypes);
		// The stored type is matched against the lowercased list with equals, so a stored value
		// that differs in case or spacing leaves the first entry selected.
		jComboBoxImageSaveType.setSelectedItem(_workstationManager.getAnimationImageSaveType());
		// Brings field visibility in line with the check boxes just loaded and fills in the sample
		// filename.
		updateFieldVisibility();
	}

	/**
	 * Shows the pattern, save type, sample and default-pattern controls only while Save Image
	 * Sequence is checked, and enables the legend Options button only while Show Legend is
	 * checked. It then recomputes the sample filename, so every handler that calls this also keeps
	 * the sample current.
	 */
	private void updateFieldVisibility() {
		jLabelImageFilenamePattern.setVisible(jCheckBoxSaveImages.isSelected());
		jTextFieldImageFilenamePattern.setVisible(jCheckBoxSaveImages.isSelected());
		jLabelImageSaveType.setVisible(jCheckBoxSaveImages.isSelected());
		jComboBoxImageSaveType.setVisible(jCheckBoxSaveImages.isSelected());
		jLabelSampleImageFilename.setVisible(jCheckBoxSaveImages.isSelected());
		jTextFieldSampleImageFilename.setVisible(jCheckBoxSaveImages.isSelected());
		jButtonSetDefaultImagePattern.setVisible(jCheckBoxSaveImages.isSelected());
		jButtonLegendOptions.setEnabled(jCheckBoxShowLegend.isSelected());
		refreshSampleFilename();
	}


	
	/**
	 * Creates every widget, sets its text and listener, and lays them out with GroupLayout. The
	 * vertical group stacks the layer label, ordering control, sequence radios, legend row, scale
	 * row, save check box, then the pattern, save type and sample rows.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		_objectOrderingControl = new ObjectOrderingControl(_layersToOrder, true);
		jLabel1 = new JLabel();
		jRadioButtonSequenceAccumulated = new JRadioButton();
		jRadioButtonSequenceIncremental = new JRadioButton();
		jLabelDepthScale = new JLabel();
		jComboBoxDepthScale = new JComboBox<>();
		jButtonSelectDepthScale = new JButton();
		jLabelImageFilenamePattern = new JLabel();
		jLabelSampleImageFilename = new JLabel();
		jTextFieldImageFilenamePattern = new JTextField();
		jTextFieldSampleImageFilename = new JTextField();
		jButtonSetDefaultImagePattern = new JButton();
		jCheckBoxSaveImages = new JCheckBox();
		jComboBoxImageSaveType = new JComboBox<>();
		jLabelImageSaveType = new JLabel();
		jCheckBoxShowLegend = new JCheckBox();
		jButtonLegendOptions = new JButton();

		jLabel1.setText("Layers to draw:");

		// Sharing buttonGroup1 makes the two sequence radio buttons mutually exclusive.
		buttonGroup1.add(jRadioButtonSequenceAccumulated);
		jRadioButtonSequenceAccumulated.setText("Accumulated Sequence");

		buttonGroup1.add(jRadioButtonSequenceIncremental);
		jRadioButtonSequenceIncremental.setText("Incremental Sequence");

		jLabelDepthScale.setText("Scale:");

		jComboBoxDepthScale.setToolTipText("<html>This defines the list of depth for which areas are computed<br>The units are the based on the image being displayed</html>");
		jComboBoxDepthScale.addActionListener(new PanelDepthScaleListener(this));

		jButtonSelectDepthScale.setText("...");
		jButtonSelectDepthScale.addActionListener(new PanelSelectDepthScaleListener(this));

		jLabelImageFilenamePattern.setText("Image Output File Pattern:");
		jLabelSampleImageFilename.setText("Sample Output Filename:");

		// Starting pattern, replaced by the saved prefix in the full constructor; the focus
		// listener recomputes the sample whenever this field loses focus.
		jTextFieldImageFilenamePattern.setText("%l%b%ddMMMyyyy_HHmm%.%e");
		jTextFieldImageFilenamePattern.setToolTipText(
			"<html>Use a Java Date format string to act as a placeholder for the filename.<br>\n"
				+ "An example would be as %ddMMMyyyy%<br>\n"
				+ "It is possible to segregate the images into different directories<br>\n"
				+ "by using a format string such as 'C:\\%yyyy_MM%\\%ddMMMyyyyHHmm%<br>\n"
				+ "Use:<br>\n"
				+ "%nnn% for sequence number (number of n's sets width of number)<br>\n"
				+ "%t% for temporary directory<br>\n"
				+ "%durfmt1% for duration such as 1HR<br>\n"
				+ "%durfmt2% for duration that follows the XML schema 'duration' standard<br>\n"
				+ "%s:[any valid java date format]% to use the start time of the TIN<br>\n"
				+ "%e:[any valid java date format]% to use the end  time of the TIN (the 'e:' is optional)<br>\n"
				+ "</html>\n");
		jTextFieldImageFilenamePattern.addFocusListener(new FocusLostPanelListener(this));

		jTextFieldSampleImageFilename.setEditable(false);
		// Placeholder text only; the first call to refreshSampleFilename overwrites it.
		jTextFieldSampleImageFilename.setText("C:\\studies\\red\\hmr52\\align240-18Jul2013_0100.tin");
		jTextFieldSampleImageFilename.setToolTipText("This shows a sample of the filename that would be created for the given file pattern.");

		jButtonSetDefaultImagePattern.setText("Default pattern");
		jButtonSetDefaultImagePattern.setToolTipText("Press this to set the fileanme pattern back to default");
		jButtonSetDefaultImagePattern.addActionListener(new PanelDefaultPatternListener(this));

		jCheckBoxSaveImages.setText("Save Image Sequence to Files");
		jCheckBoxSaveImages.addActionListener(new PanelSaveImagesListener(this));

		jComboBoxImageSaveType.addActionListener(new PanelImageSaveTypeListener(this));

		jLabelImageSaveType.setText("Image Save Type");

		jCheckBoxShowLegend.setText("Show Legend");
		jCheckBoxShowLegend.addActionListener(new PanelShowLegendListener(this));

		jButtonLegendOptions.setText("Options...");
		jButtonLegendOptions.addActionListener(new PanelLegendOptionsListener(this));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap(263, Short.MAX_VALUE)
					.addComponent(jLabel1)
					.addGap(233, 233, 233))
				.addComponent(_objectOrderingControl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup()
					.addComponent(jCheckBoxShowLegend)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jButtonLegendOptions)
					.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(layout.createSequentialGroup()
					.addComponent(jLabelDepthScale)
					.addGap(4, 4, 4)
					.addComponent(jComboBoxDepthScale, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jButtonSelectDepthScale, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
					.addGap(97, 97, 97))
				.addGroup(layout.createSequentialGroup()
					.addGap(8, 8, 8)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jLabelSampleImageFilename)
						.addComponent(jLabelImageFilenamePattern, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabelImageSaveType, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jComboBoxImageSaveType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jTextFieldSampleImageFilename, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
						.addComponent(jTextFieldImageFilenamePattern, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jButtonSetDefaultImagePattern))
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(jRadioButtonSequenceAccumulated)
							.addGap(18, 18, 18)
							.addComponent(jRadioButtonSequenceIncremental))
						.addComponent(jCheckBoxSaveImages))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(jLabel1)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(_objectOrderingControl, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jRadioButtonSequenceAccumulated)
						.addComponent(jRadioButtonSequenceIncremental))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jCheckBoxShowLegend)
						.addComponent(jButtonLegendOptions))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabelDepthScale)
						.addComponent(jComboBoxDepthScale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jButtonSelectDepthScale))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jCheckBoxSaveImages)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jTextFieldImageFilenamePattern, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabelImageFilenamePattern)
						.addComponent(jButtonSetDefaultImagePattern))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jComboBoxImageSaveType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabelImageSaveType))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabelSampleImageFilename)
						.addComponent(jTextFieldSampleImageFilename, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
	}

	/**
	 * Opens a ScaleDialog preset to the current combo selection and reads the chosen name back
	 * once setVisible returns. The combo is then reloaded from the scale manager so it lists the
	 * manager's names as they stand after the dialog; a chosen name absent from that list leaves
	 * the first entry selected. Any exception is caught and ignored, leaving the combo as it was
	 * at that point.
	 */
	void chooseDepthScale(ActionEvent evt) {
		ScaleDialog scaleDialog = new ScaleDialog(WindowManager.getDefault().getMainWindow(), true, _workstationManager, false, false, true);
		try {
			scaleDialog.setSelectedScaleName((String) jComboBoxDepthScale.getSelectedItem());
			scaleDialog.setLocationRelativeTo(this);
			scaleDialog.setVisible(true);
			String selectedName = scaleDialog.getSelectedScaleName();
			jComboBoxDepthScale.setModel(new DefaultComboBoxModel<>(_workstationManager.getScaleManager().getScaleNames(true)));
			jComboBoxDepthScale.setSelectedItem(selectedName);
		} catch (Exception e) {
		}


	}

	/**
	 * Recomputes the sample so edits to the pattern show once the field loses focus.
	 */
	void onFilenameFocusLost(FocusEvent evt) {
		refreshSampleFilename();
	}

	/**
	 * Restores the same pattern that updateSettings stores when saving is off, then refreshes
	 * visibility and the sample.
	 */
	final void resetFilenamePattern(ActionEvent evt) {
		jTextFieldImageFilenamePattern.setText("%t%MetVue.%n%.");
		updateFieldVisibility();
	}

	/**
	 * Toggling Save Image Sequence shows or hides the save fields.
	 */
	final void onSaveImagesChanged(ActionEvent evt) {
		updateFieldVisibility();
	}

	/**
	 * A new save type changes the suffix appended in refreshSampleFilename, so the sample is
	 * recomputed.
	 */
	final void onImageSaveTypeChanged(ActionEvent evt) {
		updateFieldVisibility();
	}

	/**
	 * Looks up the chosen scale by name through the scale manager and discards the result; any
	 * exception, such as from a null selection or a null workstation manager, is caught and
	 * ignored.
	 */
	final void onDepthScaleChanged(ActionEvent evt) {
		try {
			_workstationManager.getScaleManager().getScale(jComboBoxDepthScale.getSelectedItem().toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Toggling Show Legend enables or disables the legend Options button.
	 */
	final void onShowLegendChanged(ActionEvent evt) {
		updateFieldVisibility();
	}

	/**
	 * Edits a copy of the legend settings: one built from the workstation manager the first time,
	 * otherwise a copy of the last accepted settings. Only when the dialog's exit option is 0 are
	 * its values written into the copy and kept as _legendSettings; any other exit leaves the
	 * earlier settings untouched. The dialog is disposed and cleared each time, and nothing
	 * reaches the workstation manager before updateSettings.
	 */
	final void openLegendOptions(ActionEvent evt) {
		AnimateLegendSettings tmpLegendSettings;

		if (_legendSettings == null) {
			tmpLegendSettings = new AnimateLegendSettings(_workstationManager);
		} else {
			tmpLegendSettings = new AnimateLegendSettings(_legendSettings);
		}

		_legendOptionsDialog = new LegendOptionsDialog(WindowManager.getDefault().getMainWindow(), true, tmpLegendSettings, _mapPanelImage, _legendImage);
		_legendOptionsDialog.setLocationRelativeTo(this);

		WindowUtilities.toFront(_legendOptionsDialog);
		_legendOptionsDialog.setVisible(true);
		if (_legendOptionsDialog.getExitOption() == 0) {
			_legendOptionsDialog.updateSettings();
			_legendSettings = tmpLegendSettings;
		}

		_legendOptionsDialog.dispose();
		_legendOptionsDialog = null;
	}



	/**
	 * Returns the layers in the order the user arranged in the ordering control.
	 */
	public List<IOrderingSupport> getLayerObjects() {
		return _objectOrderingControl.getOrderedData();
	}

	public String getScaleName() {
		return jComboBoxDepthScale.getSelectedItem().toString();
	}

	/**
	 * Expands the pattern text with the selected save type appended, using the current time as
	 * both start and end, so pattern %t%MetVue.%n%. with type png is passed as %t%MetVue.%n%.png.
	 * A null result puts "invalid pattern" in the sample field and is returned as null, which
	 * updateSettings treats as an invalid pattern.
	 */
	private String refreshSampleFilename() {
		Date startDate = new Date(); // create a Date for today
		Date endDate = startDate;
		String name = DateTimePatternUtil.getStringFromPattern(jTextFieldImageFilenamePattern.getText()+jComboBoxImageSaveType.getSelectedItem().toString(), startDate, endDate);
		jTextFieldSampleImageFilename.setText(name == null ? "invalid pattern" : name);
		return name;
	}

	/**
	 * Writes every panel choice to the workstation manager. It returns false and adds a SEVERE
	 * message to errors when saving is on and the pattern fails to expand, yet the settings are
	 * still written in that case. An invalid pattern with saving off is not reported.
	 */
	public boolean updateSettings(List<ErrorMessage> errors) {

		boolean retval = true;
		String checkPattern = refreshSampleFilename();
		if (jCheckBoxSaveImages.isSelected() && checkPattern == null) {
			errors.add(new ErrorMessage(Level.SEVERE, "Filename Pattern is Invalid"));
			retval = false;
		}

		_workstationManager.setAnimationModeAccumulate(jRadioButtonSequenceAccumulated.isSelected());
		_workstationManager.setAnimationKeepImages(jCheckBoxSaveImages.isSelected());
		// With saving off, the default pattern is stored instead of the field text.
		_workstationManager.setAnimationFilenameTemplatePrefix(jCheckBoxSaveImages.isSelected() ? jTextFieldImageFilenamePattern.getText() : "%t%MetVue.%n%.");
		_workstationManager.setAnimationImageSaveType(jComboBoxImageSaveType.getSelectedItem().toString());
		_workstationManager.setAnimationShowLegend(jCheckBoxShowLegend.isSelected());

		// Legend tiling values are copied only if the legend options dialog was accepted at least
		// once in this panel.
		if (_legendSettings != null) {
			_workstationManager.setAnimateTileLegend(_legendSettings.isAnimateTileLegend());
			_workstationManager.setAnimateLegendTileSide(_legendSettings.getAnimateLegendTileSide());
			_workstationManager.setAnimateLegendTileXSize(_legendSettings.getAnimateLegendTileXSize());
			_workstationManager.setAnimateLegendTileYSize(_legendSettings.getAnimateLegendTileYSize());
			_workstationManager.setAnimateLegendLayeredRect(_legendSettings.getAnimateLegendLayeredRect());
			_workstationManager.setAnimateLegendLayerBkgTransparent(_legendSettings.isAnimateLegendLayerBkgTransparent());
		}
		return retval;
	}

	/**
	 * Created in initComponents from _layersToOrder; it holds the layer order that getLayerObjects
	 * returns.
	 */
	private ObjectOrderingControl _objectOrderingControl;
	private JButton jButtonLegendOptions;
	private JButton jButtonSelectDepthScale;
	protected JButton jButtonSetDefaultImagePattern;
	private JCheckBox jCheckBoxSaveImages;
	private JCheckBox jCheckBoxShowLegend;
	private JComboBox<String> jComboBoxDepthScale;
	private JComboBox<String> jComboBoxImageSaveType;
	private JLabel jLabel1;
	private JLabel jLabelDepthScale;
	protected JLabel jLabelImageFilenamePattern;
	protected JLabel jLabelImageSaveType;
	protected JLabel jLabelSampleImageFilename;
	private JRadioButton jRadioButtonSequenceAccumulated;
	private JRadioButton jRadioButtonSequenceIncremental;
	protected JTextField jTextFieldImageFilenamePattern;
	protected JTextField jTextFieldSampleImageFilename;
	private ButtonGroup buttonGroup1;

}
