/*
 * Runnable that appends one styled text to a SimpleMessagesTab's text pane and optionally beeps.
 * SimpleMessagesTab runs it directly on the event dispatch thread or queues it with invokeLater.
 */
package com.ixnebex.message;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * InsertMessageTask 
 */
class InsertMessageTask implements Runnable {

  final SimpleMessagesTab tab;
  final AttributeSet attr;
  final String txt;
  final boolean shouldBeep;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  InsertMessageTask(SimpleMessagesTab smt, String txt, AttributeSet a, boolean b) {
    tab = smt;
    this.txt = txt;
    attr = a;
    shouldBeep = b;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {
    try {
      Document doc = tab._textPane.getDocument();
      // Inserting at the current length always appends, and that offset is the start of the new
      // text, where the caret goes for auto-scroll.
      int len = doc.getLength();
      doc.insertString(len, txt, attr);
      if (tab._autoScroll) {
        tab._textPane.setCaretPosition(len);
      }
    } catch (BadLocationException ble) {
      // The beep below still happens after this fallback.
      System.out.println(txt); // just print raw message text in case of problems
    }
    if (shouldBeep) {
      tab.beep();
    }
  }
}
