/*
 * New-object factory for GeoLabelManagers, described by the SampleApp.GeoLabelManagerContainerNode
 * bundle entry. Each createCommand call builds a fresh GeoLabelManagerCommand and passes this
 * factory in as its container node.
 */
package com.ixnebex.examples.sampleApp.geolabel;

import com.ixnebex.command.CreateManagerCmd;
import com.ixnebex.factory.ManagerNewObjectFactory;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
 * New object factory for a GeoLabelManager.
 */
public class GeoLabelManagerContainerNode extends ManagerNewObjectFactory
{
  public GeoLabelManagerContainerNode()
  {
    super(SampleAppI18n.getI18n("SampleApp.GeoLabelManagerContainerNode"));
  }

  /**
   * Return a manager command.
   *  
   * @return the GeoLabelManager creation command
   */
  protected CreateManagerCmd createCommand( Project aProject, String aManagerName, String aManagerDescription,
      RmaFile aManagerFile)
  {
    // The arguments pass through unchanged; only the factory reference is added.
    return new GeoLabelManagerCommand(this, aProject, aManagerName,
      aManagerDescription, aManagerFile);
  }
}
