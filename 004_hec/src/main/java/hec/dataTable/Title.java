/*
 * JLabel that shows a table's title. The constructor shows the text only while drawTitle is set,
 * and shows "" otherwise. The refresh listener works from the same properties object, which is
 * shared and not copied.
 */
package hec.dataTable;

import java.awt.event.ActionListener;

import javax.swing.JLabel;

/** The title line of a table: its drawing properties' text, shown while they say to draw it. */
public class Title extends JLabel {
    final TitleDrawProperties _drawProp;

    public Title(TitleDrawProperties drawProp) {
        _drawProp = drawProp;
        setText(drawProp.drawTitle ? drawProp.text : "");
    }

    /** Shows the title as its drawing properties are now, when an action (such as their editor's Apply) happens. */
    public ActionListener getRefreshListener() {
        return new TitleRefreshListener(this);
    }
}
