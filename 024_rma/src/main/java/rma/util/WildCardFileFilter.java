/*
 * Turns a wildcard into a case-insensitive regular expression once, at construction. It then
 * accepts file names that match the whole expression, while a separate switch decides whether
 * directories pass.
 */
package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * A file name filter with "*" (any characters) and "?" (one character) wildcards, matched
 * without case. Directories pass unless {@link #setAcceptDirectories(boolean)} turns that off.
 */
public class WildCardFileFilter implements FilenameFilter {

    private final Pattern _pattern;
    private boolean _acceptDirectories = true;

    /** @param wildcard the pattern, e.g. "*.jar" */
    public WildCardFileFilter(String wildcard) {
        StringBuilder regex = new StringBuilder();
        for (char c : wildcard.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                // Each literal character is quoted on its own, so "." and other regex symbols
                // match only themselves; "*.jar" becomes any text, then a dot, then jar.
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        _pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }

    /** Sets whether directories pass whatever their name. */
    public void setAcceptDirectories(boolean accept) {
        _acceptDirectories = accept;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Directories are checked on disk first and skip the pattern either way.
        if (new File(dir, name).isDirectory()) {
            return _acceptDirectories;
        }
        // matches requires the whole name to fit, so "*.jar" refuses "a.jar.bak".
        return _pattern.matcher(name).matches();
    }
}
