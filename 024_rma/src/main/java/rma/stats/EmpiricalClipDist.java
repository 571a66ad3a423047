/*
 * An empirical distribution that can be cut off below, above, or both. getPDF, getCDF and invCDF
 * rescale the uncut results to the probability band between the cut points. Its ClipData is
 * subclassed so that setting a cut value also sets its probability from the uncut CDF, and setting
 * a probability sets the value. read and write handle a line-based text form with InterpType
 * lines, Entry lines and a nested ClipData section.
 */
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

public class EmpiricalClipDist extends EmpiricalDist implements ClipDist{

  private ClipData clipData = newClipData();

  // Keeps the clip values and probabilities consistent with this unclipped distribution
  private ClipData newClipData() {
    // The super.set calls reach ClipData's own setters rather than these overrides, so setting a
    // value and its probability together does not recurse.
    return new ClipData() {
      public void setMinVal(double val) {
        super.setMinVal(val);
        super.setMinProb(EmpiricalClipDist.super.getCDF(val));
      }

      public void setMinProb(double prob) {
        super.setMinProb(prob);
        super.setMinVal(EmpiricalClipDist.super.invCDF(prob));
      }

      public void setMaxVal(double val) {
        super.setMaxVal(val);
        super.setMaxProb(EmpiricalClipDist.super.getCDF(val));
      }

      public void setMaxProb(double prob) {
        super.setMaxProb(prob);
        super.setMaxVal(EmpiricalClipDist.super.invCDF(prob));
      }
    };
  }
  static final int zero = 0;



  public EmpiricalClipDist() { super(); }
  public EmpiricalClipDist(InterpType interp) { super(interp); }
  public EmpiricalClipDist(double[] probs, double[] vals) { super(probs,vals); }
  public EmpiricalClipDist(InterpType interp, double[] probs, double[] vals) { super(interp,probs,vals); }

  public ClipData getClipData() {
    return clipData;
  }

  public String[] getClipParamNames() {
    if (getClipData()==null)
      return new String[0];
    return getClipData().getClipParamNames();
  }

  public double[] getClipParamVals() {
    if (getClipData()==null) {
      return new double[0];
    }
    return getClipData().getClipParamVals();
  }

  public String getSummaryClip(String label) {
    if (getClipData()==null)
      return "";
    return getClipData().getSummary(label);
  }

  @Override public Object clone() {
    EmpiricalClipDist out;
    out = (EmpiricalClipDist)super.clone();
    // Gives the clone its own clip data, whose setters read the clone's entries rather than this
    // instance's.
    out.clipData = out.newClipData();
    out.clipData.copyFrom(clipData);
    return out;
  }



  /**
   * Clears the current entries, then buffers Entry lines as "probability,value" and adds them only
   * at EmpiricalClipDistEnd; if the stream ends first, nothing is added. Blank and unrecognized
   * lines are skipped, including the Begin marker.
   */
  public void read(BufferedReader br) {
    try {
      clear();
      String line, type, param;
      double[] y, x;
      List<Double> ordLst = new ArrayList<Double>();
      List<Double> valLst = new ArrayList<Double>();
      line = br.readLine();
      while (true) {
        if (line == null)
          return;
        if (line.length() == 0) {
          line = br.readLine();
          continue;
        }
        type = RMAIO.getType(line, ":");
        param = RMAIO.getParam(line, ":");
        if (type.equals("EmpiricalClipDistEnd")) {
          y = new double[ordLst.size()];
          x = new double[valLst.size()];
          for (int i=0;i<valLst.size();i++) {
            y[i]=ordLst.get(i);
            x[i]=valLst.get(i);
          }
          this.addAll(y,x);
          return;
        }
        else if (type.equals("InterpType")) {
          setInterpType( EmpiricalDist.InterpType.valueOf(param) );
        }
        else if (type.equals("Entry")) {
          String s1,s2;
          s1=RMAIO.getType(param,",");
          s2=RMAIO.getParam(param,",");
          ordLst.add(Double.parseDouble(s1));
          valLst.add(Double.parseDouble(s2));
        }
        else if (type.equals("ClipDataBegin")) {
          // The rest of the clip section is read by clipData, and reading resumes after it
          // returns.
          clipData.read(br);
        }

        line = br.readLine();
      }

    }
    catch (IOException e) {
      // A read failure is printed and not passed on to the caller.
      System.out.println("Failed to read EmpiricalClipDist Data.   "+e);
      e.printStackTrace();
    }
  }


  public void write( BufferedWriter bw) {
    RMAIO.fout(bw,"EmpiricalClipDistBegin");
    RMAIO.fout(bw,"InterpType:"+getInterpType().toString());
    for (int i=0;i<size();i++) {
      // Each entry is written as its cumulative probability, then its value, the order that read
      // expects.
      RMAIO.fout(bw, "Entry:"+Double.toString( getCumProb(i))+","+Double.toString(getValue(i)));
    }
    clipData.write(bw);
    RMAIO.fout(bw,"EmpiricalClipDistEnd");
  }




  public double getPDF(double x) {
      if (getClipData().hasMinClip() && x < getClipData().getMinVal())
          return 0.;
      if (getClipData().hasMaxClip() && x > getClipData().getMaxVal())
          return 0.;
      double minProb = getClipData().hasMinClip() ? getClipData().getMinProb() : 0.;
      double maxProb = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.;
      // Density inside the cut points is divided by the probability kept between them; with
      // minProb 0.1 and maxProb 0.9, it is multiplied by 1.25.
      return super.getPDF(x) / (maxProb - minProb)    ;
  }

  public double getCDF(double x) {
      if (getClipData().hasMinClip() && x < getClipData().getMinVal())
          return 0.;
      // Returns 1 at and above the upper cut point, and 0 only strictly below the lower one.
      if (getClipData().hasMaxClip() && x >= getClipData().getMaxVal())
          return 1.;
      double minProb = getClipData().hasMinClip() ? getClipData().getMinProb() : 0.;
      double maxProb = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.;
      double p = super.getCDF(x);
      // For example, an uncut CDF of 0.5 with cuts at 0.1 and 0.9 gives (0.5-0.1)/0.8 = 0.5.
      return  (p - minProb) / (maxProb -  minProb);
  }

  public double invCDF(double pr) {
      double minProb = getClipData().hasMinClip() ? getClipData().getMinProb() : 0.;
      double maxProb = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.;

      // Maps pr into the kept band; pr 0 gives the lower cut's probability, 0.1 in the example
      // above, so the result equals the lower cut value.
      return super.invCDF(minProb + pr * (maxProb - minProb));
  }
}
