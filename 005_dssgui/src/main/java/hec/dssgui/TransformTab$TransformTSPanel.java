/*
 * Provides the settings card for computing one value per period, such as maximum, average or
 * accumulation, from a time series. The user picks a function, a standard period interval or a
 * custom one, an optional time offset, and whether to save the result as irregular with a block
 * size. actionPerformed keeps the enable states of these inputs consistent with the radios and the
 * irregular checkbox, and isComputable validates them and shows the first selected series' data
 * type. setSelectedDataContainer seeds default intervals and block size from the series' interval,
 * and the getters pass the choices to the tab's compute step.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJRadioButton;

class TransformTab$TransformTSPanel extends MathPanel$MathCardListPanel implements ActionListener
{
   private TimeIntervalPanel _timeIntervalPanel;
   private TimeOffsetPanel _timeOffsetPanel;
   /**
    * Combo items come from TransformTab._functionStrings, so its selected index also indexes
    * TransformTab._functions in getFunction.
    */
   private RmaJComboBox _functionCombo;
   private RmaJRadioButton _timeIntervalRadio;
   private JLabel _timeOffsetLabel;
   private RmaJRadioButton _customIntervalRadio;
   private TimeOffsetPanel _customIntervalPanel;
   private JLabel _functionLabel;
   /**
    * When checked, the tab converts the result to irregular using the block size; the block size
    * combo is enabled only while this is checked.
    */
   private RmaJCheckBox _setAsIrregularCB;
   private TimeIntervalPanel _blockSizePanel;
   private JLabel _blockSizeLabel;
   /**
    * Last time series passed to setSelectedDataContainer; its interval drives the default choices.
    */
   private TimeSeriesContainer _tsc = null;
   /**
    * Shows the type of the first selected series; isComputable updates its text.
    */
   protected JLabel _typeLabel = null;
   /**
    * Kept so radio clicks can update the tab's compute button.
    */
   private final TransformTab _parentTab;

   TransformTab$TransformTSPanel(TransformTab parent)
   {
       super(parent);
       _parentTab = parent;
       buildPanel();
   }

   @Override
   protected void buildPanel()
   {
	   // Each y++ inside a constraint moves to the next row after that component is placed, so the
	   // label or radio on a row is added before the post-increment on its input.
	   int y = 0;
	   _functionLabel = new JLabel("Function Type:");
       _functionLabel.setDisplayedMnemonic('u');
       GridBagConstraints gbc = new GridBagConstraints(0,y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(5,5,0,5),
               0,0);
       add(_functionLabel, gbc);
       _functionCombo = new RmaJComboBox(TransformTab._functionStrings);
       _functionLabel.setLabelFor(_functionCombo);

       gbc = new GridBagConstraints(1,y++,1,1,0,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.NONE,
           new Insets(5,15,0,5),
           0,0);
       add(_functionCombo, gbc);

       _timeIntervalRadio = new RmaJRadioButton("New Period Interval:  ");
       gbc = new GridBagConstraints(0,y,1,1,0,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.NONE,
           new Insets(8,5,0,5),
           0,0);
       add(_timeIntervalRadio, gbc);
       
       _timeIntervalPanel = new TimeIntervalPanel( 1, true );
       gbc = new GridBagConstraints(1,y++,1,1,1,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.HORIZONTAL,
           new Insets(8,10,0,5),
           0,0);
       add(_timeIntervalPanel, gbc);

       _customIntervalRadio = new RmaJRadioButton( "Custom Period Interval:" );
       gbc = new GridBagConstraints( 0,y,1,1,0,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.NONE,
           new Insets(7,5,0,5),
           0,0);
       add( _customIntervalRadio, gbc );

       _customIntervalPanel = new TimeOffsetPanel( false );
       gbc = new GridBagConstraints( 1,y++,2,1,1,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.HORIZONTAL,
           new Insets(5,10,0,5),
           0,0);
       add( _customIntervalPanel, gbc );
       
       // The checkbox starts unchecked, which matches the block size combo being disabled further
       // down.
       _setAsIrregularCB = new RmaJCheckBox("Save as Irregular Interval (get time of occurrence).", false);
       _setAsIrregularCB.setMnemonic('I');
       gbc = new GridBagConstraints(0, y++, 2, 1, 1, 0,
    		   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
    		   rma.swing.RmaInsets.insets(10,5,0,5), 0, 0);
       add(_setAsIrregularCB, gbc);
       
       _blockSizeLabel = new JLabel("Block Size:");
       _blockSizeLabel.setDisplayedMnemonic('B');
       // The larger left inset of 40 indents the block size label beneath the irregular checkbox
       // it depends on.
       gbc = new GridBagConstraints(0, y, 1, 1, 0, 0,
    		   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
    		   new Insets(5, 40, 0, 5), 0, 0);
       add(_blockSizeLabel, gbc);
       _blockSizePanel = new TimeIntervalPanel( 2 );
       _blockSizeLabel.setLabelFor(_blockSizePanel);
       gbc = new GridBagConstraints(1, y++, 1, 1, 1, 0,
    		   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
    		   new Insets(2,10,0,5), 0, 0);
       add(_blockSizePanel, gbc);

       _timeOffsetLabel = new JLabel("Set Time Offset:");
       _timeOffsetLabel.setDisplayedMnemonic('O');
       gbc = new GridBagConstraints(0,y,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(13,5,0,0),
               0,0);
       add(_timeOffsetLabel, gbc);
       _timeOffsetPanel = new TimeOffsetPanel();
       _timeOffsetLabel.setLabelFor(_timeOffsetPanel);
       gbc = new GridBagConstraints(1,y++,2,1,1,0,
           GridBagConstraints.NORTHWEST,
           GridBagConstraints.HORIZONTAL,
           new Insets(10,0,0,5),
           0,0);
       add(_timeOffsetPanel,gbc);
       
       _typeLabel = new JLabel("Data Type: ");
       gbc = new GridBagConstraints(0,y++,1,1,0,0,
               GridBagConstraints.NORTHWEST,
               GridBagConstraints.NONE,
               new Insets(10,5,0,0),
               0,0);
       add(_typeLabel, gbc);
       
       JSeparator sep2 = new JSeparator();
       gbc = new GridBagConstraints(0,y++,0,1,0,0,
    		   GridBagConstraints.NORTHWEST,
    		   GridBagConstraints.HORIZONTAL,
    		   new Insets(8,0,0,0),
    		   0,0);
       add(sep2, gbc);

       // Width and height of 0 (REMAINDER) with full weights give the data set list all space left
       // in the last row.
       gbc = new GridBagConstraints(0,y++,0,0,1,1,
    		   GridBagConstraints.NORTHWEST,
    		   GridBagConstraints.BOTH,
    		   new Insets(2,5,0,5),
    		   0,0);
       add(_dataSetListPanel, gbc);
       
       MathPanel$MathCardPanel$ComputeKeyListener ckl = new MathPanel$MathCardPanel$ComputeKeyListener(this);
       MathPanel$MathCardPanel$ComputeActionListener al = new MathPanel$MathCardPanel$ComputeActionListener(this);

       // The interval panel has both the shared compute listener and this panel as listeners, so a
       // change re-checks computability and re-syncs enable states.
       _timeIntervalPanel.addActionListener(al);
       _timeIntervalPanel.addActionListener(this);
       _timeIntervalRadio.addActionListener(this);
       _customIntervalRadio.addActionListener(this);
       _timeOffsetPanel.addKeyListener(ckl);
       _timeOffsetPanel.addActionListener(al);
       _customIntervalPanel.addKeyListener(ckl);
       _customIntervalPanel.addActionListener(al);
       _blockSizePanel.addActionListener(al);
       _setAsIrregularCB.addActionListener(this);
       _functionCombo.setSelectedIndex(1);  // this should always be a valid name
       // Starts disabled because the irregular checkbox starts unchecked; actionPerformed later
       // keeps the two in step.
       _blockSizePanel._intervalCombo.setEnabled(false);

       // The standard interval mode is the initial choice, so the custom interval panel starts
       // disabled; both radios then join one ButtonGroup.
       _timeIntervalRadio.setSelected( true );
       _customIntervalRadio.setSelected( false );
       _customIntervalPanel.setEnabled( false );
       ButtonGroup group = new ButtonGroup();
       group.add( _timeIntervalRadio );
       group.add( _customIntervalRadio );
   }

   @Override
   public void actionPerformed( ActionEvent event )
   {
	   // A null event, as sent from setVisible, skips the radio handling but still runs the
	   // checkbox and offset syncing below.
	   if ( event != null ) {
		   Object src = event.getSource();
		   
		   if ( src == _timeIntervalRadio ) {
			   _timeIntervalPanel.setEnabled( true );
			   _customIntervalPanel.setEnabled( false );
			   _setAsIrregularCB.setEnabled(true);
			   _parentTab.setComputeButtonEnabled( isComputable() );
		   } else if ( src == _customIntervalRadio ) {
			   _timeIntervalPanel.setEnabled( false );
			   _customIntervalPanel.setEnabled( true );
			   // A custom interval forces the result to be saved as irregular, so the checkbox is
			   // checked and locked; choosing the standard interval unlocks it but leaves it
			   // checked.
			   _setAsIrregularCB.setSelected(true);
			   _setAsIrregularCB.setEnabled(false);
			   _parentTab.setComputeButtonEnabled( isComputable() );
		   }
	   }
       if(_setAsIrregularCB.isSelected()){
    	   _blockSizePanel._intervalCombo.setEnabled(true);
       } else {
    	   _blockSizePanel._intervalCombo.setEnabled(false);
       }
       
       // The offset unit combo is disabled when the offset panel reports no offset selected; this
       // code never enables it again.
       if(!_timeOffsetPanel.isOffsetSelected())
           _timeOffsetPanel._offsetCombo.setEnabled(false);
   }

   @Override
   public void setVisible( boolean aFlag )
   {
       // Calling actionPerformed(null) after the visibility change re-syncs the block size and
       // offset combos whenever this card is shown.
       super.setVisible( aFlag );

       actionPerformed(null);
   }

   @Override
   public boolean isComputable()
   {

       // The standard interval panel is checked even in custom mode; checks stop at the first
       // failure and name the input on the status line.
       if(!_timeIntervalPanel.hasValidData() )
       {
           setStatusLineText(null, _timeIntervalRadio, " is incomplete");
           return false;
       }

       if(!_timeOffsetPanel.hasValidData())
       {
           setStatusLineText(null, _timeOffsetLabel, " is incomplete");
           return false;
       }

       if(_functionCombo.getSelectedIndex() == -1)
       {
           setStatusLineText("No ", _functionLabel, " selected");
           return false;
       }
       
       // The custom interval is validated only while its radio is selected.
       if ( _customIntervalRadio.isSelected() && !_customIntervalPanel.hasValidData()) {
           setStatusLineText("No ", _customIntervalRadio, " given");
           return false;
       } 

       // Expects at least one selected data set; only the first one's type is shown, and a
       // non-time-series or null type leaves the label text as it was.
       DataContainer dc = (DataContainer)getSelectedDataSets().firstElement();
       String type = null;
       if (dc instanceof TimeSeriesContainer)
    	   type = ((TimeSeriesContainer)dc).type;
       if (type != null)
    	   _typeLabel.setText("Data Type:  " + type);
       clearStatusLineText();
       return true;
   }

   @Override
   public void setSelectedDataContainer(DataContainer dc)
   {
	   // Seeds defaults only for time series; the minimum interval of the interval panel is set to
	   // the series' interval every time.
	   if (dc instanceof TimeSeriesContainer){
		   _tsc = (TimeSeriesContainer) dc;
		   if(_tsc != null){
			   _timeIntervalPanel.setMinimumInterval(_tsc.interval);
		   
			   // Defaults apply only while the interval combo has no selection, so later user
			   // choices are not overwritten on reselection; for example an interval of 60 is
			   // below 121 and gives "1DAY", "Day" and "IR-YEAR".
			   if(_timeIntervalPanel._intervalCombo.getSelectedIndex() < 0){
				   // set just initial, allow changes later without reselecting
				   if(_tsc.interval<121){
					   _timeIntervalPanel._intervalCombo.setSelectedItem("1DAY");
					   _customIntervalPanel._offsetCombo.setSelectedItem("Day");
					   _blockSizePanel._intervalCombo.setSelectedItem("IR-YEAR");
				   } else {
					   _timeIntervalPanel._intervalCombo.setSelectedItem("1YEAR");
					   _customIntervalPanel._offsetCombo.setSelectedItem("Year");
					   _blockSizePanel._intervalCombo.setSelectedItem("IR-CENTURY");
				   }
			   }
    
    		   // Runs only when the combo still has no selection after the defaults above; the
    		   // block size then follows the series spacing.
    		   if(_timeIntervalPanel._intervalCombo.getSelectedIndex() < 0){
    			   int interval = _tsc.interval;
    			   if(interval<=0 && _tsc.numberValues>1){
    				   // For an irregular series the spacing is estimated as span divided by
    				   // count; for example times 0 to 10000 over 10 values give 1000, which is
    				   // below 1441 and picks "IR-YEAR".
    				   interval = (_tsc.times[_tsc.numberValues-1]-_tsc.times[0])/_tsc.numberValues;
    			   }
    			   if(interval < 21){
    				   _blockSizePanel._intervalCombo.setSelectedItem("IR-MONTH");
    			   } else if(interval < 1441){
    				   _blockSizePanel._intervalCombo.setSelectedItem("IR-YEAR");
    			   } else if(interval < 44641){
    				   _blockSizePanel._intervalCombo.setSelectedItem("IR-DECADE");
    			   } else {
    				   _blockSizePanel._intervalCombo.setSelectedItem("IR-CENTURY");
    			   }
    		   }
		   }
	   }
   }

   /**
    * Reads the interval from whichever interval radio is selected, so the enabled input is the one
    * used.
    */
   public String getTimeIntervalString()
   {
	   if ( _timeIntervalRadio.isSelected() ) {
		   return _timeIntervalPanel.getIntervalString();
	   } else {
		   return _customIntervalPanel.getIntervalString();
	   }
   }

   public String getTimeOffsetString()
   {
       return _timeOffsetPanel.getIntervalString();
   }

   /**
    * Maps the selected label to its function code by index, for example index 3 gives "AVE";
    * returns null when nothing is selected.
    */
   public String getFunction()
   {
       int idx = _functionCombo.getSelectedIndex();
       if(idx < 0) return null;

       return TransformTab._functions[idx];
   }
   
   public boolean isSetAsIrregular(){
	   return _setAsIrregularCB.isSelected();
   }
   
   /**
    * Returns the block size text even when the irregular checkbox is off; the tab reads it only
    * when irregular is selected.
    */
   public String getBlockSize(){
	   return _blockSizePanel.getIntervalString();
   }
}
