/*
 * Runnable that delivers one message to an existing tab of a MessagesArea, found by key, and then
 * brings that tab forward. Lookups pass false for creation, so a key with no tab drops the
 * message, and a hidden tab gets the message without being selected or shown.
 */
package com.ixnebex.message;

/**
 * AddMessageTask 
 */
class AddMessageTask implements Runnable {

  final MessagesArea area;
  final Message message;
  final String msgViewKey;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  AddMessageTask(MessagesArea area, String key, Message message) {
    this.area = area;
    this.msgViewKey = key;
    this.message = message;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {
    MessageTab mv = area.getMessageView(msgViewKey, false);
    if (mv != null) {
      mv.addMessage(message);
      MessageTab mt = area.getMessageView(msgViewKey, false);
      if (mt.isHidden()) {
        return;
      }

      // Tab selection is optional, but the area is shown and revalidated either way.
      if (area.shouldSwitchTabs()) {
        area._tabPane.setSelectedComponent(mt);
      }
      area.setVisible(true);
      area.revalidate();
    }
  }
}
