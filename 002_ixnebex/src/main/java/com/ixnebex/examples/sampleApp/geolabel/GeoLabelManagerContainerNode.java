package com.ixnebex.examples.sampleApp.geolabel;

import com.ixnebex.command.b;
import com.ixnebex.factory.d;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.m;

/**
 * New object factory for a GeoLabelManager.
 */
public class GeoLabelManagerContainerNode extends d
{
  public GeoLabelManagerContainerNode()
  {
    // The node's display text comes from the sample bundle.
    super(SampleAppI18n.getI18n("SampleApp.GeoLabelManagerContainerNode"));
  }

  /**
   * Return a manager command.
   *  
   * @return the GeoLabelManager creation command
   */
  protected b createCommand( m aProject, String aManagerName, String aManagerDescription,
      RmaFile aManagerFile)
  {
    // Passes itself so that the command keeps the node that created it.
    return new GeoLabelManagerCommand(this, aProject, aManagerName,
      aManagerDescription, aManagerFile);
  }
}
