/*
 * Holds the settings for one calibration run tied to a CalRad: radar, rain, output and adjusted
 * TIN identifiers, the two layer names, a weight power, and whether output is written. Code
 * outside this class can build it only through the constructor that takes an EmptyHelper.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinFileObject;

class CalRadConfig
{
  public ITINIdentifier radarTinId;
  public ITINIdentifier rainTinId;
  public ITINIdentifier outputFile;
  public ITINIdentifier adjustedTinId;
  public String radarName;
  public String rainName;
  public double weightPower;
  public boolean writeOutput;
  final CalRad calRad;
  
  private CalRadConfig(CalRad calRad)
  {
    this.calRad = calRad;
    this.radarTinId = null;
    this.rainTinId = null;
    // The output target is preset to a TinFileObject named CalRad.out, even though writeOutput
    // starts false. The weight power starts at 3.
    this.outputFile = new TinFileObject("CalRad.out");
    this.adjustedTinId = null;
    this.radarName = null;
    this.rainName = null;
    
    this.weightPower = 3.0D;
    this.writeOutput = false;
  }
  
  CalRadConfig(CalRad calRad, EmptyHelper helper)
  {
    this(calRad);
  }
}
