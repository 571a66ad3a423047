/*
 * Checks that editing the panel's text area marks it modified while setting the text does not, and
 * that printing runs page by page until the text is used up.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

/** The text editor panel of the console window: edits mark it modified; its text prints page by page. */
class AbstractTextEditorPanelTest {

    static class Panel extends AbstractTextEditorPanel {
    }

    @Test
    void editsMarkModifiedAndPagesEndAfterTheText() {
        Panel p = new Panel();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append("line ").append(i).append('\n');
        }
        p.setText(sb.toString());
        // Loading text through setText leaves the panel unmodified; only the later edit marks it.
        assertFalse(p.isModified());
        p.getTextArea().append("more");
        assertTrue(p.isModified());

        BufferedImage img = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        PageFormat pf = new PageFormat();
        int pages = 0;
        // Each page gets its own copy of the graphics context, and the loop counts pages until
        // printPage stops answering PAGE_EXISTS.
        while (p.printPage((Graphics2D) g.create(), pf, pages) == Printable.PAGE_EXISTS) {
            pages++;
        }
        int linesPerPage = (int) (pf.getImageableHeight() / g.getFontMetrics(p.getTextArea().getFont()).getHeight());
        // Ceiling division of 201 lines by the lines that fit the page height; for example, at 40
        // lines a page this is 240 / 40 = 6 pages.
        assertEquals((201 + linesPerPage - 1) / linesPerPage, pages);
    }
}
