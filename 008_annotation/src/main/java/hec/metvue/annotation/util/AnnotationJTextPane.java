/*
 * A Swing text pane made non-opaque at construction, so no background is painted behind its text.
 */
package hec.metvue.annotation.util;

import javax.swing.JTextPane;

/**
 * The text pane that draws an annotation's label on the map: transparent, so the map shows
 * through around the text.
 */
public class AnnotationJTextPane extends JTextPane {

    public AnnotationJTextPane() {
        setOpaque(false);
    }
}
