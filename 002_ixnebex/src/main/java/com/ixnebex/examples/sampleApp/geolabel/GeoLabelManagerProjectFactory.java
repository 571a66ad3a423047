package com.ixnebex.examples.sampleApp.geolabel;

import com.ixnebex.client.NewBrowserProjectFactory;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
 * Defines Project types plugged into this application.  
 * 
 * This class defines the project types that this application can handle.
 */
public class GeoLabelManagerProjectFactory extends NewBrowserProjectFactory
{
  public GeoLabelManagerProjectFactory()
  {
    super();
  }

  /**
   * This method creates projects for the application and sets the name
   * and description when they are given.
   */
  public Project createProject(String aProjectName, String aProjectDescription, RmaFile aProjectFile)
  {
    boolean aTest = false;
    if (!aProjectFile.exists())
      aTest = true;
    // The project is built whether or not the file exists yet.
    GeoLabelProject aProject = new GeoLabelProject(aProjectFile);
    // A null name or description leaves whatever the project constructor set.
    if (aProjectName != null)
      aProject.setName(aProjectName);
    if (aProjectDescription != null)
      aProject.setDescription(aProjectDescription);
    return aProject;
  }
}
