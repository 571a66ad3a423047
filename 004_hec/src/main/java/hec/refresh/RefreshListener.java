package hec.refresh;

/**
 * An interface to be implemented by listeners to RefreshEvents.
 */
public interface RefreshListener {

   /**
    * When a refresh event is fired, all listeners to that particular event are notified.
    * @param evt 
    */
  public void refresh(RefreshEvent evt);
  
}
