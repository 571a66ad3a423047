/*
 * Swing panel that edits the time filters held in a read settings object. There are two filters: a
 * date range, edited through a StartTimeEndTimePanel, and an interval, chosen as 1 Hour, 1 Day, or
 * a count and unit. The main constructor builds the controls, copies the stored options into them,
 * applies enablement and labels, and then listens for date-range changes. Each user action writes
 * its value straight into getTimeFilterOptions(), refreshes the visual cues where they can change,
 * and asks the ITinSelector to start a background selection. A toggle button collapses the
 * controls, and the collapsed label lists the filters that are on.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.util.gui.StartTimeEndTimePanel;
import hec.metvue.util.gui.Util;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import org.openide.util.Lookup;

public class TimeFilterPanel extends JPanel implements PropertyChangeListener
{
	/**
	 * Every handler reads and writes the time filter options of this object; when it is null, the
	 * main constructor leaves the whole panel disabled and loads nothing.
	 */
	private ITINProviderReadSettings _tinProviderReadSettings;
	/**
	 * Asked to start a background selection after each settings change made through this panel.
	 */
	private ITinSelector _selector;
	/**
	 * Both arrow icons stay null when their image resource is not found, and the toggle button
	 * then shows no icon.
	 */
	private Icon _upIcon = null;
	private Icon _downIcon = null;
	/**
	 * initComponents passes this zone to the StartTimeEndTimePanel it creates, so the zone must be
	 * set before initComponents runs.
	 */
	private TimeZone _displayTimeZone = TimeZone.getDefault();
	
	/**
	 * Creates new form TimeFilterPanel
	 */
	public TimeFilterPanel()
	{
		// Builds the controls only: no settings are loaded, no selector is set, and the arrow
		// icons stay null.
		initComponents();
	}

	public TimeFilterPanel(ITinSelector a_selector, ITINProviderReadSettings a_providerReadSettings, TimeZone a_displayTimeZone)
	{
		_selector = a_selector;
		_tinProviderReadSettings = a_providerReadSettings;
		// A null zone falls back to the JVM default, so the date panel always gets a zone.
		_displayTimeZone = a_displayTimeZone == null ? TimeZone.getDefault() : a_displayTimeZone;
		// The icons are loaded before setVisualCues runs, so the toggle shows its arrow from the
		// first display.
		loadArrowIcons();
		initComponents();
		if (_tinProviderReadSettings == null)
		{
			// no settings to edit (a layout mock-up): the filters show disabled
			Util.cascadeEnableComponent(this, false);
			return;
		}
		loadSettings();
		// Applies enablement, labels and visibility from the loaded values; because loadSettings
		// cleared the toggle, the filter section starts hidden.
		setVisualCues();
		registerListeners();
		refreshVisualCues(null);
	}

	private void registerListeners()
	{
		// Date-range edits are the only ones that arrive as property changes. Because this runs
		// after loadSettings, property events fired while the dates were being loaded never reach
		// propertyChange.
		startTimeEndTimePanel.addPropertyChangeListener(this);
	}

	private void loadArrowIcons()
	{
		// Resources are resolved through the ClassLoader registered in the NetBeans default
		// Lookup, not through this class's own loader.
		Lookup lkp = Lookup.getDefault();
		ClassLoader clsLoader = lkp.lookup(ClassLoader.class);

		URL uri = clsLoader.getResource("hec/metvue/util/resources/icons/DownArrow.png");
		if (uri != null)
			_downIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(uri));

		uri = clsLoader.getResource("hec/metvue/util/resources/icons/UpArrow.png");
		if (uri != null)
			_upIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(uri));
	}

    /**
     * Creates and lays out every control and wires each one to its handler; it reads only
     * _displayTimeZone and touches no settings, so it can run before any settings are loaded.
     */
    private void initComponents()
	{
        buttonGroup1 = new ButtonGroup();
        jLabelExpandCollapseTimeFilters = new JLabel();
        jToggleButtonExpandCollapseTimeFilters = new JToggleButton();
        jPanelTimeFilters = new JPanel();
        jCheckBoxFilterByTimespan = new JCheckBox();
        startTimeEndTimePanel = new StartTimeEndTimePanel(_displayTimeZone);
        jCheckBoxFilterByDuration = new JCheckBox();
        jRadioButtonDuration1Hour = new JRadioButton();
        jRadioButtonDuration1Day = new JRadioButton();
        jRadioButtonDurationOther = new JRadioButton();
        jSpinnerDurationCount = new JSpinner();
        jComboBoxDuration = new JComboBox<>();

        jLabelExpandCollapseTimeFilters.setText("Time Filters...");

        jToggleButtonExpandCollapseTimeFilters.setMaximumSize(new Dimension(22, 22));
        jToggleButtonExpandCollapseTimeFilters.setMinimumSize(new Dimension(22, 22));
        jToggleButtonExpandCollapseTimeFilters.setPreferredSize(new Dimension(22, 22));
        // The toggle only refreshes the cues, which show or hide the filter section; it changes no
        // settings and starts no selection.
        jToggleButtonExpandCollapseTimeFilters.addActionListener(e -> handleExpandCollapse(this, e));

        jCheckBoxFilterByTimespan.setText("Filter by Date Range");
        jCheckBoxFilterByTimespan.addActionListener(this::onTimespanToggled);

        jCheckBoxFilterByDuration.setText("Filter by Interval");
        jCheckBoxFilterByDuration.addActionListener(this::onDurationToggled);

        // All three duration choices share buttonGroup1, so selecting one clears the other two.
        buttonGroup1.add(jRadioButtonDuration1Hour);
        jRadioButtonDuration1Hour.setText("1 Hour");
        jRadioButtonDuration1Hour.addActionListener(this::onHourSelected);

        buttonGroup1.add(jRadioButtonDuration1Day);
        jRadioButtonDuration1Day.setText("1 Day");
        jRadioButtonDuration1Day.addActionListener(this::onDaySelected);

        buttonGroup1.add(jRadioButtonDurationOther);
        jRadioButtonDurationOther.setText("Other:");
        jRadioButtonDurationOther.addActionListener(this::onOtherDurationSelected);

        // Integer model starting at 0, with no upper limit and a step of 1, so getValue yields an
        // Integer and the (int) casts in the handlers hold.
        jSpinnerDurationCount.setModel(new SpinnerNumberModel(0, 0, null, 1));
        jSpinnerDurationCount.addChangeListener(e -> handleDurationCountChanged(this, e));

        jComboBoxDuration.addActionListener(this::onDurationIntervalChanged);

        // The inner panel holds every filter control and is the part hidden when collapsed; from
        // top to bottom it has the date-range checkbox, the date panel, and the interval row.
        GroupLayout jPanelTimeFiltersLayout = new GroupLayout(jPanelTimeFilters);
        jPanelTimeFilters.setLayout(jPanelTimeFiltersLayout);
        jPanelTimeFiltersLayout.setHorizontalGroup(
            jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTimeFiltersLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTimeFiltersLayout.createSequentialGroup()
                        .addComponent(jCheckBoxFilterByDuration)
                        .addGap(12, 12, 12)
                        .addComponent(jRadioButtonDuration1Hour)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonDuration1Day)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonDurationOther)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSpinnerDurationCount, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxDuration, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jCheckBoxFilterByTimespan)
                    .addComponent(startTimeEndTimePanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 584, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelTimeFiltersLayout.setVerticalGroup(
            jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTimeFiltersLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCheckBoxFilterByTimespan)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(startTimeEndTimePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTimeFiltersLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxFilterByDuration)
                    .addComponent(jRadioButtonDuration1Hour)
                    .addComponent(jRadioButtonDuration1Day)
                    .addComponent(jRadioButtonDurationOther)
                    .addComponent(jSpinnerDurationCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxDuration, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // Outer layout: the toggle and its label on the top row, a 7-pixel gap, then the filter
        // section stretched to the full width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelTimeFilters, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToggleButtonExpandCollapseTimeFilters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelExpandCollapseTimeFilters, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelExpandCollapseTimeFilters)
                    .addComponent(jToggleButtonExpandCollapseTimeFilters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addComponent(jPanelTimeFilters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

	/**
	 * The event is ignored; the toggle passes its action event and the constructor passes null.
	 */
	private void refreshVisualCues(ActionEvent evt)
	{
		setVisualCues();
	}

	/**
	 * Stores the date-range flag, then refreshes the cues, because both the collapsed label and
	 * the date panel's visibility depend on it.
	 */
	final void onTimespanToggled(ActionEvent evt)
	{
		_tinProviderReadSettings.getTimeFilterOptions().setEnableTimeFiltering(jCheckBoxFilterByTimespan.isSelected());
		setVisualCues();
		_selector.startBackgroundSelector();
	}

	/**
	 * Stores the interval flag; the refresh enables or disables the radio buttons, and through
	 * them the spinner and combo box.
	 */
	final void onDurationToggled(ActionEvent evt)
	{
		_tinProviderReadSettings.getTimeFilterOptions().setEnableDurationFiltering(jCheckBoxFilterByDuration.isSelected());
		setVisualCues();
		_selector.startBackgroundSelector();
	}

	/**
	 * Stores 1 × Hours without touching the spinner or combo box, which keep their values; the
	 * refresh then disables both, since Other is no longer selected.
	 */
	final void onHourSelected(ActionEvent evt)
	{
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount(1);
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval(IDateTimeHelper$DURATIONCHOICES.Hours);
		setVisualCues();
		_selector.startBackgroundSelector();
	}

	final void onDaySelected(ActionEvent evt)
	{
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount(1);
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval(IDateTimeHelper$DURATIONCHOICES.Days);
		setVisualCues();
		_selector.startBackgroundSelector();
	}

	/**
	 * Stores the spinner count and combo unit as they stand, so choosing Other again restores
	 * whatever was last entered there, for example 6 and Hours.
	 */
	final void onOtherDurationSelected(ActionEvent evt)
	{
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount((int) jSpinnerDurationCount.getValue());
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval((IDateTimeHelper$DURATIONCHOICES) jComboBoxDuration.getSelectedItem());
		setVisualCues();
		_selector.startBackgroundSelector();
	}

	/**
	 * Does not refresh the cues, because the count affects neither labels nor enablement. It is
	 * reached through handleDurationCountChanged.
	 */
	private void onDurationCountChanged(ChangeEvent e)
	{
		// The spinner is enabled only while Other is selected, so a user edit here pairs with the
		// unit in the combo box.
		_tinProviderReadSettings.getTimeFilterOptions().setDurationAmount((int) jSpinnerDurationCount.getValue());
		_selector.startBackgroundSelector();
	}

	/**
	 * Like the count handler, this skips the cue refresh; the combo box is enabled only while
	 * Other is selected.
	 */
	final void onDurationIntervalChanged(ActionEvent evt)
	{
		_tinProviderReadSettings.getTimeFilterOptions().setDurationInterval((IDateTimeHelper$DURATIONCHOICES) jComboBoxDuration.getSelectedItem());
		_selector.startBackgroundSelector();
	}

	/**
	 * Copies every stored time filter option into the controls: the interval settings, both
	 * date-range ends with their relative flags, explicit dates and offsets, and the filter type.
	 */
	private void loadSettings()
	{
		// The model is filled here rather than in initComponents, and before the setSelectedItem
		// below so the stored interval can be found in it; without settings, the combo box stays
		// empty.
		jComboBoxDuration.setModel(new DefaultComboBoxModel<>(IDateTimeHelper$DURATIONCHOICES.values()));
		jCheckBoxFilterByTimespan.setSelected(_tinProviderReadSettings.getTimeFilterOptions().isEnableTimeFiltering());
		jSpinnerDurationCount.setValue(_tinProviderReadSettings.getTimeFilterOptions().getDurationAmount());
		jComboBoxDuration.setSelectedItem(_tinProviderReadSettings.getTimeFilterOptions().getDurationInterval());
		startTimeEndTimePanel.setTimeFilteringType(_tinProviderReadSettings.getTimeFilterOptions().getTimeSpanFilteringType());
		startTimeEndTimePanel.getStartDatePanel().setDateRelative(_tinProviderReadSettings.getTimeFilterOptions().isBegDateRelative());
		startTimeEndTimePanel.getStartDatePanel().setExplicitDate(_tinProviderReadSettings.getTimeFilterOptions().getAbsoluteBegDate());
		startTimeEndTimePanel.getStartDatePanel().setRelativeDateOffset(_tinProviderReadSettings.getTimeFilterOptions().getRelativeBegDateMs());
		startTimeEndTimePanel.getEndDatePanel().setDateRelative(_tinProviderReadSettings.getTimeFilterOptions().isEndDateRelative());
		startTimeEndTimePanel.getEndDatePanel().setExplicitDate(_tinProviderReadSettings.getTimeFilterOptions().getAbsoluteEndDate());
		startTimeEndTimePanel.getEndDatePanel().setRelativeDateOffset(_tinProviderReadSettings.getTimeFilterOptions().getRelativeEndDateMs());
		jCheckBoxFilterByDuration.setSelected(_tinProviderReadSettings.getTimeFilterOptions().isEnableDurationFiltering());
		updateDurationChoice();
		// Starts collapsed, so the later setVisualCues call hides the section and shows the
		// summary label.
		jToggleButtonExpandCollapseTimeFilters.setSelected(false);
	}

	// Selects the radio button matching the stored duration (exactly one hour, one day, or other).
	private void updateDurationChoice()
	{
		// The choice uses the total span (unit milliseconds × count), not the stored pair. For
		// example, a count of 0 gives a total of 0, which can never equal one unit, so Other is
		// selected whatever the unit.
		long interim = _tinProviderReadSettings.getTimeFilterOptions().getDurationInterval().getMilliseconds() * _tinProviderReadSettings.getTimeFilterOptions().getDurationAmount();
		IDateTimeHelper$DURATIONCHOICES dc = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(interim);
		if (dc == IDateTimeHelper$DURATIONCHOICES.Hours && (interim / dc.getMilliseconds()) == 1)
			jRadioButtonDuration1Hour.setSelected(true);
		else if (dc == IDateTimeHelper$DURATIONCHOICES.Days && (interim / dc.getMilliseconds()) == 1)
			jRadioButtonDuration1Day.setSelected(true);
		else
			jRadioButtonDurationOther.setSelected(true);
	}

	/**
	 * Derives icon, label, visibility and enablement only from the current control states, so it
	 * can be called again after any change without side effects on the settings.
	 */
	public void setVisualCues()
	{
		Util.cascadeEnableComponent(startTimeEndTimePanel, jCheckBoxFilterByTimespan.isEnabled());
		// Expanded, the label offers to hide the section; collapsed, it summarises which filters
		// are on.
		if (jToggleButtonExpandCollapseTimeFilters.isSelected())
		{
			jToggleButtonExpandCollapseTimeFilters.setIcon(_upIcon);
			jLabelExpandCollapseTimeFilters.setText("Hide Time Filters...");
		}
		else
		{
			jToggleButtonExpandCollapseTimeFilters.setIcon(_downIcon);
			// With both filters on, the label reads "<html>Active Filters:
			// &nbsp;&nbsp;<b>Time</b>&nbsp;&nbsp;&nbsp;<b>Duration</b></html>". With neither on,
			// it reverts to "Time Filters...".
			String expFilterDetails = "";
			if (jCheckBoxFilterByTimespan.isSelected())
				expFilterDetails += "&nbsp;&nbsp;<b>Time</b>";
			if (jCheckBoxFilterByDuration.isSelected())
				expFilterDetails += "&nbsp;&nbsp;&nbsp;<b>Duration</b>";
			// The closing tag is appended in both cases, so the plain caption is also rendered as
			// HTML.
			String labelText = expFilterDetails.equals("") ? "<html>Time Filters..." : "<html>Active Filters: " + expFilterDetails;
			labelText += "</html>";
			jLabelExpandCollapseTimeFilters.setText(labelText);
		}
		// The date panel is shown only when the section is expanded and date-range filtering is
		// on.
		startTimeEndTimePanel.setVisible(jToggleButtonExpandCollapseTimeFilters.isSelected() && jCheckBoxFilterByTimespan.isSelected());
		jPanelTimeFilters.setVisible(jToggleButtonExpandCollapseTimeFilters.isSelected());
		// The radio buttons follow the interval checkbox, while the spinner and combo box also
		// need Other selected, so choosing 1 Hour or 1 Day leaves them disabled.
		jRadioButtonDuration1Day.setEnabled(jCheckBoxFilterByDuration.isSelected());
		jRadioButtonDuration1Hour.setEnabled(jCheckBoxFilterByDuration.isSelected());
		jRadioButtonDurationOther.setEnabled(jCheckBoxFilterByDuration.isSelected());
		jSpinnerDurationCount.setEnabled(jRadioButtonDurationOther.isEnabled() && jRadioButtonDurationOther.isSelected());
		jComboBoxDuration.setEnabled(jRadioButtonDurationOther.isEnabled() && jRadioButtonDurationOther.isSelected());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Other property events from the date panel, such as Swing's own bound properties, are
		// ignored. On a match, the whole date-range state is copied back (the filter type and, for
		// each end, the relative flag, explicit date and offset), so the stored options match the
		// panel whichever field changed.
		if (evt.getPropertyName().equals("timespaninfochanged"))
		{
			_tinProviderReadSettings.getTimeFilterOptions().setTimeSpanFilteringType(startTimeEndTimePanel.getTimeFilteringType());
			_tinProviderReadSettings.getTimeFilterOptions().setIsBegDateRelative(startTimeEndTimePanel.getStartDatePanel().isDateRelative());
			_tinProviderReadSettings.getTimeFilterOptions().setAbsoluteBegDate(startTimeEndTimePanel.getStartDatePanel().getExplicitDate());
			_tinProviderReadSettings.getTimeFilterOptions().setRelativeBegDateMs(startTimeEndTimePanel.getStartDatePanel().getRelativeDateOffset());
			_tinProviderReadSettings.getTimeFilterOptions().setIsEndDateRelative(startTimeEndTimePanel.getEndDatePanel().isDateRelative());
			_tinProviderReadSettings.getTimeFilterOptions().setAbsoluteEndDate(startTimeEndTimePanel.getEndDatePanel().getExplicitDate());
			_tinProviderReadSettings.getTimeFilterOptions().setRelativeEndDateMs(startTimeEndTimePanel.getEndDatePanel().getRelativeDateOffset());
			setVisualCues();
			_selector.startBackgroundSelector();
		}
	}

	/**
	 * Returns the live panel; edits made through it reach the settings only when they raise the
	 * "timespaninfochanged" property event.
	 */
	public StartTimeEndTimePanel getStartTimeEndTimePanel()
	{
		return startTimeEndTimePanel;
	}

	// Accessors through which the listener classes reach the private handlers.
	static void handleExpandCollapse(TimeFilterPanel panel, ActionEvent event)
	{
		// The event is passed on, but refreshVisualCues ignores it.
		panel.refreshVisualCues(event);
	}

	static void handleDurationCountChanged(TimeFilterPanel panel, ChangeEvent event)
	{
		// Called from the spinner's change listener created in initComponents.
		panel.onDurationCountChanged(event);
	}

    private ButtonGroup buttonGroup1;
    private JCheckBox jCheckBoxFilterByDuration;
	/**
	 * Protected, unlike most controls, so subclasses and code in this package can reach the
	 * date-range checkbox and the interval controls.
	 */
	protected JCheckBox jCheckBoxFilterByTimespan;
	protected JComboBox<IDateTimeHelper$DURATIONCHOICES> jComboBoxDuration;
    private JLabel jLabelExpandCollapseTimeFilters;
    private JPanel jPanelTimeFilters;
    protected JRadioButton jRadioButtonDuration1Day;
    protected JRadioButton jRadioButtonDuration1Hour;
    protected JRadioButton jRadioButtonDurationOther;
    protected JSpinner jSpinnerDurationCount;
    /**
     * Its selected state is the expanded or collapsed flag read by setVisualCues; it is never
     * stored in the settings.
     */
    private JToggleButton jToggleButtonExpandCollapseTimeFilters;
    /**
     * Built with _displayTimeZone, so its dates are shown in that zone.
     */
    private StartTimeEndTimePanel startTimeEndTimePanel;
}
