/*
 * The per-file operations of the DSS 6 to 7 upgrade, used by DssConverter: naming the kept
 * original, opening a file as DSS, copying all records with convertVersion, and comparing the two
 * files record by record. Failures are printed to standard error or returned as null or as
 * difference lines, never thrown from here.
 */
package hec.util.convertDss6To7;

import hec.heclib.dss.HecDSSUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The work on one file of a DSS 6 to 7 upgrade: the name its original is kept under, the copy of its
 * records into a version 7 file and the comparison of the two.
 */
public final class SixToSevenUtil {

    /** Receives the progress of an upgrade, made of subtasks that each report their own progress. */
    public interface ProgressHandler {
        void setSubtaskCount(int count);

        int getSubtask();

        void setSubtask(int subtask);

        /** The part of the current subtask that is done, from 0 to 1. */
        void setSubtaskProgress(double fraction);
    }

    private SixToSevenUtil() {
    }

    /** The name the DSS 6 original of a file is kept under: "basin.dss" becomes "basin.dss6". */
    static File dss6File(File file) {
        // Appends "6" to the whole path, so any extension works: "a.DSS" becomes "a.DSS6".
        return new File(file.getPath() + "6");
    }

    /** Opens a DSS file; null, with the error on standard error, when it is not one. */
    static HecDSSUtilities open(File file) {
        HecDSSUtilities dss = new HecDSSUtilities();
        // Any nonzero status is taken to mean the file is not a DSS file.
        if (dss.setDSSFileName(file.getPath(), false, 7) != 0) {
            System.err.println("Error: " + file + " is not a DSS file");
            return null;
        }
        return dss;
    }

    /**
     * Copies every record of the DSS 6 file into a new version 7 file.
     * @return the pathnames copied, or null when the copy failed
     */
    static String[] convert(File dss6, File dss7) {
        HecDSSUtilities from = open(dss6);
        if (from == null) {
            return null;
        }
        // The pathnames are read before the copy, so the caller gets the list the copy started
        // from.
        String[] pathnames = from.getPathnameList(true);
        int stat = from.convertVersion(dss7.getPath());
        // Closed whatever the status.
        from.close();
        return stat == 0 ? pathnames : null;
    }

    /**
     * Compares the records of the two files: the same pathnames, each with the same type and data.
     * @return one line for each difference; empty when the files hold the same records
     */
    static List<String> compare(File dss6, File dss7) {
        List<String> differences = new ArrayList<>();
        HecDSSUtilities old = open(dss6);
        HecDSSUtilities upgraded = open(dss7);
        if (old == null || upgraded == null) {
            differences.add("Cannot open " + (old == null ? dss6 : dss7));
            return differences;
        }
        // A mutable copy: each matched pathname is removed once, so whatever is left exists only
        // in the new file, and duplicate pathnames are matched one for one.
        List<String> newPaths = new ArrayList<>(Arrays.asList(upgraded.getPathnameList(true)));
        for (String pathname : old.getPathnameList(true)) {
            if (!newPaths.remove(pathname)) {
                differences.add("Missing in " + dss7.getName() + ": " + pathname);
                continue;
            }
            // readRawShorts takes no pathname, so both files are first set to this record.
            old.setPathname(pathname);
            upgraded.setPathname(pathname);
            if (old.recordType(pathname) != upgraded.recordType(pathname)
                    || !Arrays.equals(old.readRawShorts(), upgraded.readRawShorts())) {
                differences.add("Data differ: " + pathname);
            }
        }
        for (String pathname : newPaths) {
            differences.add("Not in " + dss6.getName() + ": " + pathname);
        }
        old.close();
        upgraded.close();
        return differences;
    }
}
