/*
 * Runnable that adds one message to the tab of a MessagesArea found by key, passing its create
 * flag to getMessageView, and then brings that tab forward. If no tab is returned the message is
 * dropped, and a hidden tab stops the task before any selection, setVisible or revalidate.
 */
package com.ixnebex.message;

/**
 * AddMessageToViewTask 
 */
class AddMessageToViewTask implements Runnable {

  final MessagesArea area;
  final Message message;
  final String msgViewKey;
  final boolean create;

  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  AddMessageToViewTask(MessagesArea area, String key, boolean create, Message message) {
    this.area = area;
    msgViewKey = key;
    this.create = create;
    this.message = message;
  }

  //////////////////////////////////////////////////////////////////////
  // Public Methods
  //////////////////////////////////////////////////////////////////////
  @Override
  public void run() {


    MessageTab mv = area.getMessageView(msgViewKey, create);
    if (mv != null) {
      mv.addMessage(message);
      // The lookup is repeated with the same flag, and this result is what gets tested and
      // selected.
      MessageTab mt = area.getMessageView(msgViewKey, create);
      if (mt.isHidden()) {
        return;
      }

      if (area.shouldSwitchTabs()) {
        area._tabPane.setSelectedComponent(mt);
      }
      area.setVisible(true);
      area.revalidate();
    }
  }
}
