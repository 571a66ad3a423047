/*
 * Shows the print dialog and hands the printer job a Printable that renders the component on the
 * first page only. The Printable moves to the printable area and shrinks the component until it
 * fits, and it never enlarges it.
 */
package rma.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a component on one page, scaled down to fit.
 */
public final class PrintUtilities {

    private PrintUtilities() {
    }

    /**
     * Asks the user for a printer and prints the component; nothing happens when the dialog is
     * cancelled or there is no screen. A failure is shown with {@link RMAIO#postError}.
     */
    public static void printComponent(Component component) {
        // Without a display there is no dialog, so the call returns before creating a job.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new ComponentPrintable(component));
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                RMAIO.postError(component, "Printing failed: " + e.getMessage());
            }
        }
    }

    /** Paints the component into the imageable area of the first page. */
    private static final class ComponentPrintable implements Printable {
        private final Component _component;

        ComponentPrintable(Component component) {
            _component = component;
        }

        @Override
        public int print(Graphics graphics, PageFormat format, int pageIndex) {
            // Asking for any page after the first returns NO_SUCH_PAGE, which ends the job after
            // one page.
            if (pageIndex > 0) {
                return NO_SUCH_PAGE;
            }
            Graphics2D g = (Graphics2D) graphics;
            // The translation comes before the scaling, so the page margins stay at full size and
            // only the component is shrunk.
            g.translate(format.getImageableX(), format.getImageableY());
            // Math.max keeps an unsized component (width or height 0) from dividing by zero.
            double sx = format.getImageableWidth() / Math.max(1, _component.getWidth());
            double sy = format.getImageableHeight() / Math.max(1, _component.getHeight());
            // For example, a 936×400 component on a 468×648 area gives sx = 0.5 and sy = 1.62, so
            // s = 0.5; a small component keeps s = 1.
            double s = Math.min(1., Math.min(sx, sy));
            g.scale(s, s);
            // printAll draws the component and all its children into the scaled graphics.
            _component.printAll(g);
            return PAGE_EXISTS;
        }
    }
}
