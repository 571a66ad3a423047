/*
 * Mirrors bytes written to System.out or System.err into a JTextPane in a fixed color, while still
 * passing them on to the stream it replaced. Each write goes first to the saved delegate, then is
 * decoded to text and queued for the event dispatch thread, where appendText styles it and inserts
 * it at the end of the document.
 */
package hec.util.convertDss6To7;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/** Allows System.out and System.err to be output to a JTextPane. */
public class TextPaneOutputStream extends OutputStream {
   private final JTextPane pane;
   private final Color color;
   /**
    * Holds the stream replaced by installOnSystemOut or installOnSystemErr; it stays null until
    * one of them runs, and until then output reaches only the pane.
    */
   private OutputStream delegate = null;
   
   public TextPaneOutputStream(JTextPane pane) {
      this(pane, Color.BLACK);
   }
   
   public TextPaneOutputStream(JTextPane pane, Color color) {
      this.pane = pane;
      this.color = color;
   }
   
   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      try {
         if (delegate != null) {
            delegate.write(b, off, len);
         }
      } catch (IOException e) {
         throw checkIoException(e);
      }
      
      String text = new String(b, off, len);

      // schedule task on EDT
      Runnable appendTask = new AppendTextTask(this, text);
      // Swing components are not thread-safe and System.out may be written from any thread, so the
      // append is queued rather than done here.
      SwingUtilities.invokeLater(appendTask);
   }
   
   final void appendText(String text) {
     final AttributeSet attrs;

     StyleContext sc = StyleContext.getDefaultStyleContext();
     attrs = sc.addAttribute(sc.addAttribute(sc.addAttribute(SimpleAttributeSet.EMPTY,
           StyleConstants.Foreground, color), StyleConstants.FontFamily, "Lucida Console"),
           StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED);

     int len = pane.getDocument().getLength();
     
     // With the caret at the end, the selection is empty, so replaceSelection appends instead of
     // overwriting, and it uses the attributes set just before.
     pane.setCaretPosition(len);
     pane.setCharacterAttributes(attrs, false);
     pane.replaceSelection(text);
   }
   
   @Override
   public void write(int b) throws IOException {
      try {
         if (delegate != null) {
            delegate.write(b);
         }
      } catch (IOException e) {
         throw checkIoException(e);
      }
      
      write(new byte[]{(byte) b}, 0, 1);
   }
   
   public void installOnSystemOut() {
      delegate = System.out;
      
      System.setOut(new PrintStream(this));
   }
   
   public void installOnSystemErr() {
      delegate = System.err;
      
      System.setErr(new PrintStream(this));
   }
   
   private static IOException checkIoException(final IOException ex) {
      return ex;
   }

}
