/*
 * Provides the settings card used for both the time-shift and the time-copy operations; the
 * operation word passed to the constructor goes into the radio and label texts. The user either
 * gives an amount to move by or a target date and time, chosen with two radios, and
 * actionPerformed enables only the inputs of the chosen mode. setSelectedDataContainer records the
 * first time of the selected series and pre-fills the date and time fields, and isComputable
 * checks the inputs of the chosen mode. getTimeShiftString then yields the shift as text, turning
 * a target date into a difference from that recorded first time.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJRadioButton;

class TransformTab$TimeShiftPanel extends MathPanel$MathCardListPanel implements ActionListener
{
   private TimeOffsetPanel _timeShiftPanel;
   private JLabel _timeShiftLabel;
   private JLabel _dateLabel;
   private RmaJCalendarField _dateField;
   private JLabel _timeLabel;
   private JTextField _timeField;
   private RmaJRadioButton _shiftByAmount;
   private RmaJRadioButton _shiftToDate;
   private ButtonGroup _radioGroup;
   /**
    * Word such as "Shift" or "Copy" used to build the radio and label texts; the label uses its
    * lower-case form.
    */
   private String _operation;
   /**
    * First time value of the selected series, or 0 when none is selected or the series is empty;
    * it is the base that a target date is measured from.
    */
   private int _startTime = 0;
   /**
    * Kept so actionPerformed can update the tab's compute button after enable states change.
    */
   private final TransformTab _parentTab;

   TransformTab$TimeShiftPanel(TransformTab parent, String operation)
   {
       super(parent);
       _parentTab = parent;
       _operation = operation;
       buildPanel();
   }

   @Override
   protected void buildPanel()
   {
       int y;
       
       // shift by amount elements
       _shiftByAmount = new RmaJRadioButton(_operation+" by Amount");
       _shiftByAmount.setMnemonic('A');
       y = 0;
       GridBagConstraints gbc = new GridBagConstraints(0, y, 1, 1, 0, 0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
             RmaInsets.insets(5, 5, 0, 5), 0, 0);
       add(_shiftByAmount, gbc);
       _timeShiftLabel = new JLabel("Amount of time to " + _operation.toLowerCase() + " by:");
       _timeShiftLabel.setDisplayedMnemonic('T');
       gbc = new GridBagConstraints(1, y, 1, 1, 0, 0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
             new Insets(8, 5, 0, 5), 0, 0);
       add(_timeShiftLabel, gbc);
       // The amount panel is a TimeOffsetPanel given a minimum of Integer.MIN_VALUE, the lowest
       // int value.
       _timeShiftPanel = new TimeOffsetPanel(false);
       _timeShiftPanel.setMinimumValue(Integer.MIN_VALUE);
       _timeShiftLabel.setLabelFor(_timeShiftPanel);
       gbc = new GridBagConstraints(2, y, 1, 1, 1, 0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
             new Insets(8, 5, 0, 5), 0, 0);
       add(_timeShiftPanel, gbc);
       
       // shift to date elements
       _shiftToDate = new RmaJRadioButton(_operation+" to Date/Time");
       _shiftToDate.setMnemonic('D');
       gbc = new GridBagConstraints(0, ++y, 1, 1, 0, 0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
             RmaInsets.insets(8, 5, 0, 5), 0, 0);
       add(_shiftToDate, gbc);
       // The date label, date field, time label and time field sit in one sub-panel so they share
       // a single grid cell beside the to-date radio.
       JPanel subPanel = new JPanel();
       _dateLabel = new JLabel("Date:");
       _dateLabel.setDisplayedMnemonic('D');
       subPanel.add(_dateLabel);
       gbc = new GridBagConstraints(1, y, 2, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0), 0, 0);
       add(subPanel, gbc);
       _dateField = new RmaJCalendarField();
       _dateField.setMargin(new Insets(0, 4, 0, 0));
       _dateLabel.setLabelFor(_dateField);
       subPanel.add(_dateField);
       
       _timeLabel = new JLabel("   Time:");
       _timeLabel.setDisplayedMnemonic('D');
       subPanel.add(_timeLabel);
       _timeField = new JTextField();
       _timeField.setMargin(new Insets(0, 5, 0, 0));
       _timeField.setColumns(5);
       subPanel.add(_timeField);
       
       // set up button group
       _radioGroup = new ButtonGroup();
       _radioGroup.add(_shiftByAmount);
       _radioGroup.add(_shiftToDate);
       
       // put data set list in the last row 
       // add separator above data set list
       JSeparator sep = new JSeparator();
       gbc = new GridBagConstraints(0, ++y, 0, 1, 0, 0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
             new Insets(5, 0, 0, 0), 0, 0);
       add(sep, gbc);
       gbc = new GridBagConstraints(0, ++y, 0, 0, 1, 1,
             GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
             new Insets(2, 5, 0, 5), 0, 0);
       add(_dataSetListPanel, gbc);

       _shiftByAmount.addActionListener(this);
       _shiftToDate.addActionListener(this);
       
       MathPanel$MathCardPanel$ComputeKeyListener ckl = new MathPanel$MathCardPanel$ComputeKeyListener(this);
       _timeShiftPanel.addKeyListener(ckl);
       _dateField.addKeyListener(ckl);
       _timeField.addKeyListener(ckl);
       _shiftByAmount.addKeyListener(ckl);
       _shiftToDate.addKeyListener(ckl);
       
       // By-amount mode is selected by default and the amount unit combo starts at "Year".
       _radioGroup.setSelected(_shiftByAmount.getModel(), true);
       _timeShiftPanel._offsetCombo.setSelectedItem("Year");
   }

   @Override
   public void actionPerformed(ActionEvent evt) {
       // All mode inputs are disabled first and then only the chosen mode's inputs are re-enabled,
       // so the other mode's fields never stay editable after a switch.
       _timeShiftPanel.setEnabled(false);
       _dateField.setEnabled(false);
       _timeField.setEnabled(false);
       // When the card itself is disabled (no time series selected) the inputs stay disabled and
       // the compute button is left unchanged.
       if (!isEnabled()) {
           return;
       }
       if (_shiftByAmount.isSelected()) {
           _timeShiftPanel.setEnabled(true);
       }
       else if (_shiftToDate.isSelected()) {
           _dateField.setEnabled(true);
           _timeField.setEnabled(true);
       }
       _parentTab.setComputeButtonEnabled(isComputable());
   }
   
   @Override
   public void setVisible(boolean aFlag)
   {
       // Calling actionPerformed(null) after the visibility change re-syncs the enable states and
       // the compute button whenever the card is shown; the event is not read, so null is
       // accepted.
       super.setVisible(aFlag);

       actionPerformed(null);
   }

   @Override
   public void setSelectedDataContainer(DataContainer dc) {
       // Reset first so a non-time-series selection does not keep a start time from an earlier
       // series.
       _startTime = 0;
       if (dc instanceof TimeSeriesContainer) {
           TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
           setEnabled(true);
           if(tsc.numberValues > 0) {
               _startTime = tsc.times[0];
           }
           // Date and time are filled only when both fields are empty, so a date the user typed
           // survives a change of selection.
           if (_dateField.getText().length() == 0 && _timeField.getText().length() == 0) {
               HecTime startTime = new HecTime();
               startTime.set(_startTime);
               _dateField.setText(startTime.date(104));
               _timeField.setText(startTime.time());
           }
       }
       else
       {
           setEnabled(false);
       }

       // Refreshes enable states and the compute button after the card's own enabled state
       // changed.
       actionPerformed(null);
   }

   @Override
   public boolean isComputable() {
       // A disabled card means the selection was not a time series, since setSelectedDataContainer
       // disables it in that case.
       if(!isEnabled())
       {
           setStatusLineText("Selected DataSet is not a Time Series");
           return false;
       }

       if(_shiftByAmount.isSelected()) {
           if(!_timeShiftPanel.hasValidData())
           {
               setStatusLineText("Shift amount is incomplete");
               return false;
           }
       }
       else if(_shiftToDate.isSelected()) {
           // The to-date mode needs a non-empty date that the calendar field accepts; the time
           // field is not checked here because getTimeShiftString supplies a default.
           if(!(_dateField.isValid(false) && (_dateField.getText().length()>0))) {
               setStatusLineText("Date is incomplete");
               return false;
           }
       }
       else {
           setStatusLineText("Shift amount or date not set");
           return false;
       }

       clearStatusLineText();
       return true;
   }

   /**
    * Returns the amount panel's text in by-amount mode; in to-date mode it returns the target
    * minus _startTime with "Minute" appended, for example a target value of 2440 and a start of
    * 1000 give "1440Minute".
    */
   public String getTimeShiftString() {
       if(_shiftByAmount.isSelected()) {
           return _timeShiftPanel.getIntervalString();
       }
       else if(_shiftToDate.isSelected()) {
           HecTime shiftTime = new HecTime();
           if(shiftTime.setDate(_dateField.getText()) == 0) {
               String time = _timeField.getText();
               // A blank time field is replaced by "2400" before the target time is set.
               if(time.trim().length() == 0) {
                   time = "2400";
               }
               shiftTime.setTime(time);
               int interval = shiftTime.value()-_startTime;
               return Integer.toString(interval)+"Minute";
           }
       }
       // An empty string is returned when the date text cannot be parsed or neither mode is
       // selected.
       return "";
   }
}
