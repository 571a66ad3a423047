/*
 * Opens a HEC-DSS log file on a Fortran I/O unit when the action is constructed, points the DSS
 * library's messages at that unit, and later shows the log in a text editor dialog. The
 * constructor picks the given name or a default one in the temp directory, moves any existing log
 * to a .bak file, and then opens the file. Showing the log flushes the unit first. The dialog's
 * size and location are restored from, and saved under, the "DssLogAction.DSSLog" preference key.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.TextEditorDialog;
import com.ixnebex.io.FileManagerImpl2;

import hec.heclib.util.Heclib;
import hec.io.Identifier;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class DssLogAction extends BrowserAction {
    /**
     * Fortran unit for the log: 7 is tried first, and it becomes 6 when the file cannot be opened,
     * which also disables the action.
     */
    protected int _dssLogUnit = 7;
    private String _dssLogFile;
    /**
     * The icon is static, so each new instance replaces the icon that every dialog picks up the
     * next time it is shown.
     */
    static ImageIcon _icon;

    public DssLogAction(String dssLogFile) {
        super(BrowserI18n.getI18n("BrowserFrame.Action.DssLog").getText(), null, "showDssLogAction");

        this._dssLogFile = dssLogFile;

        _icon = RmaImage.getImageIcon("Images/HecDssVue.png");
        putValue("SmallIcon", _icon);

        // Opening happens in the constructor, so creating the action already redirects the DSS
        // library's messages.
        openLog();
    }

    private void openLog() {
        if (this._dssLogFile == null) {
            this._dssLogFile = getDefaultLogName();
        }

        // Besides making the backup, this step turns _dssLogFile into an absolute path before the
        // file is opened.
        backupLogFile();
        int status = 0;
        try {
            status = Heclib.fortranOpen(this._dssLogFile, this._dssLogUnit);
        }
        catch (UnsatisfiedLinkError e) {
            System.out.println("openLogFile: missing javaHecLib" + e);
            System.out.println("openLogFile:library path=" + System.getProperty("java.library.path"));
            return;
        }

        // fall back to standard output when the log file could not be opened
        if (status != 0) {
            this._dssLogUnit = 6;
        }

        if (this._dssLogUnit == 6) {
            setEnabled(false);
        }

        // Sets the DSS library's "MUNIT" message unit to the chosen unit: the log file's unit, or
        // 6 on failure.
        Heclib.zset("MUNIT", "", this._dssLogUnit);
    }

    private void backupLogFile() {
        File logFile = new File(this._dssLogFile);
        this._dssLogFile = logFile.getAbsolutePath();

        if (logFile.exists()) {
            // Only one backup is kept: an older .bak is deleted first so the rename has a free
            // target.
            File logBackup = new File(this._dssLogFile + ".bak");
            if (logBackup.exists()) {
                logBackup.delete();
            }
            logFile.renameTo(logBackup);
        }
    }

    /**
     * Builds the default path in java.io.tmpdir and adds a separator if one is missing, so a
     * tmpdir of "/tmp" gives "/tmp/HECDSS.log". If that file exists and cannot be deleted, it
     * tries HECDSS0.log through HECDSS99.log and takes the first one that is absent or deletable.
     * If all 100 fail, it still returns the plain HECDSS.log name.
     */
    protected String getDefaultLogName() {
        String fs = System.getProperty("file.separator");

        String tmpdir = System.getProperty("java.io.tmpdir");
        if (!tmpdir.endsWith(fs)) {
            tmpdir = tmpdir + fs;
        }

        String baseFileName = "HECDSS";
        String extension = ".log";

        File fp = new File(tmpdir);
        if (!fp.isDirectory()) {
            fp.mkdirs();
        }

        String defaultName = tmpdir + baseFileName + extension;
        fp = new File(defaultName);

        // For example, if HECDSS.log exists but cannot be deleted and HECDSS0.log does not exist,
        // the result is tmpdir + "HECDSS0.log".
        if (fp.exists()) {
            if (fp.delete()) {
                return defaultName;
            }

            for (int j = 0; j < 100; j++) {
                defaultName = tmpdir + baseFileName + Integer.toString(j) + extension;
                fp = new File(defaultName);

                if (!fp.exists()) {
                    return defaultName;
                }

                if (fp.delete()) {
                    return defaultName;
                }

            }

            defaultName = tmpdir + baseFileName + extension;
            return defaultName;
        }

        return defaultName;
    }

    @Override
    public void actionPerformed( ActionEvent e)
    {
        showDssLogAction();
    }
    
    public void showDssLogAction() {
        if ( _dssLogFile == null)
        {
            return;
        }
        
        // Flushing writes out buffered Fortran output so the editor reads the log's current
        // content.
        Heclib.fortranFlush( _dssLogUnit);
        
        try
        {
            Identifier ids = new Identifier( _dssLogFile);
             ids.setFile( FileManagerImpl2.getFileManager().getFile( _dssLogFile));
            
             TextEditorDialog dialog = new TextEditorDialog( Browser.getBrowserFrame(), false, ids, false)
            {
                 @Override
                public void setVisible(boolean flag)
                {
                    // Overriding setVisible sets the icon every time the dialog is shown and saves
                    // the window's bounds every time it is hidden.
                    this.setIconImage(_icon.getImage());
                    super.setVisible(flag);
                    if(!flag)
                    Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "DssLogAction.DSSLog");
                }
            };
            
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed( WindowEvent e)
                {
                    // Closing the window also runs the editor's own close handling.
                    dialog.closeAction();
                }
            });
            
            dialog.pack();
            dialog.setLocationRelativeTo(Browser.getBrowserFrame());
            Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(dialog, "DssLogAction.DSSLog");
            dialog.setVisible( true);
        }
        catch( Exception ex)
        {
            // Any failure while building or showing the dialog is printed to the console and shown
            // in the browser's status bar instead of being thrown.
            String str = "Unable to access DSS log file: " + _dssLogFile + "\n" + ex.toString();
            System.out.println( str);
            Browser.getBrowserFrame().showErrorStatusMessage( str);
        }
    }
}
