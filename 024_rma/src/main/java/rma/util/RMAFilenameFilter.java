/*
 * Decides whether a name passes by trying each entry first as a case-insensitive extension and
 * then as a regular expression over the whole name. File choosers use accept(File) and
 * getDescription; directory listings use accept(File, String).
 */
package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter by extension, for file choosers and directory listings. Directories pass in a
 * chooser, so the user can move through them. An entry that is no plain extension is also tried
 * as a regular expression on the whole name.
 */
public class RMAFilenameFilter extends FileFilter implements FilenameFilter {

    private final String[] _extensions;
    private final String _description;

    /**
     * @param extension the extension, with or without its dot
     * @param description the text a chooser shows
     */
    public RMAFilenameFilter(String extension, String description) {
        _extensions = new String[] {extension};
        _description = description;
    }

    /** @param extensionsOrPatterns extensions, or regular expressions for the whole name */
    public RMAFilenameFilter(String[] extensionsOrPatterns) {
        // The array is cloned, so later changes to the caller's array leave the filter unchanged.
        _extensions = extensionsOrPatterns.clone();
        _description = String.join(", ", extensionsOrPatterns);
    }

    /** @return true when the name ends with one of the extensions or matches one of the patterns. */
    public boolean acceptName(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : _extensions) {
            if (ext == null || ext.isEmpty()) {
                continue;
            }
            // "txt" and ".txt" both become ".txt", so "DATA.TXT" passes because both sides are
            // lower-cased.
            String e = ext.startsWith(".") ? ext : "." + ext;
            if (lower.endsWith(e.toLowerCase(Locale.ROOT))) {
                return true;
            }
            try {
                // The pattern test uses the original name and is case-sensitive; for example,
                // "run_\\d+\\.log" matches "run_12.log" even though no extension check matched.
                if (name.matches(ext)) {
                    return true;
                }
            } catch (PatternSyntaxException ex) {
                // a plain extension, not a pattern
            }
        }
        return false;
    }

    @Override
    public boolean accept(File f) {
        // In a chooser every directory passes so the user can open it; only plain files are tested
        // by name.
        return f.isDirectory() || acceptName(f.getName());
    }

    @Override
    public boolean accept(File dir, String name) {
        // A directory listing gets the name test alone, so a directory is listed only when its
        // name matches an entry.
        return acceptName(name);
    }

    @Override
    public String getDescription() {
        return _description;
    }
}
