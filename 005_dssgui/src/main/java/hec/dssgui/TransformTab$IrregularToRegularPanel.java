/*
 * Provides the settings card that turns an irregular time series into a regular one, in one of two
 * modes picked by a pair of radio buttons: interpolation, which fills in values, or snapping,
 * which keeps gaps and matches points within back and forward tolerances. buildPanel lays out both
 * groups of inputs in one grid, and setEnables switches on only the group for the selected mode.
 * isComputable checks that group's inputs and reports the first incomplete field on the status
 * line. setSelectedDataContainer pre-fills the interval from the chosen series, and the getters
 * hand the mode's strings to the owning tab's compute step.
 */
package hec.dssgui;

import hec.heclib.util.Heclib;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

class TransformTab$IrregularToRegularPanel extends MathPanel$MathCardListPanel
{
   /**
    * Exactly one of these two radios is selected at a time because buildPanel puts them in one
    * ButtonGroup; isSnapSelected reads only the snap radio, so every other state counts as
    * interpolate mode.
    */
   protected JRadioButton _interpolateRadio;
   protected JRadioButton _snapRadio;
   /**
    * Each mode has its own interval and offset inputs, so switching modes keeps what was typed in
    * the other group; the getters pick a panel by the current mode.
    */
   private TimeIntervalPanel _timeIntervalPanelInterpolate;
   private TimeIntervalPanel _timeIntervalPanelSnap;
   private TimeOffsetPanel _timeOffsetPanelInterpolate;
   private TimeOffsetPanel _timeOffsetPanelSnap;
   /**
    * The back and forward tolerance inputs belong to snap mode only and are enabled only while
    * snap is selected.
    */
   private TimeOffsetPanel _timeBackPanel;
   private TimeOffsetPanel _timeForwardPanel;
   /**
    * Labels are kept as fields so isComputable can name them in status-line messages and
    * setLabelFor can tie each mnemonic to its input.
    */
   private JLabel _timeIntervalLabel;
   private JLabel _timeIntervalLabelSnap;
   private JLabel _timeOffsetLabel;
   private JLabel _timeOffsetLabelSnap;
   private JLabel _timeBackLabel;
   private JLabel _timeForwardLabel;

   /**
    * buildPanel runs after the superclass constructor, so _dataSetListPanel from the parent class
    * is already available when it is placed in the last grid row.
    */
   TransformTab$IrregularToRegularPanel(TransformTab parent)
   {
       super(parent);
       buildPanel();
   }

   @Override
   protected void buildPanel()
   {
	   // y is the grid row; each pre-increment starts a new row, and a label and its input share a
	   // row in columns 0 and 1.
	   int y = 0;
	   _interpolateRadio = new JRadioButton("Interpolate   (fill-in values)");
	   GridBagConstraints gbc = new GridBagConstraints(0,y,3,1,0,0,
			   GridBagConstraints.NORTHWEST,
			   GridBagConstraints.NONE,
			   new Insets(5,5,0,5),
			   0,0);
	   add(_interpolateRadio, gbc);
       _timeIntervalLabel = new JLabel("Time Interval:");
       _timeIntervalLabel.setDisplayedMnemonic('T');
       gbc = new GridBagConstraints(0,++y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(5,5,0,5),
               0,0);
       add(_timeIntervalLabel, gbc);

       _timeIntervalPanelInterpolate = new TimeIntervalPanel();
       _timeIntervalLabel.setLabelFor(_timeIntervalPanelInterpolate);
       gbc = new GridBagConstraints(1,y,1,1,1,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.HORIZONTAL,
           new Insets(2,5,0,5),
               0,0);
       add(_timeIntervalPanelInterpolate, gbc);
       
       _timeOffsetLabel = new JLabel("Set Time Offset:");
       _timeOffsetLabel.setDisplayedMnemonic('O');
       gbc = new GridBagConstraints(0,++y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(12,5,0,5),
               0,0);
       add(_timeOffsetLabel, gbc);

       _timeOffsetPanelInterpolate = new TimeOffsetPanel();
       _timeOffsetLabel.setLabelFor(_timeOffsetPanelInterpolate);
       gbc = new GridBagConstraints(1,y,1,1,1,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.HORIZONTAL,
               new Insets(8,5,0,5),
                   0,0);
       add(_timeOffsetPanelInterpolate,gbc);
       
       JSeparator sep1 = new JSeparator();
       // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the separator runs across every
       // column to the end of its row.
       gbc = new GridBagConstraints(0,++y,0,1,0,0,
    		   GridBagConstraints.NORTHWEST,
    		   GridBagConstraints.HORIZONTAL,
    		   new Insets(5,0,0,0),
    		   0,0);
       add(sep1, gbc);

       _snapRadio = new JRadioButton("Snap   (do not fill-in missing values)");
	   gbc = new GridBagConstraints(0,++y,3,1,0,0,
			   GridBagConstraints.NORTHWEST,
			   GridBagConstraints.NONE,
			   new Insets(15,5,0,5),
			   0,0);
	   add(_snapRadio, gbc);
       _timeIntervalLabelSnap = new JLabel("Time Interval:");
       _timeIntervalLabelSnap.setDisplayedMnemonic('T');
       gbc = new GridBagConstraints(0,++y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(5,5,0,5),
               0,0);
       add(_timeIntervalLabelSnap, gbc);

       _timeIntervalPanelSnap = new TimeIntervalPanel();
       _timeIntervalLabelSnap.setLabelFor(_timeIntervalPanelSnap);
       gbc = new GridBagConstraints(1,y,1,1,1,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.HORIZONTAL,
           new Insets(2,5,0,5),
               0,0);
       add(_timeIntervalPanelSnap, gbc);
       
       _timeOffsetLabelSnap = new JLabel("Offset:");
       _timeOffsetLabelSnap.setDisplayedMnemonic('O');
       gbc = new GridBagConstraints(0,++y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(12,5,0,5),
               0,0);
       add(_timeOffsetLabelSnap, gbc);

       _timeOffsetPanelSnap = new TimeOffsetPanel();
       _timeOffsetLabelSnap.setLabelFor(_timeOffsetPanelSnap);
       gbc = new GridBagConstraints(1,y,1,1,1,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.HORIZONTAL,
               new Insets(8,5,0,5),
                   0,0);
       add(_timeOffsetPanelSnap,gbc);
       
       _timeBackLabel = new JLabel("Tolerance Back:");
       _timeBackLabel.setDisplayedMnemonic('B');
       gbc = new GridBagConstraints(0,++y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(5,5,0,5),
               0,0);
       add(_timeBackLabel, gbc);

       _timeBackPanel = new TimeOffsetPanel();
       _timeBackLabel.setLabelFor(_timeBackPanel);
       gbc = new GridBagConstraints(1,y,1,1,1,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.HORIZONTAL,
           new Insets(2,5,0,5),
               0,0);
       add(_timeBackPanel, gbc);
       
       _timeForwardLabel = new JLabel("Tolerance Forward:");
       _timeForwardLabel.setDisplayedMnemonic('F');
       gbc = new GridBagConstraints(0,++y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(5,5,0,5),
               0,0);
       add(_timeForwardLabel, gbc);

       _timeForwardPanel = new TimeOffsetPanel();
       _timeForwardLabel.setLabelFor(_timeForwardPanel);
       gbc = new GridBagConstraints(1,y,1,1,1,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.HORIZONTAL,
           new Insets(2,5,0,5),
               0,0);
       add(_timeForwardPanel, gbc);
       
       JSeparator sep2 = new JSeparator();
       gbc = new GridBagConstraints(0,++y,0,1,0,0,
    		   GridBagConstraints.NORTHWEST,
    		   GridBagConstraints.HORIZONTAL,
    		   new Insets(5,0,0,0),
    		   0,0);
       add(sep2, gbc);

       // Width and height of 0 (REMAINDER) with weights of 1 and BOTH fill let the data set list
       // take all space left below the inputs.
       gbc = new GridBagConstraints(0,y,0,0,1,1,
    		   GridBagConstraints.NORTHWEST,
    		   GridBagConstraints.BOTH,
    		   new Insets(2,5,0,5),
    		   0,0);
       add(_dataSetListPanel, gbc);
       
       ButtonGroup radioGroup = new ButtonGroup();
       radioGroup.add(_interpolateRadio);
       radioGroup.add(_snapRadio);
       // setEnables runs after the interpolate radio is selected, so on first display the snap
       // inputs start disabled.
       _interpolateRadio.setSelected(true);setEnables();

       // One key listener and one action listener are shared by every input, so any edit, combo
       // change or radio click re-runs the computable check on this card.
       MathPanel$MathCardPanel$ComputeKeyListener ckl = new MathPanel$MathCardPanel$ComputeKeyListener(this);
       MathPanel$MathCardPanel$ComputeActionListener al = new MathPanel$MathCardPanel$ComputeActionListener(this);

       _timeIntervalPanelInterpolate.addActionListener(al);
       _timeIntervalPanelSnap.addActionListener(al);
       _timeOffsetPanelInterpolate.addKeyListener(ckl);
       _timeOffsetPanelSnap.addKeyListener(ckl);
       _timeOffsetPanelSnap.addActionListener(al);
       _timeBackPanel.addKeyListener(ckl);
       _timeForwardPanel.addKeyListener(ckl);
       _timeOffsetPanelInterpolate.addActionListener(al);
       _timeBackPanel.addActionListener(al);
       _timeForwardPanel.addActionListener(al);
       _interpolateRadio.addActionListener(al);
       _snapRadio.addActionListener(al);
   }
   
   /**
    * Enables the inputs of the selected mode and disables the other mode's inputs; the tolerance
    * panels follow snap mode.
    */
   protected void setEnables(){
	   boolean snap = isSnapSelected();
	   boolean inter = !snap;
       _timeIntervalPanelInterpolate.setEnabled(inter);
       _timeOffsetPanelInterpolate.setEnabled(inter);
       _timeIntervalPanelSnap.setEnabled(snap);
       _timeOffsetPanelSnap.setEnabled(snap);
       _timeBackPanel.setEnabled(snap);
       _timeForwardPanel.setEnabled(snap);
   }

   @Override
   public boolean isComputable()
   {
	   // Enable states are refreshed first, so a radio click that triggers this check also updates
	   // which inputs can be edited.
	   setEnables();
       // Checks stop at the first incomplete input and name it on the status line; in snap mode
       // all four snap inputs must be valid, in interpolate mode only its interval and offset.
       if(isSnapSelected()){
    	   if(!_timeIntervalPanelSnap.hasValidData())
    	   {
    		   setStatusLineText(null, _timeIntervalLabel,  " is incomplete.");
    		   return false;
    	   }
    	   
    	   if(!_timeOffsetPanelSnap.hasValidData()){
    		   setStatusLineText(null, _timeOffsetLabel,  " is incomplete.");
    		   return false;
    	   }
    	   
          if(!_timeBackPanel.hasValidData()){
        	  setStatusLineText(null, _timeBackLabel,  " is incomplete");
        	  return false;
          }
          
          if(!_timeForwardPanel.hasValidData()){
        	  setStatusLineText(null, _timeForwardLabel,  " is incomplete");
        	  return false;
          }
           
       } else {
    	   if(!_timeIntervalPanelInterpolate.hasValidData())
    	   {
    		   setStatusLineText(null, _timeIntervalLabel,  " is incomplete.");
    		   return false;
    	   }
    	   
    	   if(!_timeOffsetPanelInterpolate.hasValidData()){
    		   setStatusLineText(null, _timeOffsetLabel,  " is incomplete.");
    		   return false;
    	   }
       }
       // Clearing the status line is reached only when every required input of the chosen mode
       // passed.
       clearStatusLineText();
       return true;
   }

   /**
    * Pre-fills both interval combos from the series, but only while the interpolate combo has no
    * selection or its first item (index 0 or below), so a choice the user made is kept.
    */
   @Override
   public void setSelectedDataContainer(DataContainer dc)
   {
       if(dc instanceof TimeSeriesContainer)
       {
           TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
           int idx = _timeIntervalPanelInterpolate._intervalCombo.getSelectedIndex();
           if(idx <= 0)
           {
               int interval = tsc.interval;
               String item;
               // An interval of zero or below marks the series as irregular, so a spacing is
               // estimated instead of converted.
               if(interval <= 0)
               {
                   if(tsc.numberValues > 1)
                   {
                       // Estimated spacing is the time span divided by the count of values; for
                       // example times 0 to 300 with 11 values give 300/11 = 27, which falls below
                       // 31 and picks "30MIN".
                       interval = (tsc.times[tsc.numberValues-1] - tsc.times[0])/tsc.numberValues;
                   }
                   // With one value or none the estimate is skipped and interval stays at zero or
                   // below, which selects "15MIN".
                   if(interval < 16)
                        item="15MIN";
                    else if(interval < 31)
                        item="30MIN";
                    else if(interval < 61)
                        item="1HOUR";
                    else if(interval < 1441)
                        item="1DAY";
                    else
                        item="1MON";
               }
               else
               {
                   // getEPartFromInterval reports through the one-element code array; a nonzero
                   // code falls back to "1HOUR".
                   int[] code = new int[1];
                   item = Heclib.getEPartFromInterval(tsc.interval,code);
                   if(code[0] != 0)
                       item = "1HOUR";
               }
               // The same item is set in both mode's combos, so switching to snap after selection
               // shows the same suggested interval.
               _timeIntervalPanelInterpolate._intervalCombo.setSelectedItem(item);
               _timeIntervalPanelSnap._intervalCombo.setSelectedItem(item);
           }
       }
   }

   /**
    * Snap mode is true only when the snap radio is selected; the ButtonGroup keeps the two radios
    * exclusive.
    */
   public boolean isSnapSelected(){
	   return _snapRadio.isSelected();
   }
   
   /**
    * Returns the interval text from the panel of the selected mode, so the value passed on matches
    * the inputs that were enabled and checked.
    */
   public String getTimeIntervalString()
   {
	   if(isSnapSelected()){
		   return _timeIntervalPanelSnap.getIntervalString();
	   } else {
		   return _timeIntervalPanelInterpolate.getIntervalString();
	   }
   }

   /**
    * The offset text comes from the selected mode's offset panel through its getIntervalString
    * method.
    */
   public String getTimeOffsetString()
   {
	   if(isSnapSelected()){
		   return _timeOffsetPanelSnap.getIntervalString();
	   } else {
		   return _timeOffsetPanelInterpolate.getIntervalString();
	   }
   }
   
   /**
    * The tolerance getters read their panels whatever the mode; the tab calls them only on the
    * snap path.
    */
   public String getTimeBackString()
   {
	   return _timeBackPanel.getIntervalString();
   }

   public String getTimeForwardString()
   {
	   return _timeForwardPanel.getIntervalString();
   }
}
