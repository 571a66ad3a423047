/*
 * Extracts the dialog's named zip under the relative path Examples/ into its target directory on a
 * SwingWorker background thread, then disposes the install dialog and prints the outcome.
 */
package hec.gui;

import hec.util.ZipUtility;

import javax.swing.SwingWorker;

class ZipExtractWorker extends SwingWorker
{
    final ExtractionDialog extraction;

  ZipExtractWorker(final ExtractionDialog a_ed) {
        this.extraction = a_ed;
    }

  @Override public Object doInBackground()
  {
    int code =ZipUtility.extractZipFile("Examples/" + this.extraction.zipName, this.extraction.targetDir);
    // Return codes -1 and -2 count as failure; any other code is reported as success.
    if ((code == -1) || (code == -2))
    {
      this.extraction.installDialog.dispose();
      System.out.println("There was a problem extracting " + this.extraction.zipName + ". Verify that"+
                         "there is enough free disk space or try reinstalling the application.");
    }
    else
    {
      System.out.println("Successfully extracted " + this.extraction.zipName);
      this.extraction.installDialog.dispose();
    }
    return null;
  }
}
