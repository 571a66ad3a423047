/*
 * Translates the wildcard string into a case-insensitive regular expression once, then keeps a row
 * only when the chosen model column's string value matches it in full.
 */
package rma.swing.table;

import java.util.regex.Pattern;

import javax.swing.RowFilter;

/**
 * Keeps the rows whose text in one column matches a wildcard pattern as a whole, ignoring case:
 * "*" stands for any text and "?" for any one character.
 */
public class WildcardRowFilter extends RowFilter<Object, Object> {
    private final Pattern _pattern;
    private final int _col;

    public WildcardRowFilter(String filter, int col) {
        StringBuilder re = new StringBuilder();
        for (char ch : filter.toCharArray()) {
            if (ch == '*') {
                re.append(".*");
            } else if (ch == '?') {
                re.append('.');
            } else {
                // Every other character is quoted so regex symbols match literally. For example,
                // "a?c*" becomes a, any character, c, any text: it matches "ABCxyz" but not
                // "abxc".
                re.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        // DOTALL lets * and ? also match line breaks.
        _pattern = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        _col = col;
    }

    public boolean include(Entry<?, ?> entry) {
        // A column index at or past the entry's value count excludes the row.
        return _col < entry.getValueCount() && _pattern.matcher(entry.getStringValue(_col)).matches();
    }
}
