/*
 * Lets the print system render the owning panel page by page: each call passes the graphics, page
 * format and zero-based page index to printPage and returns its result unchanged.
 */
package rma.swing;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

class AbstractTextEditorPanel$5 implements Printable {
   final AbstractTextEditorPanel outerPanel;

   AbstractTextEditorPanel$5(AbstractTextEditorPanel panel) {
      outerPanel = panel;
   }

   public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
   throws PrinterException {
      return outerPanel.printPage(graphics, pageFormat, pageIndex);
   }
}
