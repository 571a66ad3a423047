/*
 * getTitle turns a help page's file URL into a title: the path under javaDocs becomes a dotted
 * class name followed by the anchor, and a page elsewhere gives only its file name without
 * ".html".
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The JavaDoc help window is titled with the class and member of the page it shows. */
class JDocHelpDialogTest {
    @Test
    void titleNamesTheClassAndMemberOfThePage() {
        assertEquals("hec.io.Identifier.getPath()",
                JDocHelpDialog.getTitle("file:///opt/app/javaDocs/hec/io/Identifier.html#getPath()"));
        assertEquals("index", JDocHelpDialog.getTitle("file:///elsewhere/index.html"));
    }
}
