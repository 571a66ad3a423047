/*
 * Drives a DSS 6 to 7 upgrade of a list of files through SixToSevenUtil and reports to a
 * ProgressHandler. convert must run first: it checks that each file opens, renames it to its .dss6
 * name and writes a version 7 file under the old name, recording each success in converted.
 * dssCompare, deleteSuccessfullyConverted and deleteDSCFiles then work only on that list, so a
 * file that failed, or whose comparison found differences, never loses its original. Progress is
 * (i + 1) / size, computed only inside loops, so an empty list never divides by zero.
 */
package hec.util.convertDss6To7;

import hec.heclib.dss.HecDSSUtilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades DSS files to version 7. Each file keeps its name: its original is renamed with the
 * extension ".dss6" and its records are copied into a version 7 file under the original name.
 * Messages go to standard output, errors to standard error.
 */
public class DssConverter {
    private final List<File> files;
    private boolean createLog;
    /** The files upgraded, in the order of the list; a failed comparison takes a file out. */
    private final List<File> converted = new ArrayList<>();

    /**
     * Casts each element to File; an element of another type throws ClassCastException here,
     * before any file is touched.
     */
    public DssConverter(List files) {
        this.files = new ArrayList<>();
        for (Object f : files) {
            this.files.add((File) f);
        }
    }

    /** When set, each file's records are listed in a log beside it ("basin.dss" logs to "basin.log"). */
    public void setCreateLog(boolean createLog) {
        this.createLog = createLog;
    }

    /**
     * Upgrades the files, in three subtasks: checking them, keeping their originals, copying their
     * records. A file that fails gets its original back under its own name.
     * @return true when a file could not be upgraded
     */
    public boolean convert(SixToSevenUtil.ProgressHandler handler) {
        // Files pass through checked (opened), kept (renamed) and converted (copied); a file drops
        // out at the first step that fails, and failed is set.
        boolean failed = false;
        List<File> checked = new ArrayList<>();
        handler.setSubtask(0);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            HecDSSUtilities dss = SixToSevenUtil.open(file);
            if (dss == null) {
                failed = true;
            } else {
                dss.close();
                checked.add(file);
            }
            handler.setSubtaskProgress((i + 1.0) / files.size());
        }
        handler.setSubtask(1);
        List<File> kept = new ArrayList<>();
        for (int i = 0; i < checked.size(); i++) {
            File file = checked.get(i);
            try {
                // Files.move without REPLACE_EXISTING fails when a .dss6 file already exists, so
                // an earlier original is never overwritten.
                Files.move(file.toPath(), SixToSevenUtil.dss6File(file).toPath());
                kept.add(file);
            } catch (IOException e) {
                System.err.println("Error: cannot rename " + file + " to " + SixToSevenUtil.dss6File(file) + ": " + e);
                failed = true;
            }
            handler.setSubtaskProgress((i + 1.0) / checked.size());
        }
        handler.setSubtask(2);
        for (int i = 0; i < kept.size(); i++) {
            File file = kept.get(i);
            File dss6 = SixToSevenUtil.dss6File(file);
            System.out.println("Upgrading " + file);
            // Reads from the renamed original and writes the version 7 file under the original
            // name.
            String[] pathnames = SixToSevenUtil.convert(dss6, file);
            // && binds tighter than ||: the log is written only when the copy succeeded and
            // logging is on, and a log that cannot be written also counts as a failed upgrade.
            if (pathnames == null || createLog && !writeLog(file, pathnames)) {
                System.err.println("Error: " + file + " was not upgraded");
                failed = true;
                // Removes the partial version 7 file and moves the original back under its own
                // name.
                restore(file);
            } else {
                System.out.println("Upgraded " + file + ": " + pathnames.length + " records");
                converted.add(file);
            }
            handler.setSubtaskProgress((i + 1.0) / kept.size());
        }
        // Leaves the handler on subtask 3 for the steps the caller runs next.
        handler.setSubtask(3);
        return failed;
    }

    /** Compares each upgraded file with its original; a file whose records differ stays with both files. */
    public void dssCompare(SixToSevenUtil.ProgressHandler handler) {
        // Differences are printed to standard error and, with logging on, appended to the log
        // written by convert; a verdict line is appended when the records match.
        List<File> same = new ArrayList<>();
        for (int i = 0; i < converted.size(); i++) {
            File file = converted.get(i);
            List<String> differences = SixToSevenUtil.compare(SixToSevenUtil.dss6File(file), file);
            for (String d : differences) {
                System.err.println(file.getName() + ": " + d);
            }
            if (differences.isEmpty()) {
                same.add(file);
                System.out.println("Compared " + file + ": the records are the same");
            }
            if (createLog) {
                appendLog(file, differences.isEmpty() ? List.of("Comparison: the records are the same") : differences);
            }
            handler.setSubtaskProgress((i + 1.0) / converted.size());
        }
        // Drops files with differences from converted, so the later deletes keep both of their
        // files.
        converted.retainAll(same);
    }

    /** Deletes the DSS 6 originals of the files upgraded (and, after a comparison, found the same). */
    public void deleteSuccessfullyConverted(SixToSevenUtil.ProgressHandler handler) {
        for (int i = 0; i < converted.size(); i++) {
            File dss6 = SixToSevenUtil.dss6File(converted.get(i));
            // A failed delete is reported, but the file stays in converted.
            if (dss6.delete()) {
                System.out.println("Deleted " + dss6);
            } else {
                System.err.println("Error: cannot delete " + dss6);
            }
            handler.setSubtaskProgress((i + 1.0) / converted.size());
        }
    }

    /** Deletes the catalog files (".dsc") of the files upgraded: version 7 files keep their catalog inside. */
    public void deleteDSCFiles(SixToSevenUtil.ProgressHandler handler) {
        for (int i = 0; i < converted.size(); i++) {
            HecDSSUtilities dss = new HecDSSUtilities();
            dss.setDSSFileName(converted.get(i).getPath());
            // The catalog name comes from HecDSSUtilities for the upgraded file's path; a missing
            // catalog is skipped without a message.
            File dsc = new File(dss.getCatalogName(0));
            if (dsc.isFile() && dsc.delete()) {
                System.out.println("Deleted " + dsc);
            }
            handler.setSubtaskProgress((i + 1.0) / converted.size());
        }
        // Advances the subtask itself, unlike deleteSuccessfullyConverted.
        handler.setSubtask(handler.getSubtask() + 1);
    }

    private static void restore(File file) {
        try {
            // Deletes what the failed copy left under the name; if the move back fails, the
            // original stays under its .dss6 name.
            Files.deleteIfExists(file.toPath());
            Files.move(SixToSevenUtil.dss6File(file).toPath(), file.toPath());
        } catch (IOException e) {
            System.err.println("Error: the original of " + file + " stays as " + SixToSevenUtil.dss6File(file) + ": " + e);
        }
    }

    private static File logFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "basin.dss" gives "basin.log"; a name with no dot, or only a leading dot, keeps the
        // whole name, so ".dss" gives ".dss.log".
        return new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".log");
    }

    private static boolean writeLog(File file, String[] pathnames) {
        // Overwrites any existing log; appendLog adds the comparison to it later.
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile(file)))) {
            out.println("Upgraded " + file + " to DSS 7 from " + SixToSevenUtil.dss6File(file) + ": " + pathnames.length + " records");
            for (String p : pathnames) {
                out.println(p);
            }
            return true;
        } catch (IOException e) {
            System.err.println("Error: cannot write the log " + logFile(file) + ": " + e);
            return false;
        }
    }

    private static void appendLog(File file, List<String> lines) {
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile(file), true))) {
            lines.forEach(out::println);
        } catch (IOException e) {
            System.err.println("Error: cannot write the log " + logFile(file) + ": " + e);
        }
    }
}
