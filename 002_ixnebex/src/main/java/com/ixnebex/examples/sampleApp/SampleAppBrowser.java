package com.ixnebex.examples.sampleApp;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.SplashInformation;
import com.ixnebex.factory.MapPanelFactory;
import com.ixnebex.factory.NewObjectFactoryRegistry;
import com.ixnebex.examples.sampleApp.client.SampleAppFrame;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.geolabel.GeoLabelManagerProjectFactory;
import com.ixnebex.examples.sampleApp.map.SampleAppMapPanel;
import com.ixnebex.model.Project;

import java.awt.Image;

import rma.swing.RmaImage;

/**
 * Main entry point for the Sample Application.
 *  This class shows how to customize various items:
 *     - label names (project and projects)
 *     - splash screen information
 *     - the main application frame used
 */
public final class SampleAppBrowser extends Browser 
{
  /**
   * Both labels stay null until createFrame has run.
   */
  private String projectLabel;  // customize the name used on the Project tab
  private String projectsLabel; // customize the name used on the Projects tab

  /**
   * Registers the project factory and the map panel class of this application.
   */
  protected SampleAppBrowser(String[] args)
  {
    // Anything the superclass constructor does runs before the project factory and map panel class
    // below are registered.
    super(args);
    //-- Customize the types of projects that can get loaded into this application.
    NewObjectFactoryRegistry.addNewObjectFactory(new GeoLabelManagerProjectFactory());
    
    //-- Use the sample application's map panel class.
    MapPanelFactory.setMapPanelClass(SampleAppMapPanel.class);
  }

  /**
   * Entry point to create this application.
   */
  public static void main(String[] args)
  {
    //-- Turn off the splash screen lower left corner image.
    ConfigurationManager.putString("SplashScreen.LowerLeftUrl", "");
    // All configuration and the default project name are set before the browser is constructed at
    // the end of main, so they are in place when the constructor runs.
    ConfigurationManager.putString("SplashScreen.LowerLeftIcon", "");
    ConfigurationManager.putString("SplashScreen.LowerLeftCompanyName", "");
    
    //-- Need this setting for showing multiple maps
    ConfigurationManager.putBoolean( "DetachableMapWindows", true);
 
    //-- Set the default project name.
    Project.setDefaultName(SampleAppI18n.getI18n("Project.DefaultLabel").getText());
    
    //-- Create and configure this application.
    new SampleAppBrowser(args);
  }

  /**
   * Creates the main frame application user interface.
   */
  @Override
  protected BrowserFrame createFrame()
  {
    // We get these labels during browser frame set up.
    projectLabel  = SampleAppI18n.getI18n("Project.Label").getText();
    projectsLabel = SampleAppI18n.getI18n("Project.Labels").getText();

    // Create the specific frame to use.
    BrowserFrame a_Frame = new SampleAppFrame();

    // Set the main frame image
    Image frameImage = RmaImage.loadURLImage(a_Frame, "Images/rmaIcon.gif");
    // The icon is set only when the image loaded; a null result leaves the frame's icon as it was.
    if (frameImage != null)
      a_Frame.setIconImage(frameImage);

    // Set the default title for the main frame.
    a_Frame.setDefaultTitle(SampleAppI18n.getI18n("Sample.AppTitle").getText());
    return a_Frame;
  }

  /**
   * Defines the splash screen information.
   */
  @Override
  public SplashInformation getSplashInformation()
  {
    // A new object is built on every call; nothing is cached between calls.
    SplashInformation aInfo = new SplashInformation();
    
    // Application name.
    aInfo.appName = SampleAppI18n.getI18n("About.AppName").getText();
    
    aInfo.minDisplayTime = 5000;
    aInfo.closeDelay = 3000;
    aInfo.splashImage = "Images/sspSplash.gif";   // splash image
    aInfo.resourceClass = SampleAppBrowser.class;  // class used to load the splash image
    aInfo.title = SampleAppI18n.getI18n("About.CompanyName1").getText();  
    aInfo.subTitle = SampleAppI18n.getI18n("About.CompanyName2").getText();  
    aInfo.iconImage = null;
    aInfo.address1 = SampleAppI18n.getI18n("About.Address1").getText();
    aInfo.address2 = SampleAppI18n.getI18n("About.Address2").getText();
    // This adds 100 to the value the new object starts with rather than setting it.
    aInfo.width += 100;
    aInfo.address3 = SampleAppI18n.getI18n("About.Address3").getText();
    aInfo.url = SampleAppI18n.getI18n("About.Website").getText();

    aInfo.parentFrame = null;

    return(aInfo);
  }

  /**
   * Accessor for the label to display for the Project tab.
   */
  public String getProjectLabel()
  {
    // Null if called before createFrame.
    return projectLabel;
  }

  /**
   * Accessor for the label to display for the Projects tab.
   */
  public String getProjectsLabel()
  {
    // Null if called before createFrame.
    return projectsLabel;
  }
}
