package com.ixnebex.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.SimpleAttributeSet;

/**
 * FlushStoredMessagesTask 
 */
class FlushStoredMessagesTask implements Runnable {

  final ShownComponentListener listener;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  FlushStoredMessagesTask(ShownComponentListener listener) {
    this.listener = listener;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {
    // The stored list is copied and cleared before display. displayMessage can append to
    // _storedMessages again if the tab is hidden, and this avoids changing the list while it is
    // being read.
    List<StoredMessage> list = new ArrayList<StoredMessage>();
    list.addAll(listener.tab._storedMessages);
    listener.tab._storedMessages.clear();

    Iterator<StoredMessage> iter = list.iterator();
    SimpleAttributeSet attributes = null;
    // The 80 characters per message is only an initial capacity; the buffer grows as needed.
    StringBuilder messageBuffer = new StringBuilder(list.size() * 80); // 80 chars per line best guess
    while (iter.hasNext()) {
      StoredMessage sm = iter.next();
      if (attributes == null) { // first message
        attributes = sm.attributes;
        messageBuffer.append(sm.text);
        if (listener.needsNewLine(sm.text)) { // ensure we end with a newline
          messageBuffer.append("\n");
        }
      } else {
        // Runs of messages with equal attributes are joined into one insert. For example, stored
        // A, A, B gives two displays: both A texts together, then B.
        if (attributes.equals(sm.attributes)) {
          messageBuffer.append(sm.text);
          if (listener.needsNewLine(sm.text)) {
            messageBuffer.append("\n");
          }
        } else {
          //The attributes for this message are different than the last one so display them
          listener.tab.displayMessage(messageBuffer.toString(), false, attributes);
          attributes = sm.attributes;
          messageBuffer.delete(0, messageBuffer.length());
          messageBuffer.append(sm.text);
        }
      }

      iter.remove(); // deletes the message from the list
    }
    if (messageBuffer.length() > 0) { //we have unflushed messages
      listener.tab.displayMessage(messageBuffer.toString(), false, attributes);
    }
  }
}
