/*
 * Provides the settings card for the pattern-based transform: it adds a function combo in grid row
 * 2 of the inherited data set panel and, after the inherited checks pass, requires a function to
 * be chosen before compute is allowed. getFunction maps the chosen label to its function code.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import rma.swing.RmaJComboBox;

class TransformTab$TransformTimeSeriesPanel extends DataSetPanel
{
  private RmaJComboBox _functionCombo;
  private JLabel _functionLabel;

  TransformTab$TransformTimeSeriesPanel(TransformTab transformTab)
  {
     super(transformTab);
  }

  @Override
  protected void buildPanel()
  {
	  // The inherited layout is built first, and the function label and combo then go into row 2
	  // of the same grid.
	  super.buildPanel();
      _functionLabel = new JLabel("Function Type:");
      _functionLabel.setDisplayedMnemonic('u');
      GridBagConstraints gbc = new GridBagConstraints(0,2,1,1,0,0,
              GridBagConstraints.NORTHWEST,
              GridBagConstraints.NONE,
              new Insets(5,5,0,5),
              0,0);
      add(_functionLabel, gbc);
      _functionCombo = new RmaJComboBox(TransformTab._functionStrings);
      _functionLabel.setLabelFor(_functionCombo);

      gbc = new GridBagConstraints(1,2,1,1,0,1,
          GridBagConstraints.NORTHWEST,
          GridBagConstraints.NONE,
          new Insets(5,5,0,5),
          0,0);
      add(_functionCombo, gbc);
  }
  
  @Override
  public boolean isComputable()
  {

	  // The inherited checks run first, so their status message wins over the function check.
	  if(!super.isComputable()){
		  return false;
	  }
		  
      if(_functionCombo.getSelectedIndex() == -1)
      {
          setStatusLineText("No ", _functionLabel, " selected");
          return false;
      }

      clearStatusLineText();
      return true;
  }
  
  /**
   * The combo index maps to TransformTab._functions, for example index 1 gives "MAX"; null means
   * no function is selected.
   */
  public String getFunction()
  {
      int idx = _functionCombo.getSelectedIndex();
      if(idx < 0) return null;

      return TransformTab._functions[idx];
  }
}
