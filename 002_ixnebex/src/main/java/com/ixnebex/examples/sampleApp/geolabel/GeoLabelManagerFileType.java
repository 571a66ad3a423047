/*
 * Import factory that turns a chosen file into a GeoLabelManager. It also supplies the file filter
 * for picking such files, built from bundle entries.
 */
package com.ixnebex.examples.sampleApp.geolabel;

import com.ixnebex.factory.ManagerImportFactory;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;

import javax.swing.filechooser.FileFilter;

import rma.util.RMAFilenameFilter;

/**
 * Creates a GeoLabelManager from a file.
 */
public class GeoLabelManagerFileType extends ManagerImportFactory
{
  public GeoLabelManagerFileType()
  {
    super();
  }

  /**
   * Creates the manager and names it after the file name without its extension.
   */
  public Manager createManager(RmaFile aImportFile)
  {
    // Only the file name is used here; this method does not read the file's contents.
    String aNodeName = aImportFile.getName();
    // Cuts at the first dot, so "lakes.v2.xml" gives "lakes". A name without a dot is kept whole,
    // and a name starting with a dot gives an empty name.
    int aDotIndex = aNodeName.indexOf(".");
    if (aDotIndex >= 0)
      aNodeName = aNodeName.substring(0,aDotIndex);
    GeoLabelManager aManager = new GeoLabelManager();
    aManager.setName(aNodeName);
    return aManager;
  }

  public FileFilter getObjectFileFilter()
  {
    String aExtension = SampleAppI18n.getI18n("SampleApp.GeoLabel.FileFilter.Extension").getText();
    String aDescription = SampleAppI18n.getI18n("SampleApp.GeoLabel.FileFilter.Descritpion").getText();
    return new RMAFilenameFilter(aExtension, aDescription);
  }
}
