/*
 * An immutable token that the parser in DateTimePatternUtil emits: its text, and whether it came
 * from between two '%' signs.
 */
package hec.metvue.client.util;

/**
 * One piece of a file name pattern: plain text, or the text between two '%' signs (a wildcard).
 */
public class FilenamePatternToken {

    /** true for the text between two '%' signs, without the signs */
    public final boolean isWildcard;
    /**
     * For plain text, any "%%" has already been reduced to one '%'.
     */
    public final String text;

    public FilenamePatternToken(String text, boolean isWildcard) {
        this.text = text;
        this.isWildcard = isWildcard;
    }
}
