/*
 * Extracts an example watershed zip into a target directory while a modal, uncloseable dialog
 * shows an indeterminate progress bar. installExampleWatersheds stores the zip name and target
 * directory in fields, starts a ZipExtractWorker that is handed this object, and then builds and
 * shows installDialog. The worker is started first because showing a modal dialog blocks the
 * calling thread until the dialog is hidden.
 */
package hec.gui;

import hec.appInterface.AppDaddy;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

public class ExtractionDialog
{

    public ExtractionDialog()
    {
    }

    public void installExampleWatersheds(String targetDir, String zipName)
    {
        // A null zipName falls back to the default archive name, so the zipName field is never
        // null after this call.
        if (zipName == null)
        {
            this.zipName = "ExampleWatersheds.zip";
        }
        else
        {
            this.zipName = zipName;
        }
        this.targetDir = targetDir;
        System.out.println("Extracting " + System.getProperty("user.dir") + File.separator
                + "Examples" + File.separator + this.zipName
                + " to: " + this.targetDir);

        // Both fields are set above before the worker is built, so anything it reads from this
        // object is already in place.
        ZipExtractWorker loader = new ZipExtractWorker(this);
        loader.execute();

        // Attempts to close the window are ignored, so the user cannot dismiss it while extraction
        // runs.
        installDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        installDialog.setLayout(new GridBagLayout());
        installDialog.setModal(true);
        installDialog.setTitle("Installing Example Watersheds");
        installDialog.setResizable(false);
        Container con = installDialog.getContentPane();
        JProgressBar prog = new JProgressBar();
        prog.setIndeterminate(true);
        prog.setMaximumSize(new Dimension(300, 50));
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, which makes each component the
        // last in its row, so the three components stack in one column. The empty panels above and
        // below have weighty 1 and the bar has 0, so the spare height is split between the panels
        // and the bar stays vertically centered.
        c.gridwidth = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        con.add(new JPanel(), c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        con.add(prog, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        con.add(new JPanel(), c);

        installDialog.setSize(300, 50);
        installDialog.setLocationRelativeTo(installDialog.getParent());
        // Because the dialog is modal, this call blocks until the dialog is hidden.
        installDialog.setVisible(true);
    }
    String targetDir;
    String zipName;
    final RmaJDialog installDialog = new RmaJDialog((Frame) AppDaddy.getFrame());
}
