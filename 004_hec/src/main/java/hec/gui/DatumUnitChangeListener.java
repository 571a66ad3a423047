package hec.gui;

import hec.data.RoundingFormat;
import hec.data.Units;

import java.awt.event.ActionEvent;

class DatumUnitChangeListener implements java.awt.event.ActionListener
{
    final VerticalDatumOffsetPanel datumPanel;
    private String prevUn;

  DatumUnitChangeListener(VerticalDatumOffsetPanel a_vert) {
    this.datumPanel = a_vert;
    if (a_vert.unitCB != null)
    {
      this.prevUn = (String)a_vert.unitCB.getSelectedItem();
    }
  }

  /**
   * Only ft and m are handled. When the previous unit is not known, any selection other than "ft"
   * is treated as a change from ft.
   */
  public void actionPerformed(ActionEvent evt) //this signifies the units were changed
  {
    String newUn = this.datumPanel.unitCB.getItemAt(this.datumPanel.unitCB.getSelectedIndex());
    String oldUn;
    if (this.prevUn != null)
    {
      oldUn = this.prevUn;
    }
    else if (newUn.equals("ft"))
    {
      oldUn = "m";
    }
    else
    {
    oldUn = "ft";
    }
    if (newUn.equals(oldUn))
    {
      return;
    }
      
    try
    {
      RoundingFormat format = new RoundingFormat("6666666669");
      // The factor for one unit, e.g. ft to m gives 0.3048, so 100 ft becomes 30.48 before
      // rounding.
      double convF = Units.convertUnits(1.0D, oldUn, newUn);
      String off1 = null;
      String off2 = null;
      if (this.datumPanel.offset1TF != null)
      {
        // Empty fields are skipped. Non-numeric text throws before any value is changed, and the
        // error is wrapped below.
        if(this.datumPanel.offset1TF.getText().length()>0)
        {
          off1 = Double.toString(format.round(Double.parseDouble(this.datumPanel.offset1TF.getText())*convF));
        }
      }
      if (this.datumPanel.offset2TF != null)
      {
        if(this.datumPanel.offset2TF.getText().length()>0)
        {
          off2 = Double.toString(format.round(Double.parseDouble(this.datumPanel.offset2TF.getText())*convF));
        }
      }
      // An elevation equal to this exact value is left as is and never scaled.
      if (this.datumPanel.elevation != -3.4028234663852886E+038D)
      {
        this.datumPanel.elevation = format.round(this.datumPanel.elevation*convF);
      }
      if (off1 != null)
      {
        this.datumPanel.offset1TF.setText(off1);
      }
      if (off2 != null)
      {
        this.datumPanel.offset2TF.setText(off2);
      }
      this.prevUn = newUn;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
}
