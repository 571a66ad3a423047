/*
 * Collects stateless static helpers. Parsers return a caller's default or an RMAConst marker when
 * text has no value, instead of throwing. The path helpers accept both "/" and "\" and compare
 * names case-insensitively only when getOSType reports Windows. Message helpers always log, and
 * show a dialog only when a display is present, so the same calls work in headless runs.
 */
package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Static helpers for parsing, paths and file names, simple text output and user messages.
 */
public final class RMAIO {

    /**
     * Receives write failures, failed property loads and every posted message.
     */
    private static final Logger LOGGER = Logger.getLogger(RMAIO.class.getName());

    private RMAIO() {
    }

    // ---------------------------------------------------------------- parsing

    /** @return the int in the text, or {@link RMAConst#UNDEF_INT} when it holds none. */
    public static int parseInt(String text) {
        // A missing or bad number yields Integer.MIN_VALUE, which RMAConst.isUndefinedValue
        // recognises.
        return parseInt(text, RMAConst.UNDEF_INT);
    }

    /** @return the int in the text, or defaultValue when it holds none. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are removed first, so " 12 " gives 12; "1.5" or an empty string
            // gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** @return the value of a Number, or the double in the object's text, or {@link RMAConst#UNDEF_DOUBLE}. */
    public static double parseDouble(Object value) {
        return parseDouble(value, RMAConst.UNDEF_DOUBLE);
    }

    /** @return the value of a Number, or the double in the object's text, or defaultValue. */
    public static double parseDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            // A Number is converted directly, so an Integer 3 gives 3.0 without going through
            // text.
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts forms such as "2.5e3" (2500.0) and "NaN"; a NaN
            // result counts as undefined in RMAConst.
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** @return true for "true"/"yes"/"1", false for "false"/"no"/"0" (any case), else defaultValue. */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        String s = text.trim().toLowerCase(Locale.ROOT);
        if (s.equals("true") || s.equals("yes") || s.equals("1")) {
            return true;
        }
        if (s.equals("false") || s.equals("no") || s.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    /** @return the text before the first delimiter, trimmed; the whole line when there is none. */
    public static String getType(String line, String delimiter) {
        // For "width = 10" and "=", this returns "width"; getParam returns "10".
        int i = line.indexOf(delimiter);
        return (i < 0 ? line : line.substring(0, i)).trim();
    }

    /** @return the text after the first delimiter, trimmed; "" when there is none. */
    public static String getParam(String line, String delimiter) {
        int i = line.indexOf(delimiter);
        // The delimiter's length is skipped, so a multi-character delimiter such as "::" works as
        // well.
        return i < 0 ? "" : line.substring(i + delimiter.length()).trim();
    }

    // ---------------------------------------------------------------- paths

    private static int lastSeparator(String path) {
        // Both kinds of separator are checked on every platform, so Windows and Unix paths split
        // the same way; the result is -1 when there is no separator.
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** @return the name after the last path separator. */
    public static String getFileFromPath(String path) {
        // With no separator, -1 + 1 is 0 and the whole path is returned; "C:\data\a.dss" gives
        // "a.dss".
        return path == null ? null : path.substring(lastSeparator(path) + 1);
    }

    /** @return the directory before the last path separator, or "" when there is none. */
    public static String getDirectoryFromPath(String path) {
        if (path == null) {
            return null;
        }
        int i = lastSeparator(path);
        // "dir/sub/a.txt" gives "dir/sub"; "/a.txt" gives "", because the separator is at index 0.
        return i < 0 ? "" : path.substring(0, i);
    }

    /** @return the extension of the file name, with its dot (".txt"), or null when it has none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = getFileFromPath(path);
        int i = name.lastIndexOf('.');
        // Only the file name is searched, so a dot in a directory such as "v1.2/readme" is
        // ignored; i <= 0 means ".profile" has no extension, and "a.tar.gz" gives ".gz".
        return i <= 0 ? null : name.substring(i);
    }

    /** @return the path without the extension of its file name. */
    public static String getPathNoExtension(String path) {
        String ext = getFileExtension(path);
        // Only the last extension is removed: "dir/a.b.txt" becomes "dir/a.b"; a null path falls
        // through and comes back as null.
        return ext == null ? path : path.substring(0, path.length() - ext.length());
    }

    /** @return the file name without directory and extension. */
    public static String getFileNameNoExtension(String path) {
        // The extension is removed before the directory, so the result is the bare file name.
        return path == null ? null : getFileFromPath(getPathNoExtension(path));
    }

    /** @return the directory and the name joined by one "/". */
    public static String concatPath(String directory, String name) {
        if (directory == null || directory.isEmpty()) {
            // An empty directory returns the name as given, even when the name is null.
            return name;
        }
        if (name == null || name.isEmpty()) {
            return directory;
        }
        boolean dirEnds = directory.endsWith("/") || directory.endsWith("\\");
        boolean nameStarts = name.startsWith("/") || name.startsWith("\\");
        if (dirEnds && nameStarts) {
            // Exactly one separator is kept: "a/" and "/b" give "a/b", "a\" and "b" give "a\b",
            // and "a" and "b" give "a/b".
            return directory + name.substring(1);
        }
        return dirEnds || nameStarts ? directory + name : directory + "/" + name;
    }

    /** @return true for an absolute path: "/x", "\\x", "C:/x" or "C:\x". */
    public static boolean isFullPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        char c = path.charAt(0);
        if (c == '/' || c == '\\') {
            return true;
        }
        // A drive letter must be followed by a separator, so "C:" and "C:x" are not absolute; a
        // path starting "\\server" counts through its first character.
        return path.length() > 2 && path.charAt(1) == ':' && (path.charAt(2) == '/' || path.charAt(2) == '\\');
    }

    private static String normalize(String path) {
        // Separators become "/" and trailing ones are dropped, so "C:\data\" becomes "C:/data",
        // while a lone "/" is kept.
        String p = path.replace('\\', '/');
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** @return true when both name the same path, ignoring separator kind and, on Windows, case. */
    public static boolean pathsEqual(String path1, String path2) {
        if (path1 == null || path2 == null) {
            // Two nulls are equal; a null and a non-null path are not.
            return path1 == path2;
        }
        String a = normalize(path1);
        String b = normalize(path2);
        return getOSType() == 0 ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** @return true when the path lies inside the directory (the directory first, as DirectoryMappings asks). */
    public static boolean isRelativePathTo(String directory, String path) {
        if (path == null || directory == null) {
            return false;
        }
        String p = normalize(path);
        // The added "/" keeps "/data2/x" from counting as inside "/data", and makes the directory
        // itself count as not inside.
        String d = normalize(directory) + "/";
        return getOSType() == 0 ? p.toLowerCase(Locale.ROOT).startsWith(d.toLowerCase(Locale.ROOT)) : p.startsWith(d);
    }

    /**
     * @return the path relative to the base directory when it lies inside it, else the path unchanged.
     */
    public static String getRelativePath(String basePath, String path) {
        // Paths outside the base come back unchanged, and names are compared with case except on
        // Windows.
        return getRelativePath(basePath, path, false, getOSType() != 0);
    }

    /**
     * Makes the path relative to the base directory.
     * @param basePath the base directory
     * @param path the path
     * @param useParentDirs when true a path outside the base is written with "../" steps
     * @param caseSensitive whether names are compared with case
     * @return the relative path, or the path unchanged when it can't be made relative
     */
    public static String getRelativePath(String basePath, String path, boolean useParentDirs, boolean caseSensitive) {
        // A relative path is assumed already relative and is returned as given.
        if (basePath == null || path == null || !isFullPath(path)) {
            return path;
        }
        // Splitting "/data/proj" gives "", "data", "proj"; the leading empty part matches for two
        // Unix paths, so the drive or root is part of the common prefix.
        String[] base = normalize(basePath).split("/");
        String[] target = normalize(path).split("/");
        int common = 0;
        while (common < base.length && common < target.length
                && (caseSensitive ? base[common].equals(target[common]) : base[common].equalsIgnoreCase(target[common]))) {
            common++;
        }
        // For base "/data/proj" and path "/data/other/b", common is 2: the path is returned
        // unchanged unless useParentDirs is set, and then the result is "../other/b". Paths on
        // different drives share no parts and are returned unchanged.
        if (common == 0 || (common < base.length && !useParentDirs)) {
            return path;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = common; i < base.length; i++) {
            sb.append("../");
        }
        for (int i = common; i < target.length; i++) {
            sb.append(target[i]);
            if (i < target.length - 1) {
                sb.append('/');
            }
        }
        // A path equal to the base leaves nothing to append and gives ".".
        return sb.length() == 0 ? "." : sb.toString();
    }

    /** @return the path when it is absolute, else the path resolved against the base directory. */
    public static String makeAbsolutePath(String basePath, String path) {
        if (path == null || isFullPath(path) || basePath == null) {
            return path;
        }
        // normalize collapses "." and ".." steps, so base "/data/proj" and path "../x" give
        // "/data/x", written with the platform's separator.
        return new File(basePath, path).toPath().normalize().toString();
    }

    /** @return the name with every character that a file name can't hold replaced by "_". */
    public static String userNameToFileName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.trim().length());
        for (char c : name.trim().toCharArray()) {
            // Letters and digits of any script are kept along with "-", "." and "_"; "My Run #2"
            // becomes "My_Run__2".
            sb.append(Character.isLetterOrDigit(c) || c == '-' || c == '.' || c == '_' ? c : '_');
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- text

    /** Writes the text and a line end, logging a failure. */
    public static void fout(BufferedWriter writer, String text) {
        try {
            writer.write(text);
            // newLine writes the platform's line separator; a failure is logged and not passed to
            // the caller, who then cannot tell that the line was lost.
            writer.newLine();
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "write failed", e);
        }
    }

    /** @return the text as HTML (special characters escaped, line ends as breaks); HTML is kept as it is. */
    public static String toHtmlString(String text) {
        // Text that already starts with "<html>", in any case, is returned as is, so a Swing label
        // renders it without escaping.
        if (text == null || text.regionMatches(true, 0, "<html>", 0, 6)) {
            return text;
        }
        // "&" is replaced first so the "&lt;" and "&gt;" added afterwards are not escaped a second
        // time; "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
        String s = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        return "<html>" + s + "</html>";
    }

    /** @return the value as table text: "" for the undefined int. */
    public static String toTable(int value) {
        return RMAConst.isUndefinedValue(value) ? "" : Integer.toString(value);
    }

    /** @return the text without any of the character. */
    public static String removeChar(String text, char c) {
        // Every occurrence is removed, so "1,234" with ',' gives "1234".
        return text == null ? null : text.replace(String.valueOf(c), "");
    }

    /** @return the text with the character replaced by another. */
    public static String removeChar(String text, char c, char replacement) {
        return text == null ? null : text.replace(c, replacement);
    }

    /** @return how often the character stands in the text. */
    public static int countCharacters(String text, char c) {
        int n = 0;
        if (text != null) {
            // A null text counts as zero occurrences.
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == c) {
                    n++;
                }
            }
        }
        return n;
    }

    /** @return the value with the given number of decimals, grouped by thousands; "" when undefined. */
    public static String setPrecision2(double value, int decimals) {
        // Undefined, NaN and infinite values all print as an empty string.
        if (!RMAConst.isValidValue(value)) {
            return "";
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        // A zero or negative decimals argument gives whole numbers only: 1234.5 with 0 gives
        // "1,234" or "1,235" depending on DecimalFormat's default half-even rounding, which here
        // gives "1,234".
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        // US symbols are used, so the result always uses "," for grouping and "." for decimals in
        // every locale; 1234.567 with 2 gives "1,234.57".
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** @return the colour as "red,green,blue". */
    public static String color2String(Color color) {
        // Alpha is not written; red 255, green 128, blue 0 gives "255,128,0".
        return color == null ? "" : color.getRed() + "," + color.getGreen() + "," + color.getBlue();
    }

    // ---------------------------------------------------------------- system

    /** @return 2 for every Java 2 platform (all current ones), 1 for older. */
    public static int getJavaVersion() {
        String v = System.getProperty("java.specification.version", "1.1");
        // Versions such as "1.8", "9" and "17" all give 2.
        return v.startsWith("1.0") || v.startsWith("1.1") ? 1 : 2;
    }

    /** @return 0 on Windows, 1 on every other system. */
    public static int getOSType() {
        // The path comparisons in this class use this result to decide whether case is ignored.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows") ? 0 : 1;
    }

    /**
     * @return the properties of the resource "appName_version.properties" on the class path, or of the file
     *         of that name in the working directory; null when neither is there.
     */
    public static Properties getAppVersionProperties(String appName) {
        String name = appName + "_version.properties";
        Properties props = new Properties();
        // The class path is tried first; a load failure is logged at FINE and the search goes on
        // to the working directory.
        try (InputStream in = RMAIO.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                props.load(in);
                return props;
            }
        } catch (IOException e) {
            LOGGER.log(Level.FINE, name, e);
        }
        File f = new File(name);
        if (f.isFile()) {
            try (InputStream in = new java.io.FileInputStream(f)) {
                props.load(in);
                return props;
            } catch (IOException e) {
                LOGGER.log(Level.FINE, name, e);
            }
        }
        // null means no source loaded; a file that exists but fails to load also ends here.
        return null;
    }

    // ---------------------------------------------------------------- messages

    /** Shows an error message over the parent; without a screen it is logged. */
    public static void postError(Component parent, String message) {
        // The message is logged before any dialog, so headless runs keep a record; the dialog is
        // modal and returns only when it is dismissed.
        LOGGER.severe(message);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Shows a warning message over the parent; without a screen it is logged. */
    public static void postWarning(Component parent, String message, String title) {
        LOGGER.warning(title + ": " + message);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Asks a yes/no question.
     * @return {@link JOptionPane#YES_OPTION} or {@link JOptionPane#NO_OPTION}; without a screen the
     *         question is logged and the answer is no.
     */
    public static int postYesNoMessage(Component parent, String message, String title) {
        if (GraphicsEnvironment.isHeadless()) {
            LOGGER.warning(title + ": " + message + " (no screen: answered no)");
            return JOptionPane.NO_OPTION;
        }
        // Closing the dialog without an answer returns JOptionPane.CLOSED_OPTION, so only a test
        // against YES_OPTION reliably detects a yes.
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION);
    }
}
