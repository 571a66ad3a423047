package hec.refresh;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * The constructor is package-private, so every subclass, including a ServiceLoader provider, must
 * be in hec.refresh.
 */
public abstract class RefreshManager {

  /**
   * The list of listeners for each key (where the key may also be considered the issuer)
   */
  Map<Object, Collection<RefreshListener>> listeners = new HashMap<Object, Collection<RefreshListener>>();

  RefreshManager() {
    super();
  }
  
  /**
   * Returns the default RefreshManager, loaded through ServiceLoader if one is available.
   * @return 
   */
  public static RefreshManager getDefault() {
    // The first manager resolved is cached and returned on every later call.
    if (defaultManager != null) {
      return defaultManager;
    }
    // Only the first ServiceLoader provider is used; any further providers are ignored.
    Iterator<? extends RefreshManager> i = ServiceLoader.load(
        RefreshManager.class).iterator();
    if (i.hasNext()) {
      defaultManager = i.next();
    }
    // With no registered provider, falls back to DefaultRefreshManager.
    if (defaultManager == null) {
      defaultManager = new DefaultRefreshManager();
    }
    return defaultManager;
  }

  private static RefreshManager defaultManager = null;
  
  /**
   * Add a Refresh Listener object for the given key.
   * @param key
   * @param rl 
   */
  public void addRefreshListener( Object key, RefreshListener rl ) {
    // Keys are matched in a HashMap, so they rely on equals and hashCode. The key's list is
    // created even when rl is null.
    Collection<RefreshListener> entry = listeners.get(key);
    if (entry == null) {
      entry = new ArrayList<RefreshListener>();
      listeners.put(key, entry);
    }
    // Duplicate listeners are ignored, so each listener is registered once per key.
    if( rl != null && !entry.contains(rl)) {
      entry.add(rl);
    }
  }
  
  /**
   * Remove the given Refresh Listener from this Refresh Manager for the specified key.
   * @param key
   * @param rl 
   */
  public void removeRefreshListener( Object key, RefreshListener rl ) {
    // The key's list stays in the map even after its last listener is removed.
    Collection<RefreshListener> entry = listeners.get(key);
    if (entry == null) {
      return;
    }
    if( rl != null ){
      entry.remove(rl);
    }
  }

  /**
   * Sends the given refresh message to all listeners registered for the destination.
   *
   * @param source Object indicating the source of the refresh
   * @param destination Object indicating the destination of the refresh
   * @param message
   */
  public abstract void fireRefreshEvent(Object source, Object destination, String message);
}
