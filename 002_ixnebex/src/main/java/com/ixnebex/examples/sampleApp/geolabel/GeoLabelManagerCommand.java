/*
 * Creation command for a GeoLabelManager. It reports the manager type, the GeoLabelManager class
 * name and the xml file extension, and it keeps the factory node that built it.
 */
package com.ixnebex.examples.sampleApp.geolabel;

import com.ixnebex.command.CreateManagerCmd;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
 * Manager creation command for a GeoLabelManager.
 */
class GeoLabelManagerCommand extends CreateManagerCmd
{
  final GeoLabelManagerContainerNode containerNode;

  GeoLabelManagerCommand(GeoLabelManagerContainerNode _containerNode, Project aProject, String aManagerName,
      String aManagerDescription, RmaFile aManagerFile)
  {
    super(aProject, aManagerName, aManagerDescription, aManagerFile);
    containerNode = _containerNode;
  }

  public String getManagerType()
  {
    return "GeoLabelManager";
  }

  public String getManagerClass()
  {
    // Taking the name from the class literal keeps it correct if GeoLabelManager is renamed or
    // moved.
    return GeoLabelManager.class.getName();
  }

  public String getExtension()
  {
    return "xml";
  }
}
