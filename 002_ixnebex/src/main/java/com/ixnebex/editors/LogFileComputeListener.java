package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeProgressListener2;

import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * This class attaches itself to a particular compute/batch or other
 * computable item and prints messages written to the compute listener to
 * a particular log file as specified by the computable.  To use, simply
 * override the method provided to return the computable item for which
 * the compute() will be executing.
 *
 *
 */
public abstract class LogFileComputeListener implements ComputeProgressListener2 {
    private BufferedWriter logWriter;
    private RmaFile logFile;

    /**
     * Called on every setup, so it must not return null.
     */
    public abstract Computable getComputable();

    public void newLogFile() {
	setupLogFile();
    }

    /**
     * Sets up a channel to the log file.
     * NOTE public method so clients may open/close the log file
     *        before and after a compute.
     */
    public void setupLogFile() {
	String lfn = getComputable().getLogFile();
	// Any open log is closed first, so calling again switches files. With no log file name,
	// logging stays off.
	closeLogFile();
	if (lfn != null) {
	    if (!RMAIO.isFullPath(lfn)) {
		// Relative names resolve against the current project directory, which requires an open
		// project.
		lfn = Browser.getBrowserFrame().getCurrentProject().getProjectDirectory() +
			RmaFile.separator + lfn;
	    }
	    RmaFile f = FileManagerImpl2.getFileManager().getFile(lfn);
	    if (f == null)
		return; // unable to find file - we're done.
	    // The writer and file are set together under the lock, so closeLogFile always takes a
	    // matching pair.
	    synchronized (this) {
		logWriter = f.getBufferedWriter();
		logFile = f;
	    }
	    // A null writer leaves logging off; messages are dropped until the next setup.
	    if (logWriter == null) {
		System.out.println("failed to get writer for logfile " + lfn);
	    }
	}
    }

    /**
     * Closes the log file and clears out the variables
     * NOTE public method so clients may close the log file
     * until the next compute.
     */
    public void closeLogFile() {
	if (logWriter != null) {
	    BufferedWriter bw;
	    RmaFile f;
	    // Fields are cleared under the lock before closing, so addLogMessage then finds no writer
	    // rather than a closed one.
	    synchronized (this) {
		bw = logWriter;
		f = logFile;
		logWriter = null;
		logFile = null;
	    }
	    try {
		bw.close();
	    } catch (IOException ioe) {
		System.out.println("Failed to close writer for logfile " + f + " " + ioe);
	    }
	    // The file is closed even when closing the writer failed.
	    if (f != null) {
		try {
		    f.close();
		} catch (IOException ioe2) {
		    System.out.println("Failed to close log file " +
			    f.getAbsolutePath() + " " + ioe2);
		}
	    }
	}
    }

    public void addMessage(String message) {
	addLogMessage(message);
    }
    public void addWarningMessage(String message) {
	// Warning and error text is formatted through the localized patterns before logging.
	addLogMessage(BrowserI18n.getI18n("ComputeProgress.WarningMsg").format(message));
    }
    public void addErrorMessage(String message) {
	addLogMessage(BrowserI18n.getI18n("ComputeProgress.ErrorMsg").format(message));
    }
    public void setComputePosition(int position) {
	// required for ComputeProgressListener
    }
    /**
     * Does nothing when no log is open. A null message still writes an empty line.
     */
    public void addLogMessage(String message) {
        // write message to the log file.
        if (logWriter != null) {
            try {
		if (message != null)
		    logWriter.write(message);
                logWriter.newLine();
            } catch (IOException ioe) {
                System.out.println("addLogMessage:"
                                   + "IOError writing to logFile " + ioe);
            }
        }
    }
    public void setStatusMessage(String message) {
        // required for ComputeProgressListener2
    }
    public void setModelPosition(int position) {
        // required for ComputeProgressListener2
    }
    public void addImage(String imageFileName) {
        // required for ComputeProgressListener2
    }
    public void computeComplete(boolean successful) {
	// The log is closed whether or not the compute succeeded; setupLogFile must run again before
	// the next compute.
	closeLogFile();
    }
    public void setRealizationPosition(int position) {
        // required for ComputeProgressListener2
    }
    public void clearMessageText() {
	// required for ComputeProgressListener2
    }

}
