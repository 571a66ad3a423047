package rma.swing;

/**
 * Searches for the text a FindDialog asks for.
 */
public interface FindListener {
    /**
     * Finds and shows the next match.
     *
     * @return false if there is none
     */
    boolean find(String text, boolean wrap, boolean wholeWord, boolean caseSensitive);
}
