package hec.gui;

import hec.data.RoundingFormat;
import hec.data.Units;

import java.awt.event.ActionEvent;

class DatumUnitChangeListener implements java.awt.event.ActionListener
{
    final VerticalDatumOffsetPanel datumPanel;

  DatumUnitChangeListener(VerticalDatumOffsetPanel a_vert) {
    this.datumPanel = a_vert;
  }

  /**
   * Only ft and m are handled. Any selection other than "ft" is treated as a change from ft.
   */
  public void actionPerformed(ActionEvent evt) //this signifies the units were changed
  {
    String newUn = (String)this.datumPanel.unitCB.getItemAt(this.datumPanel.unitCB.getSelectedIndex());
    String oldUn;
    if (newUn.equals("ft"))
    {
      oldUn = "m";
    }
    else
    {
    oldUn = "ft";
    }
      
    try
    {
      RoundingFormat format = new RoundingFormat("6666666669");
      // The factor for one unit, e.g. ft to m gives 0.3048, so 100 ft becomes 30.48 before
      // rounding.
      double convF = Units.convertUnits(1.0D, oldUn, newUn);
      // An elevation equal to this exact value is left as is and never scaled.
      if (this.datumPanel.elevation != -3.4028234663852886E+038D)
      {
        this.datumPanel.elevation = format.round(this.datumPanel.elevation*convF);
      }
      if (this.datumPanel.offset1TF != null)
      {
        // Empty fields are skipped. Non-numeric text throws, and the error is wrapped below after
        // elevation has already been converted.
        if(this.datumPanel.offset1TF.getText().length()>0)
        {
          this.datumPanel.offset1TF.setText(Double.toString(format.round(Double.parseDouble(this.datumPanel.offset1TF.getText())*convF)));
        }
      }
      if (this.datumPanel.offset2TF != null)
      {
        if(this.datumPanel.offset2TF.getText().length()>0)
        {
          this.datumPanel.offset2TF.setText(Double.toString(format.round(Double.parseDouble(this.datumPanel.offset2TF.getText())*convF)));
        }
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
}
