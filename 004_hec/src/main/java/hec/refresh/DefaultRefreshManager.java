/*
 * RefreshManager used when ServiceLoader finds no provider; it delivers each event synchronously
 * to the listeners under the destination key, in registration order, and ignores destinations
 * without listeners.
 */
package hec.refresh;

import java.util.Collection;

class DefaultRefreshManager extends RefreshManager {

  public DefaultRefreshManager() {
    super();
  }

  @Override
  public void fireRefreshEvent(Object source, Object destination, String message) {

  Collection<RefreshListener> entry = listeners.get(destination);
  if (entry == null) {
    return;
  }
  RefreshEvent evt = new RefreshEvent(source, message);
  for (RefreshListener rl : entry) {
    rl.refresh(evt);
  }
}
}
