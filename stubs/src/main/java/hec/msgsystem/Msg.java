// Stand-in for hec.msgsystem.Msg (HEC message library, not served by any registry): a message with a severity.
package hec.msgsystem;

import java.io.Serializable;

/** A message text and its level (0 information, 1 error). */
public class Msg implements Serializable {
    private final String _text;
    private final int _level;

    public Msg(String text, int level) {
        _text = text;
        _level = level;
    }

    public String getText() {
        return _text;
    }

    public int getLevel() {
        return _level;
    }

    @Override
    public String toString() {
        return _text;
    }
}
