package hec.refresh;

/**
 * A Refresh Event object is used to pass events between disconnected objects.
 */
public class RefreshEvent {
   
   /**
    * This object was the source that fired the event.
    */
   Object source; 
   
   /**
    * The contents of the message to send.
    */
   String message;
 
   /**
    * Creates a RefreshEvent originated from the given source with the given message.
    * @param evtSource
    * @param evtMessage 
    * 
    */
   public RefreshEvent(Object evtSource, String evtMessage) {
      // Neither value is checked; a null source or message is stored and returned by the getters
      // unchanged.
      source = evtSource;
      message = evtMessage;
   }
   
   /**
    * Returns the source of the original event.
    * @return 
    */
   public Object getSource() {
      return source;
   }
   
   /**
    * Returns the message being sent.
    * @return 
    */
   public String getMessage(){
      return message;
   }
}
